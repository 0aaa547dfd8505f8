/*
 * Binds each MusicInfo to one background-music row: name, duration text and musicArts go into text
 * views, the cover loads through Glide, and a check mark reflects isSelect.
 */
package com.aliyun.svideo.editor.adapter

import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.aliyun.svideo.editor.R
import com.aliyun.svideo.editor.bean.MusicInfo
import com.aliyun.ugsv.common.baseAdapter.BaseQuickAdapter
import com.aliyun.ugsv.common.baseAdapter.BaseViewHolder
import com.vidshop.base.image.GlideApp

class MusicListAdapter :
    BaseQuickAdapter<MusicInfo, BaseViewHolder>(R.layout.item_bgm_music_list) {

    override fun convert(holder: BaseViewHolder, item: MusicInfo) {

        holder.setText(R.id.tvMusicName, item.musicName)
        holder.setText(R.id.tvMusicDuration, item.getMusicDurationString())
        holder.setText(R.id.tvMusicArts, item.musicArts)

        // The default cover shows while the image loads, so a recycled row does not briefly show
        // another song's picture.
        GlideApp.with(mContext)
            .load(item.musicCover)
            .placeholder(R.drawable.ic_bgm_cover_default)
            .into(holder.getView<ImageView>(R.id.ivCover))

        val checkView=holder.getView<AppCompatImageView>(R.id.ivCheck)
        if(item.isSelect){
            checkView.visibility=View.VISIBLE
        }else{
            // INVISIBLE rather than GONE keeps the check mark's space, so the row does not shift
            // when the selection changes.
            checkView.visibility=View.INVISIBLE
        }
    }

}
