/*
 * Top-level helpers for the editor's folders, downloads and log. Both folder getters go through
 * appDirectory. downLoadFile does its network and disk work on a sub thread and answers on the UI
 * thread.
 */
package com.aliyun.svideo.editor.utils

import android.content.Context
import android.os.Environment
import com.aliyun.svideo.base.utils.BiHuanLog
import com.aliyun.ugsv.common.utils.ThreadUtils
import java.io.File
import java.net.URL

/** Where the editor keeps the videos it downloads and makes (a directory that exists). */
fun getVideoDownLoadPath(context: Context): String = appDirectory(context, Environment.DIRECTORY_MOVIES)

/** Where the editor keeps the pictures it makes (a directory that exists). */
fun getPicDownLoadPath(context: Context): String = appDirectory(context, Environment.DIRECTORY_PICTURES)

private fun appDirectory(context: Context, type: String): String {
    // getExternalFilesDir is null when external storage is unavailable, and the folder then goes
    // under the internal filesDir.
    val dir = context.getExternalFilesDir(type) ?: File(context.filesDir, type)
    dir.mkdirs()
    return dir.absolutePath
}

/**
 * Downloads url into dirPath/fileName off the main thread; callback gets, on the main thread, the
 * file's path, or exactly 下载失败.
 */
fun downLoadFile(dirPath: String, url: String, fileName: String, callback: (String) -> Unit) {
    ThreadUtils.runOnSubThread {
        val file = File(dirPath, fileName)
        val result = try {
            file.parentFile?.mkdirs()
            // A file already at that path is overwritten.
            URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
            file.absolutePath
        } catch (e: Exception) {
            // Any failure removes the partial file, so the failure marker never leaves a
            // half-written download behind.
            file.delete()
            "下载失败"
        }
        ThreadUtils.runOnUiThread { callback(result) }
    }
}

/** Appends the message to the app's log file. */
fun appLogFile(msg: String, context: Context) = BiHuanLog.writeLogFile(msg, context)
