/*
 * Holds the load-more status for one adapter and draws it into a single TextView. The adapter
 * moves the status from DEFAULT to LOADING when the row binds, and back or on to END through its
 * own methods. DEFAULT shows empty text, so the row is blank while nothing loads.
 */
package com.aliyun.ugsv.common.baseAdapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The row at the end of a BaseQuickAdapter's list that shows the state of loading more: a line of
 * text, 正在加载... while a page loads, 没有更多了 at the end.
 */
public class SimpleLoadMoreView {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_END = 3;

    /**
     * Starts at DEFAULT, so the first bind of the row asks for a page.
     */
    private int loadMoreStatus = STATUS_DEFAULT;

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

    protected View createView(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        // 12 dp in pixels: at density 2.0, round(24.0) gives 24 px.
        int padding = Math.round(12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFFAFAEB6);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** Shows the current status in a view made by createView. */
    protected void convert(View view, int status) {
        ((TextView) view).setText(status == STATUS_LOADING ? "正在加载..." : status == STATUS_END ? "没有更多了" : "");
    }
}
