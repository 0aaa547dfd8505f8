/*
 * Holds only a mutable cover-style selection flag, false by default.
 */
package com.aliyun.svideo.editor.bean

data class CoverStyleInfo(
    var isSelect: Boolean = false
)
