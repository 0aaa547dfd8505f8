/*
 * Gathers a video's facts for the editor into one VideoInfo: NativeParser supplies the duration
 * and size, and MediaMetadataRetriever supplies the picture.
 */
package com.aliyun.svideo.editor.utils

import android.media.MediaMetadataRetriever
import com.aliyun.svideo.editor.bean.VideoInfo
import com.aliyun.svideosdk.transcode.NativeParser
import java.io.File

class AliyunUtils {
    companion object {
        /**
         * A local video's duration (ms) and its size as shown (rotation applied), read by the SDK's
         * parser, and its first frame; null when the file is missing or cannot be read.
         */
        fun getVideoDuration(path: String): VideoInfo? {
            if (!File(path).isFile) return null
            return try {
                val parser = NativeParser()
                parser.init(path)
                // keys: 3 the duration in µs, 6 and 7 the width and height, 14 the rotation
                val rotated = parser.getValue(14).toInt() % 180 != 0
                VideoInfo().apply {
                    // Microseconds to ms by integer division, e.g. 5,000,000 gives 5000.
                    mDuration = parser.getValue(3).toLong() / 1000
                    mWidth = parser.getValue(if (rotated) 7 else 6).toInt()
                    mHeight = parser.getValue(if (rotated) 6 else 7).toInt()
                    mBitmap = firstFrame(path)
                }
            } catch (e: RuntimeException) {
                null
            }
        }

        private fun firstFrame(path: String) = MediaMetadataRetriever().run {
            try {
                setDataSource(path)
                frameAtTime
            } finally {
                // release runs even when setDataSource throws, and the exception still reaches
                // getVideoDuration.
                release()
            }
        }
    }
}
