/*
 * Plain holder for one layer. width and height are pixels of the video, not of the screen, so they
 * do not depend on the preview's size.
 */
package com.aliyun.svideo.editor.bean

/**
 * One rendered text layer: a PNG (base64) with its place (x, y as fractions of the video's width
 * and height; x 0 means centred) and its size in video pixels.
 */
class PicInfo {
    var base64Image: String = ""
    var desc: String? = null
    var x: Float = 0f
    var y: Float = 0f
    var width: Int = 0
    var height: Int = 0
}
