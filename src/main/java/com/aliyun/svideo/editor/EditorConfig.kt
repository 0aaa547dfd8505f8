/*
 * Holds one instance, created eagerly in the companion. The private constructor keeps it the only
 * instance, and resolution is fixed at 720.
 */
package com.aliyun.svideo.editor

/**
 * The editor's output settings: a composed video is [resolution] wide, its height following the
 * source's shown aspect.
 */
class EditorConfig private constructor() {
    val resolution = 720

    companion object {
        private val instance = EditorConfig()

        fun getInstance() = instance
    }
}
