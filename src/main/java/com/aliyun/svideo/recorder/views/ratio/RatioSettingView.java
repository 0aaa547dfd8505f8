/*
 * Inflates the ratio_setting_view layout and maps its five radio buttons to integer levels in both
 * directions: advancedCheck turns a level into the button to check, and switchIdToLevel turns a
 * checked button back into a level. Both use the same pairs, so a known level passed to
 * setDefaultSelect comes back unchanged. Checking a button from code also runs the group's change
 * callback, so setDefaultSelect reports to the change listener whenever it changes the checked
 * button. Blank-area clicks go to a separate click listener.
 */
package com.aliyun.svideo.recorder.views.ratio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.aliyun.svideo.recorder.R;

/**
 * View of video ratio
 */
public class RatioSettingView extends FrameLayout {

    public interface OnLevelChangeListener {
        void onChangeListener(int value);
    }

    private OnLevelChangeListener mOnRatioLevelChangeListener;
    private OnClickListener mOnBlankClickListener;

    /**
     * Last level from setDefaultSelect or from a button change; button changes update it only
     * while a change listener is set.
     */
    private int mCurrentLevel;
    private RadioGroup mRgAdvancedGroup;

    public RatioSettingView(Context context) {
        this(context, null);
    }

    public RatioSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ratio_setting_view, this);
        mRgAdvancedGroup = findViewById(R.id.radio_advanced_group);
        mRgAdvancedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (mOnRatioLevelChangeListener != null) {
                    mCurrentLevel = switchIdToLevel(checkedId);
                    mOnRatioLevelChangeListener.onChangeListener(mCurrentLevel);
                }
            }
        });

        //Forwards clicks on the blank area to the blank click listener.
        View blankView = findViewById(com.aliyun.svideo.base.R.id.blank_view);
        blankView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnBlankClickListener != null) {
                    mOnBlankClickListener.onClick(view);
                }
            }
        });
    }

    /**
     * set selected proportion
     *
     */
    public void setDefaultSelect(int value) {
        // An unknown value such as 25 is stored as 25 but checks the 9:16 button through the
        // default branch, and any change callback this causes reports 0.
        mCurrentLevel = value;
        advancedCheck(mCurrentLevel);
    }

    /**
     * Selected according to the proportions, need to call setDefaultSelect () parameters
     *
     */
    private void advancedCheck(int level) {
        int checkedResourceId;
        // Levels map 0 to 9:16, 10 to 3:4, 20 to 1:1, 30 to 16:9 and 40 to 4:3; switchIdToLevel
        // must keep the same pairs.
        switch (level) {
            case 0:
                checkedResourceId = R.id.rb_radio_9_16;
                break;
            case 40:
                checkedResourceId = R.id.rb_radio_4_3;
                break;
            case 30:
                checkedResourceId = R.id.rb_radio_16_9;
                break;
            case 10:
                checkedResourceId = R.id.rb_radio_3_4;
                break;
            case 20:
                checkedResourceId = R.id.rb_radio_1_1;
                break;
            default:
                checkedResourceId = R.id.rb_radio_9_16;
                break;
        }

        // RadioGroup.check does not call the change listener when that id is already checked, so
        // setting the current ratio again reports nothing.
        if (mRgAdvancedGroup != null) {
            mRgAdvancedGroup.check(checkedResourceId);
        }
    }

    /**
     * xml contains radioButton id, Agreement value
     *
     */
    private int switchIdToLevel(int id) {
        // An id that matches no button, such as -1 when the group is cleared, stays at level 0.
        int level = 0;
        if (id == R.id.rb_radio_9_16) {
            level = 0;
        } else if (id == R.id.rb_radio_16_9) {
            level = 30;
        } else if (id == R.id.rb_radio_3_4) {
            level = 10;
        } else if (id == R.id.rb_radio_1_1) {
            level = 20;
        } else if (id == R.id.rb_radio_4_3) {
            level = 40;
        }
        return level;
    }

    /**
     * Set proportion change listening event
     *
     */
    public void setOnRatioLevelChangeListener(OnLevelChangeListener listener) {
        mOnRatioLevelChangeListener = listener;
    }

    /**
     * Set blank area listening event
     *
     */
    public void setOnBlankClickListener(OnClickListener listener) {
        mOnBlankClickListener = listener;
    }
}
