/*
 * Wraps the platform SeekBar with a maximum of 10, so its raw progress is a tick index from 0 to
 * 10, and reports values scaled by ten. The inner platform listener is installed once, in the
 * constructor, and relays to whatever custom listener setOnSeekChangeListener set last. Each
 * platform change produces onProgressChanged and then onSectionChanged, in that order. While no
 * custom listener is set, the events are dropped.
 */
package com.aliyun.svideo.base.widget.beauty.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar from 0 to 100 in 11 ticks (0, 10, ... 100): the thumb stops on a tick only. The
 * listener hears each change of progress, and each move to another tick as a section change.
 */
public class IndicatorSeekBar extends SeekBar {
    private static final int TICKS = 11;
    private OnSeekBarChangeListener listener;

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Progress counts ticks, not percent: tick 7 stands for the value 70.
        setMax(TICKS - 1);
        super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int tick, boolean fromUser) {
                if (listener != null) {
                    // Tick 4 is reported as 40 and 40.0, with tick 4 as the section. fromUser is
                    // false when the change comes from code, such as setProgress(float).
                    listener.onProgressChanged(IndicatorSeekBar.this, tick * 10, tick * 10f, fromUser);
                    listener.onSectionChanged(IndicatorSeekBar.this, tick, String.valueOf(tick * 10), fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    // getProgress is the current tick, so a touch that starts on tick 3 reports
                    // 30.
                    listener.onStartTrackingTouch(IndicatorSeekBar.this, getProgress() * 10);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
            }
        });
    }

    /**
     * Moves the thumb to the tick nearest to progress (0..100).
     */
    public void setProgress(float progress) {
        // Divides in float, then rounds. 44 gives 4.4 and so tick 4 (40); 45 gives 4.5, which
        // rounds to tick 5 (50). The int setProgress then clamps the result to 0..10.
        setProgress(Math.round(progress / 10));
    }

    public void setOnSeekChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSeekBarChangeListener {
        void onStartTrackingTouch(IndicatorSeekBar seekBar, int progress);

        void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch);

        void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String tickBelowText, boolean fromUserTouch);

        void onStopTrackingTouch(IndicatorSeekBar seekBar);
    }
}
