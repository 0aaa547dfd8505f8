/*
 * Builds a settings panel from a layout: three tick sliders for scroll rate, font size and
 * background alpha, plus a switch for AI speed mode. Changes are reported through
 * OnSettingChangeListener. Slider progress moves in steps of ten, so a zero-based index i is set
 * as progress i*10 and read back as progress/10 into the static value tables. Starting values are
 * one-based strings on the MyApplication instance. When the switch is on, the speed and font-size
 * rows are hidden; turning it off shows them again at the stored positions.
 */
package com.aliyun.svideo.recorder.views.prompt;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;

import com.aliyun.svideo.base.MyApplication;
import com.aliyun.svideo.base.widget.beauty.seekbar.IndicatorSeekBar;
import com.aliyun.svideo.recorder.R;

public class PromptSettingView extends FrameLayout {

    /**
     * Shared by the blank area and the close icon; while null, clicks on either do nothing.
     */
    private View.OnClickListener mOnBlankClickListener;

    private OnSettingChangeListener mOnSettingChangeListener;

    IndicatorSeekBar isb_speed;
    IndicatorSeekBar isb_font_size;
    IndicatorSeekBar isb_bg_alpah;
    private Switch aiSpeedSwitch;

    int defaultAlphaIndex = 8;
    int defaultFontSizeIndex = 5;
    int defaultScrollRateIndex = 5;

    /**
     * The three tables each hold 11 entries, indexed 0 to 10 by slider position; for example,
     * progress 80 gives index 8 and alpha 0.8. An index outside 0 to 10 would throw
     * ArrayIndexOutOfBoundsException.
     */
    public static float[] alphas = new float[] {0f, 0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f};
    public static float[] fontSize = new float[] {12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22};
    /**
     * Rate falls as the index rises: index 0 gives 5.5 and index 10 gives 0.5, in steps of 0.5.
     */
    public static float[] scrollRate = new float[] {5.5f, 5, 4.5f, 4, 3.5f, 3, 2.5f, 2, 1.5f, 1, 0.5f};


    public PromptSettingView(Context context) {
        this(context, null);
    }

    public PromptSettingView(Context context,
                             AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PromptSettingView(Context context,
                             AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates with this view as the root, so the layout's children become children of this
        // FrameLayout and the findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.prompt_setting_view, this);

        findViewById(com.aliyun.svideo.base.R.id.blank_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBlankClickListener != null) {
                    mOnBlankClickListener.onClick(v);
                }
            }
        });

        findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBlankClickListener != null) {
                    mOnBlankClickListener.onClick(v);
                }
            }
        });

        findViewById(R.id.btn_reset).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a context that is an Activity whose application is MyApplication, or the
                // casts throw ClassCastException. Non-numeric stored strings make parseInt throw
                // NumberFormatException.
                MyApplication application = (MyApplication)((Activity)getContext()).getApplication();
                int sizeIndex = Integer.parseInt(application.size) - 1;
                int backgroundIndex = Integer.parseInt(application.background) - 1;
                int speedIndex = Integer.parseInt(application.speed) - 1;
                String aiSpeedFlg = application.aiSpeedFlg;
                // The stored values are applied in a runnable posted to this view's queue. If
                // setChecked changes the switch state, the switch listener fires, showing or
                // hiding rows and reporting onAISpeedStateChanged.
                post(new Runnable() {
                    @Override
                    public void run() {
                        isb_speed.setProgress(speedIndex * 10f);
                        isb_font_size.setProgress(sizeIndex * 10f);
                        aiSpeedSwitch.setChecked(aiSpeedFlg.equals("1"));
                        isb_bg_alpah.setProgress(backgroundIndex * 10f);
                    }
                });
            }
        });

        isb_speed = findViewById(R.id.isb_speed);
        isb_font_size = findViewById(R.id.isb_font_size);
        isb_bg_alpah = findViewById(R.id.isb_bg_alpha);
        aiSpeedSwitch = findViewById(R.id.switchAiSpeed);

        // Read once at construction; the switch listener below reuses these captured indices,
        // while reset reads the fields again. For example, size "6" gives sizeIndex 5, progress 50
        // and font size 17.
        MyApplication application = (MyApplication)((Activity)getContext()).getApplication();
        int sizeIndex = Integer.parseInt(application.size) - 1;
        int backgroundIndex = Integer.parseInt(application.background) - 1;
        int speedIndex = Integer.parseInt(application.speed) - 1;
        String aiSpeedFlg = application.aiSpeedFlg;

        // 滚动速度
        isb_speed.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar, int progress) {

            }

            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat,
                                          boolean fromUserTouch) {
                // Only non-touch changes, such as setProgress calls, are mapped here by
                // progress/10. Touch changes are reported from onSectionChanged using the tick
                // index.
                if (!fromUserTouch) {
                    if (mOnSettingChangeListener != null) {
                        mOnSettingChangeListener.onScroollRateChanged(scrollRate[progress / 10]);
                    }
                }
            }

            @Override
            public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String tickBelowText,
                                         boolean fromUserTouch) {
                if (fromUserTouch) {
                    if (mOnSettingChangeListener != null) {
                        mOnSettingChangeListener.onScroollRateChanged(scrollRate[thumbPosOnTick]);
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });


        // 文字大小
        isb_font_size.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            // Font drags are bracketed by onStartChangeFont here and onEndChangeFont on stop,
            // around the onFontSizeChanged calls made during the drag.
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar, int progress) {
                if (mOnSettingChangeListener != null) {
                    mOnSettingChangeListener.onStartChangeFont();
                }
            }

            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat,
                                          boolean fromUserTouch) {


                if (!fromUserTouch) {
                    if (mOnSettingChangeListener != null) {
                        mOnSettingChangeListener.onFontSizeChanged(fontSize[progress / 10]);
                    }
                }
            }

            @Override
            public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String tickBelowText,
                                         boolean fromUserTouch) {
                if (fromUserTouch) {
                    if (mOnSettingChangeListener != null) {
                        mOnSettingChangeListener.onFontSizeChanged(fontSize[thumbPosOnTick]);
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                if (mOnSettingChangeListener != null) {
                    mOnSettingChangeListener.onEndChangeFont();
                }
            }
        });

        // 初始进度与背景透明度
        isb_bg_alpah.setProgress(backgroundIndex * 10f);
        // These run inside the constructor, before any outer listener can be set, so the initial
        // font and speed positions are not forwarded even though their listeners are attached.
        isb_font_size.setProgress(sizeIndex * 10f);
        isb_speed.setProgress(speedIndex * 10f);
        // Attached only after the initial setProgress above, so the starting alpha position never
        // reaches this listener.
        isb_bg_alpah.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar, int progress) {

            }

            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat,
                                          boolean fromUserTouch) {

                if (!fromUserTouch) {
                    if (mOnSettingChangeListener != null) {
                        mOnSettingChangeListener.onAlphaChanged(alphas[progress / 10]);
                    }
                }
            }

            @Override
            public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String tickBelowText,
                                         boolean fromUserTouch) {
                if (fromUserTouch) {
                    if (mOnSettingChangeListener != null) {
                        mOnSettingChangeListener.onAlphaChanged(alphas[thumbPosOnTick]);
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });

        // Ai速度设置
        if ("1".equals(aiSpeedFlg)) {
            //开启言语动态速度按钮
            
            findViewById(R.id.ll_speed).setVisibility(View.GONE);
            // With the flag set to "1", both rows start hidden, which matches what the switch
            // listener does when the switch is checked.
            findViewById(R.id.ll_font_size).setVisibility(View.GONE);

        }

        // Set before the change listener is attached, so this initial state does not run the
        // handler below.
        aiSpeedSwitch.setChecked(aiSpeedFlg.equals("1"));

        aiSpeedSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    
                    // Turning the switch off puts both sliders back at the indices captured at
                    // construction. These setProgress calls report font size and scroll rate
                    // through the non-touch path before the rows are shown again.
                    isb_font_size.setProgress(sizeIndex * 10f);
                    isb_speed.setProgress(speedIndex * 10f);
                    findViewById(R.id.ll_speed).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_font_size).setVisibility(View.VISIBLE);
                } else {

                    findViewById(R.id.ll_speed).setVisibility(View.GONE);
                    findViewById(R.id.ll_font_size).setVisibility(View.GONE);
                }
                // Sent after the visibility and slider updates, for both on and off.
                if (mOnSettingChangeListener != null) {
                    mOnSettingChangeListener.onAISpeedStateChanged(isChecked);
                }
            }
        });

    }


    public void setmOnBlankClickListener(View.OnClickListener mOnBlankClickListener) {
        this.mOnBlankClickListener = mOnBlankClickListener;
    }

    public OnSettingChangeListener getmOnSettingChangeListener() {
        return mOnSettingChangeListener;
    }

    public void setmOnSettingChangeListener(OnSettingChangeListener mOnSettingChangeListener) {
        this.mOnSettingChangeListener = mOnSettingChangeListener;
    }

    /**
     * Each float argument is an entry from the matching static table: alphas, fontSize or
     * scrollRate.
     */
    public interface OnSettingChangeListener {

        void onAlphaChanged(float alahpa);

        void onFontSizeChanged(float fontsize);

        void onScroollRateChanged(float rate);

        void onAISpeedStateChanged(boolean isStart);

        void onStartChangeFont();

        void onEndChangeFont();
    }
}
