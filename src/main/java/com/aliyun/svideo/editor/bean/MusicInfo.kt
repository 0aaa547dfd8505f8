/*
 * A music track read by Gson, with each field accepting two JSON names. It also holds mutable
 * volume, selection and choice settings.
 */
package com.aliyun.svideo.editor.bean

import com.google.gson.annotations.SerializedName

data class MusicInfo(
    var id: String = "",
    @SerializedName(value = "name", alternate = ["musicName"])
    var musicName: String = "",
    @SerializedName(value = "intructions", alternate = ["musicArts"])
    var musicArts: String = "",
    @SerializedName(value = "duration", alternate = ["musicDuration"])
    var musicDuration: Int = 0,
    @SerializedName(value = "picUrl", alternate = ["musicCover"])
    var musicCover: String = "",
    @SerializedName(value = "fileUrl", alternate = ["musicSrc"])
    var musicSrc: String = "",
    var audioVoice: Float = 0.5f,
    val videoVoice: Float = 0.5f,
    var isSelect: Boolean = false,
    var chooseType: String = "1",
    var notUseBgmCheck: Boolean = false
) {
    /**
     * Treats musicDuration as seconds and formats it as two-digit minutes and seconds. For
     * example, 125 gives 2 and 5, so "02:05", and 6000 gives "100:00" because the padding sets
     * only a minimum width.
     */
    fun getMusicDurationString(): String {
        val minute: Int = musicDuration / 60
        val second: Int = musicDuration % 60

        return String.format("%02d:%02d", minute, second)
    }
}
