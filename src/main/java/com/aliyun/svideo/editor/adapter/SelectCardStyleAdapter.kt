/*
 * Binds each MyCaptionResource to a card-style tile: picUrl loads into the cover view, and checked
 * chooses which of the check and uncheck markers shows and which root background is used.
 */
package com.aliyun.svideo.editor.adapter

import android.widget.ImageView

import com.aliyun.svideo.editor.R
import com.aliyun.svideo.editor.bean.MyCaptionResource
import com.aliyun.ugsv.common.baseAdapter.BaseQuickAdapter
import com.aliyun.ugsv.common.baseAdapter.BaseViewHolder
import com.vidshop.base.image.GlideApp

class SelectCardStyleAdapter : BaseQuickAdapter<MyCaptionResource, BaseViewHolder>(R.layout.item_select_card_style) {

    override fun convert(holder: BaseViewHolder, item: MyCaptionResource) {
        holder.setVisible(R.id.viewCheck, item.checked)
        holder.setVisible(R.id.viewUnCheck, !item.checked)

        // Glide is given the item view, so the request follows that view's lifecycle rather than a
        // Context's.
        GlideApp.with(holder.itemView)
            .load(item.picUrl)
            .into(holder.getView<ImageView>(R.id.ivCoverStyle))

        if (item.checked) {
            holder.setBackgroundRes(R.id.rootItem, R.drawable.ic_create_cover_item_bg_check)
        } else {
            holder.setBackgroundRes(R.id.rootItem, R.drawable.bg_cover_item_normal)
        }
    }

}
