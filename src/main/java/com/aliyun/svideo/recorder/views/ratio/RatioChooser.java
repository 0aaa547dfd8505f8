/*
 * Shows a frameless, full-style video ratio picker built from one RatioSettingView and passes each
 * level the user picks to the OnRatioItemSelectLinstener. The view is built on the first
 * onCreateView and kept in a field. Each later call returns that same instance, with its checked
 * button and listeners, after taking it off any old parent. A tap on the blank area marks the
 * chooser hidden and dismisses it, and onResume and onPause set the visible status around the
 * lifecycle.
 */
package com.aliyun.svideo.recorder.views.ratio;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aliyun.svideo.base.BaseChooser;
import com.aliyun.svideo.recorder.R;

/**
 * Chooser of video ratio
 */
public class RatioChooser extends BaseChooser {

    /**
     * RatioChooser Listener
     */
    public interface OnRatioItemSelectLinstener {

        /**
         * Call when the user selects a Ratio value
         *
         * @param vRatio ratio level that the user selected
         */
        void onSelect(int vRatio);
    }

    /**
     * Read when a level is chosen, not when the view is built, so a listener set after
     * onCreateView still gets values; while it is null, choices are dropped.
     */
    private OnRatioItemSelectLinstener onRatioItemSelectLinstener;
    private RatioSettingView ratioSettingView;

    /**
     * draw style, set frameless full style
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.QUDemoFullStyle);
    }

    /**
     * Create the RatioSettingView and set the On/OffView click event
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (ratioSettingView == null) {
            ratioSettingView = new RatioSettingView(getContext());
            ratioSettingView.setOnRatioLevelChangeListener(new RatioSettingView.OnLevelChangeListener() {
                @Override
                public void onChangeListener(int value) {
                    if (onRatioItemSelectLinstener != null) {
                        onRatioItemSelectLinstener.onSelect(value);
                    }
                }
            });

            View blankView = ratioSettingView.findViewById(R.id.blank_view);
            blankView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setVisibleStatus(false);
                    dismiss();
                }
            });
        } else {
            // A view can have only one parent in Android, so the cached view is detached from the
            // parent it got on an earlier creation before it is returned to be attached again.
            if (ratioSettingView.getParent() != null) {
                ((ViewGroup)ratioSettingView.getParent()).removeView(ratioSettingView);
            }
        }

        return ratioSettingView;
    }

    /**
     * Proportion selection set click event
     */
    public void setOnRatioItemSelectLinstener(OnRatioItemSelectLinstener clickListener) {
        this.onRatioItemSelectLinstener = clickListener;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        PowerManager pm = (PowerManager)getActivity().getSystemService(Context.POWER_SERVICE);
        // Visible status is set only while the screen is on, so a resume with the display off
        // leaves the hidden state from onPause in place.
        if (pm != null && pm.isScreenOn()) {
            setVisibleStatus(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        setVisibleStatus(false);
    }

    /**
     * set View Visible Status
     *
     */
    public void setVisibleStatus(boolean isVisible) {
    }

}
