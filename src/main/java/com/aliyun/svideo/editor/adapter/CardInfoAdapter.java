/*
 * Binds a list of CardInfo cards, each with a numbered title, creation time, name, up to three
 * intro lines, a default marker and a delete button. Taps are not handled here but are passed to
 * an ItemChangeListener as the row position, so the owner changes the data and refreshes the list.
 * Binding also records in defautPosition which row carries the default flag.
 */
package com.aliyun.svideo.editor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.svideo.editor.R;
import com.aliyun.svideo.editor.bean.CardInfo;
import com.aliyun.ugsv.common.utils.StringUtils;

public class CardInfoAdapter extends BaseRecyclerAdapter<CardInfo, CardInfoAdapter.CardInfoViewHolder> {

    private ItemChangeListener listener;
    /**
     * Stays -1 until a row with default flag 1 is bound; binding only sets it, never clears it, so
     * it holds the position of the last bound default row.
     */
    public int defautPosition = -1;
    @Override
    public void onBindViewHolder(CardInfoViewHolder holder, CardInfo item,  final int position) {
        // The title number is 1-based: the row at position 0 is labelled with 1.
        holder.tvTitle.setText("人设名牌"+(position+1));
        holder.tvTime.setText(item.getCreateTime());
        holder.tvName.setText(item.getName());

        // Each intro row is hidden when its text is empty, so a card with only the first intro
        // shows one line; visibility is set in both branches because holders are recycled.
        if(StringUtils.isEmpty(item.getInfoOne())){
            holder.rl1.setVisibility(View.GONE);
        }else {
            holder.rl1.setVisibility(View.VISIBLE);
            holder.tvIntro1.setText(item.getInfoOne());
        }

        if(StringUtils.isEmpty(item.getInfoTwo())){
            holder.rl2.setVisibility(View.GONE);
        }else {
            holder.rl2.setVisibility(View.VISIBLE);
            holder.tvIntro2.setText(item.getInfoTwo());
        }

        if(StringUtils.isEmpty(item.getInfoThree())){
            holder.rl3.setVisibility(View.GONE);
        }else {
            holder.rl3.setVisibility(View.VISIBLE);
            holder.tvIntro3.setText(item.getInfoThree());
        }

        // Only a flag of exactly 1 marks the default; any other value shows the unselected icon.
        if(1 == item.getDefaultFlg()){
            defautPosition = position;
            holder.ivDefault.setImageResource(R.drawable.ic_checked);
        }else{
            holder.ivDefault.setImageResource(R.drawable.ic_bgm_select_un);
        }

        // The position captured is the one at bind time, and with no listener set the tap does
        // nothing.
        holder.llDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onSetDefault(position);
                }
            }
        });
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onDelete(position);
                }
            }
        });

    }

    @Override
    public CardInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card, parent, false);
        return new CardInfoViewHolder(view);
    }

    public void setListener(ItemChangeListener listener) {
        this.listener = listener;
    }

    protected static class CardInfoViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvTitle;
        private TextView tvIntro1;
        private TextView tvIntro2;
        private TextView tvIntro3;
        private ImageView ivDelete;
        private TextView tvTime;
        private RelativeLayout rl1;
        private RelativeLayout rl2;
        private RelativeLayout rl3;
        private ImageView ivDefault;
        private LinearLayout llDefault;
        public CardInfoViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            tvTitle = view.findViewById(R.id.tv_title);
            tvIntro1 = view.findViewById(R.id.tv_intro1);
            tvIntro2 = view.findViewById(R.id.tv_intro2);
            tvIntro3 = view.findViewById(R.id.tv_intro3);
            ivDelete = view.findViewById(R.id.iv_delete);
            tvTime = view.findViewById(R.id.tv_time);
            rl1 = view.findViewById(R.id.rl1);
            rl2 = view.findViewById(R.id.rl2);
            rl3 = view.findViewById(R.id.rl3);
            ivDefault = view.findViewById(R.id.iv_default);
            llDefault = view.findViewById(R.id.ll_default);

        }
    }
    /**
     * Receives the bound position of the tapped row.
     */
    public interface ItemChangeListener{
        void onSetDefault(int position);
        void onDelete(int position);
    }
}
