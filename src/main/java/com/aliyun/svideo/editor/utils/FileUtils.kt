/*
 * Static file helpers: a file's size, the MIME type of a Uri, and saving a Bitmap to a path.
 */
package com.aliyun.svideo.editor.utils

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import java.io.File
import java.net.URLConnection

class FileUtils {
    companion object {
        /** The file's size in bytes, 0 when there is none. */
        fun getFileSize(path: String): Long = File(path).length()

        /** The MIME type, e.g. video/mp4: a document's own, a file's from its name; "" if unknown. */
        fun getFileType(context: Context, uri: Uri): String {
            val type = if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
                context.contentResolver.getType(uri)
            } else {
                // A Uri that is not a content Uri is typed only by its path's extension, e.g.
                // /a/b.mp4 gives video/mp4 when the platform's table knows mp4.
                URLConnection.guessContentTypeFromName(uri.path)
            }
            return type ?: ""
        }

        /** Writes the bitmap to path (its folders made); false when there is no bitmap or it fails. */
        fun saveBitmapToFile(bitmap: Bitmap?, path: String, format: Bitmap.CompressFormat, quality: Int): Boolean {
            if (bitmap == null) return false
            val file = File(path)
            file.parentFile?.mkdirs()
            return try {
                // The result is compress's own, so an encoder that fails without throwing also
                // gives false; PNG ignores quality.
                file.outputStream().use { bitmap.compress(format, quality, it) }
            } catch (e: java.io.IOException) {
                false
            }
        }
    }
}
