package com.aliyun.svideo.editor.caption.model

/** A caption bubble or flower-text resource: its cover as an image address or path, else as a drawable. */
class CaptionResource(val cover: String? = null, val coverResId: Int = 0)
