/*
 * Mutable cover title settings; title adding defaults true, strings default empty.
 */
package com.aliyun.svideo.editor.bean

data class CoverTitleInfo(
    var title: String = "",
    var coverStyleId: String = "",
    var addCoverTitle: Boolean = true,
    var originalPicUrl: String = ""
)
