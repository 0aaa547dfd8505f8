/*
 * Every property has a default, so a parse that lacks a field leaves that default in place.
 */
package com.aliyun.svideo.editor.bean

/**
 * A text template (apiVideoTpl): content is the JSON text of its layers, contentList the same
 * layers read.
 */
class MyCaptionResource {
    var id: String = ""
    var content: String = ""
    /**
     * content and contentList are separate properties, so setting one does not update the other.
     */
    var contentList: List<Item> = emptyList()
    var picUrl: String? = null
    /**
     * Client selection state, not part of the template.
     */
    var checked: Boolean = false

    /**
     * One text layer. desc names it ("标题", "字幕", "高亮", "铭牌人名", "介绍1".."介绍3"); x and y
     * place it as fractions of the video's width and height; fontSize (video pixels) and color
     * ("#RRGGBB") are how the renderer draws it; start and end wrap a highlighted word.
     */
    class Item {
        var id: String? = null
        var desc: String? = null
        var content: String? = null
        /**
         * x and y are 0 when absent. As a fraction, x 0.5 on a 720-wide video is 360 px.
         */
        var x: Float = 0f
        var y: Float = 0f
        var fontSize: Int = 0
        var color: String? = null
        var start: String? = null
        var end: String? = null
    }
}
