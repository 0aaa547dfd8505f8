/*
 * Opens the media once with MediaMetadataRetriever, reads three metadata keys into a MediaInfo
 * with fallbacks, and releases the retriever in every case.
 */
package com.aliyun.svideo.editor.utils

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import java.io.File

/**
 * What a media file's sound track is, read from its metadata.
 */
object AudioExtractor {
    class MediaInfo(val title: String, val artist: String, val duration: Long)

    /** Title (else the file's name), artist (else "") and duration in ms of a file path or URI. */
    fun getMediaInfo(context: Context, path: String): MediaInfo {
        val retriever = MediaMetadataRetriever()
        try {
            // A plain path parses to a Uri with no scheme, which the retriever opens as a file
            // path; a source it cannot open throws out of getMediaInfo, after release.
            retriever.setDataSource(context, Uri.parse(path))
            return MediaInfo(
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)
                    ?: File(path).nameWithoutExtension,
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) ?: "",
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
            )
        } finally {
            retriever.release()
        }
    }
}
