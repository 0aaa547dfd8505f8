/*
 * The style is kept as unparsed text; picUrl and content are null until set.
 */
package com.aliyun.svideo.editor.bean

/**
 * A highlight style: content is the JSON text of one [MyCaptionResource.Item].
 */
class WordStyle {
    var id: String = ""
    var picUrl: String? = null
    var content: String? = null
}
