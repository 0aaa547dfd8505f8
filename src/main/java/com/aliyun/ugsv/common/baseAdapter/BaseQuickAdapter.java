/*
 * Subclasses give a row layout and fill each row in convert, while the adapter owns its own copy
 * of the list and tells RecyclerView what changed. The load-more row sits at position data.size().
 * It exists only when load-more is enabled, a listener is set and the list is not empty. Its
 * status lives in the SimpleLoadMoreView: binding the row in DEFAULT switches it to LOADING and
 * posts the request, and only loadMoreComplete or setNewData puts it back to DEFAULT.
 */
package com.aliyun.ugsv.common.baseAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter that inflates one row layout per item and binds it in convert(). With load-more
 * on, a last row shows the load-more state, and reaching it asks the listener for the next page
 * (once, until loadMoreComplete()); loadMoreEnd() stops asking. A new list starts over.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    /**
     * Plain rows get type 0 from super, so this value marks only the load-more row.
     */
    private static final int LOAD_MORE_VIEW = 0x00000222;

    private final int layoutResId;
    /**
     * Never null: setNewData swaps in an empty list for null.
     */
    private List<T> data = new ArrayList<>();
    /**
     * Set from the parent in onCreateViewHolder, so it is null until the first row is created;
     * convert can use it.
     */
    protected Context mContext;
    private OnItemClickListener onItemClickListener;
    private RequestLoadMoreListener requestLoadMoreListener;
    private RecyclerView recyclerView;
    private boolean loadMoreEnable;
    /**
     * Holds the load-more status itself, so replacing it through setLoadMoreView drops the old
     * status.
     */
    private SimpleLoadMoreView loadMoreView = new SimpleLoadMoreView();

    public BaseQuickAdapter(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        // Out of range gives null, for example the load-more row's position, data.size().
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /** Replaces the list (null: an empty one) and lets load-more ask again. */
    public void setNewData(List<T> newData) {
        // Copies newData, so later changes to the caller's list never reach the adapter.
        data = newData == null ? new ArrayList<>() : new ArrayList<>(newData);
        loadMoreView.setLoadMoreStatus(SimpleLoadMoreView.STATUS_DEFAULT);
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        // The old size is where the new rows start: with 3 rows, adding 2 notifies an insert of 2
        // at position 3, and the load-more row moves from 3 to 5.
        int start = data.size();
        data.addAll(newData);
        if (start == 0) {
            notifyDataSetChanged(); // the load-more row may come with the first items
        } else {
            notifyItemRangeInserted(start, newData.size());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public SimpleLoadMoreView getLoadMoreView() {
        return loadMoreView;
    }

    public void setLoadMoreView(SimpleLoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnable = enable;
        // A full refresh, because the load-more row appears or disappears.
        notifyDataSetChanged();
    }

    /** The listener is asked for the next page on the list's next frame, not while it binds. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        requestLoadMoreListener = listener;
        this.recyclerView = recyclerView;
    }

    /** The page asked for has come: reaching the end again asks for the next one. */
    public void loadMoreComplete() {
        setLoadMoreStatus(SimpleLoadMoreView.STATUS_DEFAULT);
    }

    /** There is no further page. */
    public void loadMoreEnd() {
        setLoadMoreStatus(SimpleLoadMoreView.STATUS_END);
    }

    private void setLoadMoreStatus(int status) {
        loadMoreView.setLoadMoreStatus(status);
        // Refreshes the row only while it is shown; its position is right after the last item.
        if (getLoadMoreViewCount() == 1) {
            notifyItemChanged(data.size());
        }
    }

    private int getLoadMoreViewCount() {
        // Enabled with a listener but 0 items gives 0, so an empty list never asks for a page.
        return loadMoreEnable && requestLoadMoreListener != null && !data.isEmpty() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return data.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        // getItemCount lets this position exist only when the load-more row is shown.
        return position == data.size() ? LOAD_MORE_VIEW : super.getItemViewType(position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = viewType == LOAD_MORE_VIEW ? loadMoreView.createView(parent)
                : LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
        // Rows are always plain BaseViewHolder instances, whatever K is.
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == LOAD_MORE_VIEW) {
            // Fires the request once per page; a rebind while LOADING or END only redraws the
            // text.
            if (loadMoreView.getLoadMoreStatus() == SimpleLoadMoreView.STATUS_DEFAULT) {
                loadMoreView.setLoadMoreStatus(SimpleLoadMoreView.STATUS_LOADING);
                recyclerView.post(requestLoadMoreListener::onLoadMoreRequested);
            }
            loadMoreView.convert(holder.itemView, loadMoreView.getLoadMoreStatus());
            return;
        }
        if (onItemClickListener != null) {
            // Set again on each bind. The position is read at click time because the row may have
            // moved since it was bound.
            holder.itemView.setOnClickListener(v -> {
                int current = holder.getAdapterPosition();
                // NO_POSITION while the row is being removed; such a click is dropped.
                if (current != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(this, v, current);
                }
            });
        }
        convert(holder, data.get(position));
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
