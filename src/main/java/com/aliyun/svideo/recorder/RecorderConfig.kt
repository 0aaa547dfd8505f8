/*
 * Holds one shared set of recording settings: the encoder values are read-only, and only ratio can
 * change, so every reader sees the ratio the recording screen set last.
 */
package com.aliyun.svideo.recorder

import com.aliyun.svideosdk.common.struct.common.VideoQuality
import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs

/**
 * The recorder's output settings, which the editor's project takes over: an output [resolution]
 * wide, with [ratio] = width / height (9:16 until the recording screen chooses another).
 */
class RecorderConfig private constructor() {
    val gop = 250
    val fps = 30
    val videoQuality = VideoQuality.HD
    val codec = VideoCodecs.H264_HARDWARE
    val resolution = 720
    /**
     * At resolution 720 and 9/16, the height is 720 / 0.5625 = 1280.
     */
    var ratio = 9f / 16

    companion object {
        private val instance = RecorderConfig()

        fun getInstance() = instance
    }
}
