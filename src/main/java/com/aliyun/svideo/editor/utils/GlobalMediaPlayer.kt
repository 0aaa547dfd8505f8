/*
 * Keeps at most one video MediaPlayer and one audio MediaPlayer for the whole process, each
 * independent of the other. A play call releases the previous player of its kind, builds a new one
 * and prepares it asynchronously. The player is started from the prepared callback, and its events
 * are reported through the matching listener. The pause, resume, volume, seek and query members
 * act on whichever player is current. They do nothing, or return false or 0, when there is none.
 * Stop releases the player and clears the field.
 */
package com.aliyun.svideo.editor.utils

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.SurfaceHolder

import com.aliyun.ugsv.common.utils.ToastUtils

import java.io.IOException

/**
 * 全局视频/音频播放器（单例）
 */
object GlobalMediaPlayer {
    private var audioPlayer: MediaPlayer? = null
    private var videoPlayer: MediaPlayer? = null
    // 视频监听
    var videoPlayListener: OnPlayListener? = null
    // 音频监听
    var audioPlayListener: OnPlayListener? = null

    /**
     * Callbacks come from MediaPlayer's listeners. On prepare, video reports onDurationReady
     * (milliseconds) before onPlayStart, while audio reports only onPlayStart. A data source
     * failure reports (MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO).
     */
    interface OnPlayListener {
        fun onDurationReady(duration: Int)
        fun onPlayStart()
        fun onPlayError(what: Int, extra: Int)
        fun onPlayComplete()
    }

    /**
     * 播放视频
     */
    fun playVideo(path: String, surface: SurfaceHolder? = null, loop: Boolean = false, defaultVolume: Float = 1f) {
        // The old player is released even when the new path is empty, so an empty path just stops
        // video.
        stopVideo() // 停止旧的
        if (TextUtils.isEmpty(path)) return
        videoPlayer = MediaPlayer().apply {
            // A missing or unreadable file fails here: the player is released and the failure
            // reported as a playback error.
            try {
                setDataSource(path)
            } catch (e: IOException) {
                release()
                videoPlayListener?.onPlayError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO)
                // Because apply is inline, this return leaves playVideo itself, so videoPlayer
                // stays null as stopVideo left it.
                return
            }
            setDisplay(surface)
            isLooping = loop
            setOnPreparedListener {
                videoPlayListener?.onDurationReady(duration)
                setVolume(defaultVolume, defaultVolume)
                start()
                videoPlayListener?.onPlayStart()
            }
            setOnCompletionListener {
                videoPlayListener?.onPlayComplete()
            }
            setOnErrorListener { _, what, extra ->
                videoPlayListener?.onPlayError(what, extra)
                // Returning true marks the error as handled, so MediaPlayer does not follow it
                // with onPlayComplete.
                true
            }
            // Playback starts only once preparation finishes, in the prepared listener above.
            prepareAsync()
        }
    }

    /**
     * 播放音频
     */
    fun playAudio(context: Context, path: String, defaultVolume: Float = 0.5f, loop: Boolean = false) {
        stopAudio() // 停止旧的
        Log.d("GlobalMediaPlayer", "playAudio: path=$path, defaultVolume=$defaultVolume, loop=$loop")
        // Unlike video, an empty path shows a toast and does not call the listener.
        if (TextUtils.isEmpty(path)) {
            ToastUtils.show(context, "音频为空")
            return
        }
        audioPlayer = MediaPlayer().apply {
            // Content and file URIs go through the Context resolver. Any other string is passed as
            // a raw path or URL.
            // A missing or unreadable file fails here, as with the video.
            try {
                if (path.startsWith("content://") || path.startsWith("file://")) {
                    setDataSource(context, Uri.parse(path))
                } else {
                    setDataSource(path) // http/https/本地文件路径
                }
            } catch (e: IOException) {
                release()
                audioPlayListener?.onPlayError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO)
                return
            }
            setAudioStreamType(AudioManager.STREAM_MUSIC)
            isLooping = loop
            setOnPreparedListener {
                setVolume(defaultVolume, defaultVolume)
                start()
                audioPlayListener?.onPlayStart()
            }
            setOnCompletionListener {
                audioPlayListener?.onPlayComplete()
            }
            setOnErrorListener { _, what, extra ->
                audioPlayListener?.onPlayError(what, extra)
                true
            }
            prepareAsync()
        }
    }

    /**
     * 暂停音轨
     */
    fun pauseAudio() {
        audioPlayer?.let {
            if (it.isPlaying) {
                it.pause()
            }
        }
    }

    /**
     * 恢复音轨（如果有）
     */
    fun resumeAudio() {
        audioPlayer?.let {
            // Calls start whenever the player is not playing, which also restarts a completed
            // non-looping track from its beginning.
            if (!it.isPlaying) {
                it.start()
            }
        }
    }

    /**
     * 暂停视频
     */
    fun pauseVideo() {
        videoPlayer?.let {
            if (it.isPlaying) {
                it.pause()
            }
        }
    }

    /**
     * 恢复视频（如果有）
     */
    fun resumeVideo() {
        videoPlayer?.let {
            if (!it.isPlaying) {
                it.start()
            }
        }
    }

    /**
     * 设置视频音量
     */
    var videoVolume: Float = 1f
        set(volume) {
            // Only the current player is changed. A later playVideo sets volume from its own
            // defaultVolume argument, not from this stored value.
            field = volume
            videoPlayer?.setVolume(volume, volume)
        }

    /**
     * 设置音轨音量
     */
    var audioVolume: Float = 0.5f
        set(volume) {
            // As with videoVolume, playAudio sets volume from its defaultVolume argument, not from
            // this field.
            field = volume
            audioPlayer?.setVolume(volume, volume)
        }
    /**
     * 停止视频播放
     */
    fun stopVideo() {
        videoPlayer?.run {
            release()
        }
        // A released MediaPlayer can't be reused, so the field is cleared and later calls see no
        // player.
        videoPlayer = null
    }

    /**
     * 停止音频播放
     */
    fun stopAudio() {
        audioPlayer?.run {
            release()
        }
        audioPlayer = null
    }

    /**
     * 是否在播放视频
     */
    fun isVideoPlaying(): Boolean {
        return videoPlayer?.isPlaying == true
    }

    /**
     * 是否在播放音频
     */
    fun isAudioPlaying(): Boolean {
        return audioPlayer?.isPlaying == true
    }

    /**
     * 停止所有
     */
    fun stopAll() {
        stopVideo()
        stopAudio()
    }

    /**
     * Returns 0 when no video player exists.
     */
    val videoDuration: Int
        get() = videoPlayer?.duration ?: 0 // 视频总时长

    val videoCurrentPosition: Int
        get() = videoPlayer?.currentPosition ?: 0 // 当前播放位置

    fun seekVideoTo(positionMs: Int) {
        videoPlayer?.seekTo(positionMs) // 跳转到指定时间
    }
}
