/*
 * Keeps the items in an ArrayList of its own, and each mutator notifies exactly the range it
 * changed. The platform bind method looks the item up, installs the row click when a listener is
 * set, and passes the item to the abstract three-argument bind.
 */
package com.aliyun.svideo.editor.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * A list adapter over a list of items that it owns. Subclasses bind each item in
 * onBindViewHolder(holder, item, position); a row tap reaches the item click listener, when one
 * is set, with the row's current position.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Final, and changed only through the methods below or through the list getItems returns. That
     * keeps the count and the notifications in step whenever callers use the mutators.
     */
    private final List<T> items = new ArrayList<>();
    private Function2<? super VH, ? super Integer, Unit> itemClickListener;

    public abstract void onBindViewHolder(VH holder, T item, int position);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Set before the subclass binds, so a row listener of the subclass's own wins.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                // The position is read at tap time, not captured at bind, because rows shift after
                // inserts and removals without being bound again. NO_POSITION means the row is
                // being removed, so the tap is dropped.
                int current = holder.getAdapterPosition();
                // Checked again because the listener may have been cleared after this row was
                // bound.
                if (current != RecyclerView.NO_POSITION && itemClickListener != null) {
                    itemClickListener.invoke(holder, current);
                }
            });
        }
        onBindViewHolder(holder, getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /** The adapter's own list: changes to it show after a notify call. */
    public List<T> getItems() {
        return items;
    }

    /** Appends the items; null adds nothing. */
    public void addData(List<T> data) {
        // An empty list changes nothing and sends no notification. For example, 2 items added to 3
        // are notified as inserted at positions 3 and 4.
        if (data != null && !data.isEmpty()) {
            int start = items.size();
            items.addAll(data);
            notifyItemRangeInserted(start, data.size());
        }
    }

    public void addItem(T item) {
        // Appends through the positional overload, which notifies at the old size, the new item's
        // index.
        addItem(items.size(), item);
    }

    public void addItem(int position, T item) {
        // ArrayList.add throws IndexOutOfBoundsException for a position below 0 or above the size;
        // nothing is notified then.
        items.add(position, item);
        notifyItemInserted(position);
    }

    public T remove(int position) {
        // Removes first and notifies second, so the count is already one smaller when RecyclerView
        // asks for it.
        T removed = items.remove(position);
        notifyItemRemoved(position);
        return removed;
    }

    public Function2<? super VH, ? super Integer, Unit> getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(Function2<? super VH, ? super Integer, Unit> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
