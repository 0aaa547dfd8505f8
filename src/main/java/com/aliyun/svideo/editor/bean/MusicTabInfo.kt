/*
 * Gson reads dictLabel into tabName and dictValue into musicStyle. isSelect is client state and is
 * false after parsing.
 */
package com.aliyun.svideo.editor.bean

import com.google.gson.annotations.SerializedName

/**
 * A music category, one entry of the dictionary D0008.
 */
class MusicTabInfo {
    @SerializedName("dictLabel")
    var tabName: String = ""
    @SerializedName("dictValue")
    var musicStyle: String = ""
    var isSelect: Boolean = false
}
