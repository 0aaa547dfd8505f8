package com.aliyun.ugsv.common.baseAdapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * The row at the end of a BaseQuickAdapter's list that shows the state of loading more.
 */
public abstract class LoadMoreView {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_END = 3;

    private int loadMoreStatus = STATUS_DEFAULT;

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

    protected abstract View createView(ViewGroup parent);

    /** Shows the current status in a view made by createView. */
    protected abstract void convert(View view, int status);
}
