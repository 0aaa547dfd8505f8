/*
 * Saves bitmaps through the editor module's FileUtils as JPEG at quality 90 of 100, so any
 * transparency is lost.
 */
package com.aliyun.ugsv.common.utils;

import android.graphics.Bitmap;

import com.aliyun.svideo.editor.utils.FileUtils;

public class BitmapUtils {

    /**
     * Writes the bitmap to path as JPEG. Returns false when nothing could be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return FileUtils.Companion.saveBitmapToFile(bitmap, path, Bitmap.CompressFormat.JPEG, 90);
    }
}
