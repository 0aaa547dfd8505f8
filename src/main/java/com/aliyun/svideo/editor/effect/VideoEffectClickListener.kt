/*
 * Gets VideoEffectAdapter's tapped item and its position at tap time.
 */
package com.aliyun.svideo.editor.effect

/** Told which video effect was tapped in the effect panel. */
interface VideoEffectClickListener {
    fun onItemClick(position: Int, effect: VideoEffectItemViewModel)
}
