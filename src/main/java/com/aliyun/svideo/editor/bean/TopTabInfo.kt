package com.aliyun.svideo.editor.bean

/**
 * A step tab of the create screen: its name, its icons (-1 for none), whether it starts selected
 * and whether an arrow follows it.
 */
data class TopTabInfo(
    val name: String,
    val lightRes: Int,
    val darkRes: Int,
    val isSelect: Boolean,
    val showArrow: Boolean
)
