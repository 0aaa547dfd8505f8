/*
 * Lists word styles as tiles, each showing a style picture loaded with Glide, except the first
 * tile, which always shows a clear icon. The tile whose id equals selectId gets a bordered
 * background. The owner selects a style by setting selectId and refreshing the list.
 */
package com.aliyun.svideo.editor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.svideo.editor.R;
import com.aliyun.svideo.editor.bean.WordStyle;
import com.vidshop.base.image.GlideApp;

public class WordStyleAdapter extends BaseRecyclerAdapter<WordStyle, WordStyleAdapter.WordStyleViewHolder> {
    /**
     * Compared with each item id on bind, so a change shows on screen only after rows are rebound.
     */
    public String selectId = "";
    @Override
    public void onBindViewHolder(WordStyleViewHolder holder, WordStyle item,  final int position) {
        // Position 0 is treated as the clear option whatever its item holds, so its picture is
        // never loaded.
        if(position == 0){
            holder.iv.setVisibility(View.VISIBLE);
            holder.iv.setImageResource(R.drawable.ic_clear);
            holder.ivCover.setVisibility(View.GONE);
        }else{
            holder.iv.setVisibility(View.GONE);
            holder.ivCover.setVisibility(View.VISIBLE);
            GlideApp.with(holder.itemView)
                    .load(item.getPicUrl())
                    .into(holder.ivCover);
        }
        // equals is called on the item id, so every item, the first included, needs a non-null id.
        if(item.getId().equals(selectId)){
            holder.rl.setBackgroundResource(R.drawable.bg_595f79_radius_5_with_board);
        }else{
            holder.rl.setBackgroundResource(R.drawable.bg_595f79_radius_5);
        }
    }

    @Override
    public WordStyleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_word_style, parent, false);
        return new WordStyleViewHolder(view);
    }

    protected static class WordStyleViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv;
        private ImageView ivCover;
        private RelativeLayout rl;

        public WordStyleViewHolder(View view) {
            super(view);
            iv = view.findViewById(R.id.iv);
            ivCover = view.findViewById(R.id.iv_cover);
            rl = view.findViewById(R.id.rl);

        }
    }

}
