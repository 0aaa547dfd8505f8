/*
 * Turns a Base64 image string, optionally with a data-URI prefix, into a Bitmap.
 */
package com.aliyun.svideo.editor.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

class ImageUtils {
    companion object {
        fun getBitmapFromBase64(base64Image: String): Bitmap {
            // Keeps the text after the first comma. With no comma, indexOf gives -1 and the whole
            // string is used.
            val base64Data = base64Image.substring(base64Image.indexOf(",") + 1)
            val imageBytes = Base64.decode(base64Data, Base64.DEFAULT)
            val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
            return bitmap!!
        }
    }
}
