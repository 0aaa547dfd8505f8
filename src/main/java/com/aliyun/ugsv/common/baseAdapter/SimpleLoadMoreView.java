package com.aliyun.ugsv.common.baseAdapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A line of text: 正在加载... while a page loads, 没有更多了 at the end.
 */
public class SimpleLoadMoreView extends LoadMoreView {
    @Override
    protected View createView(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        int padding = Math.round(12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFFAFAEB6);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    protected void convert(View view, int status) {
        ((TextView) view).setText(status == STATUS_LOADING ? "正在加载..." : status == STATUS_END ? "没有更多了" : "");
    }
}
