/*
 * Builds a top tab from an inflated layout with a name, an icon, an arrow and a background
 * container, and switches all four between a highlighted and a dimmed look. initTopView must run
 * before setSelect, because setSelect reads the icon resources from the stored tab info and would
 * otherwise dereference a null topTabInfo. initTopView fills in the text, shows or hides the
 * arrow, and then applies the tab's own selection state.
 */
package com.aliyun.svideo.editor.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.aliyun.svideo.editor.R;
import com.aliyun.svideo.editor.bean.TopTabInfo;

public class CustomTopSelectText extends FrameLayout {

    private AppCompatTextView tvTopName;
    private AppCompatImageView ivTopPic;
    private AppCompatImageView ivArrow;
    private RelativeLayout rlView;
    private TopTabInfo topTabInfo;

    public CustomTopSelectText(Context context) {
        super(context);
        init(context);
    }

    public CustomTopSelectText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomTopSelectText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with attachToRoot set to true adds the layout as a child of this frame and
        // returns the frame itself, so the lookups search the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_custom_top_select_text, this, true);
        tvTopName = view.findViewById(R.id.tvTopName);
        ivTopPic = view.findViewById(R.id.ivTopPic);
        rlView = view.findViewById(R.id.rlView);
        ivArrow = view.findViewById(R.id.ivArrow);
    }

    public void setSelect(boolean isSelect) {
        if (isSelect) {
            tvTopName.setTextColor(Color.parseColor("#38F3BD"));
            rlView.setBackgroundResource(R.drawable.ic_create_top_light_bg);
            ivArrow.setImageResource(R.drawable.ic_create_top_light_arrow);
            ivTopPic.setImageResource(topTabInfo.getLightRes());
        } else {
            tvTopName.setTextColor(Color.parseColor("#AFAEB6"));
            rlView.setBackgroundResource(R.drawable.ic_create_top_dark_bg);
            ivArrow.setImageResource(R.drawable.ic_create_top_dark_arrow);
            ivTopPic.setImageResource(topTabInfo.getDarkRes());
        }
    }
    public void initTopView(TopTabInfo topTabInfo) {
        this.topTabInfo = topTabInfo;
        tvTopName.setText(topTabInfo.getName());
        // The following setSelect call overwrites this icon, choosing the light or dark image from
        // the tab's selected flag.
        ivTopPic.setImageResource(this.topTabInfo.getLightRes());
        if (this.topTabInfo.getShowArrow()) {
            ivArrow.setVisibility(View.VISIBLE);
        } else {
            ivArrow.setVisibility(View.GONE);
        }
        setSelect(this.topTabInfo.isSelect());
    }
}
