package com.aliyun.svideo.editor.bean

/**
 * The music page request: a category, a name filter ("" for all) and the page wanted.
 */
data class RequestMusic(
    val musicStyle: String,
    val musicName: String,
    val page: Int,
    val pageSize: Int
)
