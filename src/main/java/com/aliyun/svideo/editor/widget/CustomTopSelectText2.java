/*
 * A lighter version of the top tab, built from an inflated layout with a name, an arrow and an
 * indicator view, where selection changes only the text colour and the arrow image.
 * setIndicatorVisiable controls the indicator on its own, so a caller can show it whatever the
 * selected state. initTopView stores the tab info, sets the name and the arrow's visibility, and
 * then applies the tab's selected flag.
 */
package com.aliyun.svideo.editor.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.aliyun.svideo.editor.R;
import com.aliyun.svideo.editor.bean.TopTabInfo;

public class CustomTopSelectText2 extends FrameLayout {

    private AppCompatTextView tvTopName;
    private AppCompatImageView ivArrow;
    private TopTabInfo topTabInfo;
    private View indicator;

    public CustomTopSelectText2(Context context) {
        super(context);
        init(context);
    }

    public CustomTopSelectText2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomTopSelectText2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_custom_top_select_text2, this, true);
        tvTopName = view.findViewById(R.id.tvTopName);
        ivArrow = view.findViewById(R.id.ivArrow);
        indicator = view.findViewById(R.id.indicator);
    }

    public void setSelect(boolean isSelect) {
        if (isSelect) {
            tvTopName.setTextColor(Color.parseColor("#38F3BD"));
            ivArrow.setImageResource(R.drawable.ic_create_card_light_arrow);
        } else {
            tvTopName.setTextColor(Color.parseColor("#AFAEB6"));
            ivArrow.setImageResource(R.drawable.ic_create_card_dark_arrow);
        }
    }

    public void setIndicatorVisiable(boolean visable) {
        if (visable) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, keeps the indicator's space in the layout, so showing or
            // hiding it does not move the tab's other views.
            indicator.setVisibility(View.INVISIBLE);
        }
    }

    public void initTopView(TopTabInfo topTabInfo) {
        this.topTabInfo = topTabInfo;
        tvTopName.setText(topTabInfo.getName());
        if (this.topTabInfo.getShowArrow()) {
            ivArrow.setVisibility(View.VISIBLE);
        } else {
            ivArrow.setVisibility(View.GONE);
        }
        // This setSelect never reads topTabInfo, so unlike the icon tab it can also be called
        // before initTopView.
        setSelect(this.topTabInfo.isSelect());
    }
}
