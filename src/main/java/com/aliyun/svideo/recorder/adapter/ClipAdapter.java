/*
 * Shows recorded clips in a RecyclerView, one row per clip with its thumbnail and duration text,
 * and a delete icon that reports the row's position to a registered listener. The adapter does not
 * remove the row itself; the listener decides, and removeData then changes the shared list and
 * redraws every row. The list passed in is kept as is and handed back by getList.
 */
package com.aliyun.svideo.recorder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.svideo.recorder.R;
import com.aliyun.svideo.recorder.bean.Clip;

import java.util.List;

public class ClipAdapter extends RecyclerView.Adapter<ClipAdapter.ClipVH> {

    /**
     * Backing list taken from the constructor without copying, so the caller and the adapter
     * change the same list.
     */
    private List<Clip> list;

    public ClipAdapter(List<Clip> list) {
        this.list = list;
    }

    private ClipDeleteListener mListener;

    public void setmListener(ClipDeleteListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ClipVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clip, parent, false);
        return new ClipVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ClipVH holder, int position) {
        Clip clip = list.get(position);
        holder.ivBg.setImageBitmap(clip.getBitmap());
        holder.tvDuration.setText(clip.getDuration());
        // The listener gets the position as it was at bind time; with no listener set, a tap does
        // nothing.
        holder.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDelete(position);
                }
            }
        });
    }

    public void addData(Clip clip) {
        list.add(clip);
        // notifyDataSetChanged redraws all rows rather than just the new one.
        notifyDataSetChanged();
    }

    public void removeData(int position) {
        // A position of -1 clears every clip; any other value must be a valid index, or
        // List.remove throws IndexOutOfBoundsException.
        if(position==-1){
            list.clear();
            notifyDataSetChanged();
        }else {
            list.remove(position);
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<Clip> getList() {
        return list;
    }

    /**
     * Looks up the three child views once per inflated row, so binding only sets their contents.
     */
    class ClipVH extends RecyclerView.ViewHolder {

        public ClipVH(@NonNull View itemView) {
            super(itemView);
            ivBg = itemView.findViewById(R.id.iv_bg);
            ivClose = itemView.findViewById(R.id.iv_delete);
            tvDuration = itemView.findViewById(R.id.tv_duration);
        }

        public ImageView ivBg;
        public ImageView ivClose;
        public TextView tvDuration;

    }

    public interface ClipDeleteListener {
        void onDelete(int position);
    }


}
