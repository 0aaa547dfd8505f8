/*
 * Builds the bar in code, not from XML: a square back image, then a white text label, both centred
 * vertically in a horizontal LinearLayout. The bar sets no click listener of its own. Callers
 * fetch the image through getLeftImageView and attach their back action to it.
 */
package com.aliyun.aio.avbaseui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.svideo.base.R;

/**
 * A screen's top bar: the back button at its left.
 */
public class AVActionBar extends LinearLayout {
    private final ImageView leftImageView;

    public AVActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 48 dp to pixels and rounds to the nearest pixel; at a density of 3.0 the image
        // is 144 by 144 px.
        int size = Math.round(48 * getResources().getDisplayMetrics().density);
        leftImageView = new ImageView(context);
        leftImageView.setImageResource(R.drawable.av_back);
        leftImageView.setScaleType(ImageView.ScaleType.CENTER);
        leftImageView.setContentDescription("返回");
        addView(leftImageView, new LayoutParams(size, size));
        TextView label = new TextView(context);
        label.setText("返回");
        label.setTextColor(Color.WHITE);
        addView(label);
    }

    public ImageView getLeftImageView() {
        return leftImageView;
    }
}
