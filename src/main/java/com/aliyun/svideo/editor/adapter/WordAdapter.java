/*
 * Shows each Subtitle.Word as a text chip whose background marks whether the word is highlighted.
 */
package com.aliyun.svideo.editor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.svideo.editor.R;
import com.aliyun.svideo.editor.bean.Subtitle;

public class WordAdapter extends BaseRecyclerAdapter<Subtitle.Word, WordAdapter.WordViewHolder> {

    @Override
    public void onBindViewHolder(WordViewHolder holder, Subtitle.Word item, final int position) {

        // Only a flag of exactly 1 gives the highlighted background and every other value the
        // plain one; both branches set it because views are recycled.
        if(item.getHighlightFlg() == 1){
            holder.tv.setBackgroundResource(R.drawable.bg_4477fc_radius_5);
        }else{
            holder.tv.setBackgroundResource(R.drawable.bg_595f79_radius_5);
        }
        holder.tv.setText(item.getText());
    }

    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_word, parent, false);
        return new WordViewHolder(view);
    }



    protected static class WordViewHolder extends RecyclerView.ViewHolder {
        private TextView tv;
        public WordViewHolder(View view) {
            super(view);
            tv = view.findViewById(R.id.tv);

        }
    }

}
