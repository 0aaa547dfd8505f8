/*
 * Shows subtitles in one of two layouts fixed at construction. In select mode each row has a check
 * icon and its plain text, plus a cover image with a delete button when a thumbnail exists. The
 * delete button strips the attached clip from the item. Otherwise rows show the subtitle's words
 * coloured by their highlight flag, with no check icon or cover. Both modes show the start time.
 */
package com.aliyun.svideo.editor.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.svideo.editor.R;
import com.aliyun.svideo.editor.bean.Subtitle;
import com.aliyun.svideo.editor.utils.TimeUtils;
import com.aliyun.ugsv.common.utils.StringUtils;
import com.vidshop.base.image.GlideApp;

public class SimpleSubtitleAdapter extends BaseRecyclerAdapter<Subtitle, SimpleSubtitleAdapter.SubtitleViewHolder> {

    private PictureChangeListener listener;
    private boolean isSelectMode;
    /**
     * The mode cannot change afterwards; switching layouts needs a new adapter.
     */
    public SimpleSubtitleAdapter(boolean isSelectMode) {
        this.isSelectMode = isSelectMode;
    }

    @Override
    public void onBindViewHolder(SubtitleViewHolder holder, final Subtitle item, final int position) {
        if(isSelectMode){
            holder.iv.setVisibility(View.VISIBLE);
            if(item.isChecked()){
                holder.iv.setImageResource(R.drawable.ic_checked);
            }else{
                holder.iv.setImageResource(R.drawable.ic_uncheck2);
            }

            // An empty thumbnail hides the whole cover area, so the delete button is only
            // reachable for items that have one.
            if(StringUtils.isEmpty(item.getThumbnail())){
                holder.rlCover.setVisibility(View.GONE);
            }else {
                holder.rlCover.setVisibility(View.VISIBLE);
                GlideApp.with(holder.itemView.getContext())
                        .load(item.getThumbnail())
                        .into(holder.ivCover);
                holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the thumbnail, duration and path and unchecking the item, then
                        // rebinding the row, makes the next bind hide the cover; the listener is
                        // told only after the item has changed.
                        item.setThumbnail("");
                        item.setDuration("");
                        item.setVideoPath("");
                        item.setChecked(false);
                        notifyItemChanged(position);
                        if(listener != null){
                            listener.onDelete();
                        }
                    }
                });
            }
            holder.tvContent.setText(item.getText());
        }else{
            holder.iv.setVisibility(View.GONE);
            holder.rlCover.setVisibility(View.GONE);

            // Words are appended one by one, each with its own colour span: flag 1 gives blue
            // #3C87FF and any other value gives white. A null word list leaves the text empty.
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            if(item.getWords() != null){
                for(int i = 0; i < item.getWords().size(); i++){
                    Subtitle.Word word = item.getWords().get(i);
                    if(1 == word.getHighlightFlg()){
                        ssb.append(word.getText(),new ForegroundColorSpan(Color.parseColor("#3C87FF")),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }else {
                        ssb.append(word.getText(),new ForegroundColorSpan(Color.parseColor("#FFFFFF")),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }
            holder.tvContent.setText(ssb);
        }
        // Shared by both modes; the millisecond start time is turned into text by
        // TimeUtils.formatMillis.
        holder.tvStartTime.setText(TimeUtils.formatMillis(item.getStartTime()));


    }

    @Override
    public SubtitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_subtitle, parent, false);
        return new SubtitleViewHolder(view);
    }

    public void setListener(PictureChangeListener listener) {
        this.listener = listener;
    }

    protected static class SubtitleViewHolder extends RecyclerView.ViewHolder {
        private TextView tvStartTime;
        private TextView tvContent;
        private ImageView iv;
        private RelativeLayout rlCover;
        private ImageView ivCover;
        private ImageView ivDelete;
        public SubtitleViewHolder(View view) {
            super(view);
            tvStartTime = view.findViewById(R.id.tv_start_time);
            tvContent = view.findViewById(R.id.tv_content);
            iv = view.findViewById(R.id.iv);
            rlCover = view.findViewById(R.id.rl_cover);
            ivCover = view.findViewById(R.id.iv_cover);
            ivDelete = view.findViewById(R.id.iv_delete);

        }
    }

    public interface PictureChangeListener{
        void onDelete();
    }
}
