/*
 * Both fields start null, so a parsed title that lacks either key leaves that field null.
 */
package com.aliyun.svideo.editor.bean

/**
 * A video's title text; flag "1" shows it.
 */
class TitleInfo {
    var content: String? = null
    var flag: String? = null
}
