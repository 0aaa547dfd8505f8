/*
 * Hosts one PromptSettingView and passes its setting changes on to whatever
 * OnSettingChangeListener was given to setOnSettingChangeListener. The settings view is built on
 * the first onCreateView and kept in a field. Later view creations return that same instance after
 * detaching it from its old parent. A click on the blank area or the close icon calls
 * setVisibleStatus(false) and then dismiss. onResume calls setVisibleStatus(true) only while the
 * screen is on, and onPause calls setVisibleStatus(false).
 */
package com.aliyun.svideo.recorder.views.prompt;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aliyun.svideo.base.BaseChooser;
import com.aliyun.svideo.recorder.R;

public class PromptChooser extends BaseChooser {

    /**
     * Created lazily in onCreateView and reused after that, so the same view object, with its
     * slider positions, is returned for every later showing.
     */
    private PromptSettingView promptSettingView;

    /**
     * May be null. The relay reads this field each time an event arrives, so it can be set before
     * or after the settings view exists.
     */
    private PromptSettingView.OnSettingChangeListener onSettingChangeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.QUDemoFullStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (promptSettingView == null) {
            promptSettingView = new PromptSettingView(getContext());
            // Each relayed callback forwards only when an outer listener is set; events that
            // arrive while it is null are dropped.
            promptSettingView.setmOnSettingChangeListener(new PromptSettingView.OnSettingChangeListener() {


                @Override
                public void onAlphaChanged(float alpha) {
                    if (onSettingChangeListener != null) {
                        onSettingChangeListener.onAlphaChanged(alpha);
                    }
                }

                @Override
                public void onFontSizeChanged(float fontSize) {
                    if (onSettingChangeListener != null) {
                        onSettingChangeListener.onFontSizeChanged(fontSize);
                    }
                }

                @Override
                public void onScroollRateChanged(float scrollRate) {
                    if (onSettingChangeListener != null) {
                        onSettingChangeListener.onScroollRateChanged(scrollRate);
                    }
                }

                @Override
                public void onAISpeedStateChanged(boolean checked) {
                    if (onSettingChangeListener != null) {
                        onSettingChangeListener.onAISpeedStateChanged(checked);
                    }
                }

                @Override
                public void onStartChangeFont() {
                    if (onSettingChangeListener != null) {
                        onSettingChangeListener.onStartChangeFont();
                    }
                }

                @Override
                public void onEndChangeFont() {
                    if (onSettingChangeListener != null) {
                        onSettingChangeListener.onEndChangeFont();
                    }
                }

            });

            promptSettingView.setmOnBlankClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reports hidden before dismissing, as onPause also does.
                    setVisibleStatus(false);
                    dismiss();
                }
            });

        } else {
            // An Android view can have only one parent, so the reused instance is removed from its
            // previous container before being returned; attaching it while it still has a parent
            // would throw.
            if (promptSettingView.getParent() != null) {
                ((ViewGroup)promptSettingView.getParent()).removeView(promptSettingView);
            }
        }

        return promptSettingView;
    }

    public void setOnSettingChangeListener(PromptSettingView.OnSettingChangeListener onSettingChangeListener) {
        this.onSettingChangeListener = onSettingChangeListener;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        PowerManager pm = (PowerManager)getActivity().getSystemService(Context.POWER_SERVICE);
        // Only a resume with the screen on calls setVisibleStatus(true); a resume with the screen
        // off leaves it uncalled.
        if (pm != null && pm.isScreenOn()) {
            setVisibleStatus(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        setVisibleStatus(false);
    }

    public void setVisibleStatus(boolean visible) {
    }
}
