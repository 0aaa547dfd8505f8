/*
 * Music source kinds, each serialized as its numeric code string by toString.
 */
package com.aliyun.svideo.editor.utils

enum class MusicType(val type: String) {
    BGM库("1"),
    本地音频("2"),
    视频提取("3"),
    ;

    override fun toString(): String {
        return type
    }
}
