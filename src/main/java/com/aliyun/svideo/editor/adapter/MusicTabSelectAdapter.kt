/*
 * Binds each MusicTabInfo to a tab and styles it by isSelect: a selected tab gets one fixed color,
 * bold text and a visible bottom indicator, and an unselected tab gets another color, normal
 * weight and a hidden indicator.
 */
package com.aliyun.svideo.editor.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.aliyun.svideo.editor.R
import com.aliyun.svideo.editor.bean.MusicTabInfo
import com.aliyun.ugsv.common.baseAdapter.BaseQuickAdapter
import com.aliyun.ugsv.common.baseAdapter.BaseViewHolder
import com.ruffian.library.widget.RView

class MusicTabSelectAdapter :
    BaseQuickAdapter<MusicTabInfo, BaseViewHolder>(R.layout.item_bgm_music_tab) {

    override fun convert(holder: BaseViewHolder, item: MusicTabInfo) {
        val tabNameView=holder.getView<AppCompatTextView>(R.id.tvTabName)
        val bottomView=holder.getView<RView>(R.id.viewBottom)
        tabNameView.text=item.tabName
        if(item.isSelect){
            tabNameView.setTextColor(Color.parseColor("#38F3BD"))
            // Both branches set color, weight and indicator visibility, so a recycled view keeps
            // no style from the tab it showed before.
            tabNameView.setTypeface(tabNameView.typeface, Typeface.BOLD);
            bottomView.visibility=View.VISIBLE
        }else{
            tabNameView.setTextColor(Color.parseColor("#8D96A3"))
            tabNameView.setTypeface(tabNameView.typeface, Typeface.NORMAL);
            bottomView.visibility=View.INVISIBLE
        }

    }

}
