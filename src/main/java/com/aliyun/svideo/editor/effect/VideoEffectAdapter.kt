/*
 * Shows VideoEffectItemViewModel items in rows of ugsv_editor_effect_item, each row filled by the
 * item's loadIcon and getFilterName. The list is replaced whole through data, and a tap on a row
 * reaches videoEffectSelectListener with the row's current position and item.
 */
package com.aliyun.svideo.editor.effect

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The video effects of the effect panel, each with its icon and its name; a tap goes to the listener. */
class VideoEffectAdapter : RecyclerView.Adapter<VideoEffectAdapter.ViewHolder>() {
    var data: List<VideoEffectItemViewModel> = emptyList()
        set(value) {
            field = value
            // Assigning a new list is the only thing that refreshes the rows, and it redraws all
            // of them.
            notifyDataSetChanged()
        }

    var videoEffectSelectListener: VideoEffectClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.ugsv_editor_effect_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val effect = data[position]
        val context = holder.itemView.context
        effect.loadIcon(holder.icon, context)
        holder.name.text = effect.getFilterName(context)
        holder.itemView.setOnClickListener {
            // The position is read at tap time rather than captured at bind, so a row that has
            // moved since reports where it is now; NO_POSITION, while a change awaits layout,
            // drops the tap.
            val at = holder.bindingAdapterPosition
            if (at != RecyclerView.NO_POSITION) {
                videoEffectSelectListener?.onItemClick(at, data[at])
            }
        }
    }

    override fun getItemCount() = data.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.ugsv_effect_icon)
        val name: TextView = view.findViewById(R.id.ugsv_effect_name)
    }
}
