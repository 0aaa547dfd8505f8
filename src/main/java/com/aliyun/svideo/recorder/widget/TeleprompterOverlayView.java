/*
 * Shows the application's script text in a floating panel over the recorder that can be dragged,
 * resized and restyled through a settings chooser. In manual mode, once videoPlayStateChanged
 * reports recording, drawFirstLine highlights the opening lines one by one on the main-thread
 * handler, then setupScrollControl starts a background loop that sleeps and posts one-pixel scroll
 * steps until the bottom, where drawNextLine highlights the lines left. In AI mode user scrolling
 * is off and findText matches recognised speech against the script, moving the highlight and
 * scroll through changeReadPosition. A background watchdog stops recording after ten seconds
 * without recognised text. All runnables share one handler and a set of flags, so pauseScroll
 * stops everything at once and reset returns highlight and scroll to the top.
 */
package com.aliyun.svideo.recorder.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.aliyun.svideo.base.BaseChooser;
import com.aliyun.svideo.base.MyApplication;
import com.aliyun.svideo.recorder.AUIVideoRecorderActivity;
import com.aliyun.svideo.recorder.R;
import com.aliyun.svideo.recorder.views.control.AUIControlView;
import com.aliyun.svideo.recorder.views.prompt.PromptChooser;
import com.aliyun.svideo.recorder.views.prompt.PromptSettingView;
import com.aliyun.ugsv.common.utils.ScreenUtils;
import com.aliyun.ugsv.common.utils.ThreadUtils;
import com.aliyun.ugsv.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class TeleprompterOverlayView extends FrameLayout {
    private static final String TAG = "TeleprompterOverlayView";
    private static final int MIN_SCROLL_DELAY = 10; // 最小滚动间隔（毫秒）
    private static final int MAX_SCROLL_DELAY = 50; // 最大滚动间隔（毫秒）
    private static final int DEFAULT_AI_DELAY = 30; // AI 默认滚动间隔（毫秒）
    /**
     * Each new target moves currentScrollDelay by a fifth of the gap, e.g. current 30 and target
     * 50 give 30 + 20/5 = 34.
     */
    private static final int SMOOTHING_FACTOR = 5; // 平滑过渡因子
    private Button btnExpand, btnSetting;
    private LinearLayout contentContainer;
    private MyScrollView scrollView;
    private ScrollEditText editText;
    /**
     * Shared by the drag handle and the resize handle; each ACTION_DOWN reloads them, so every
     * move is measured from the previous event of the same gesture.
     */
    private float lastX = 0, lastY = 0;
    private FrameLayout container, flBg,flChangeState;
    private PromptChooser promptChooser;
    private ImageView ivState, ivZoom, ivSetting, ivEdit, ivPre10, ivNext10;
    private boolean isAiSpeedEnabled = false;
    private boolean isExpand = true;
    private float mAlpha = 0.8f;
    /**
     * Seconds per line: the worker sleeps rate*1000/lineHeight ms per pixel, so one line passes in
     * about this many seconds, and the render runnables step one line every rate*1000 ms.
     */
    private float mCurrentRate = 3.0f;
    /**
     * Average pixel height of one line, layout height divided by line count; 0 means not measured
     * yet, in which case the worker loop measures it itself.
     */
    private int mLineHeight = 0;
    /**
     * True selects speech-driven positioning; drawFirstLine only starts the automatic scroll when
     * this is false, and the scroll listener only recolours lines when it is false.
     */
    public Boolean scollByAI = false;
    /**
     * True while recording, set by videoPlayStateChanged; it gates drawFirstLine, blocks editing
     * and makes a mode switch stop the recording.
     */
    public Boolean canScroll = false;
    /**
     * Pixels moved by each posted scroll step.
     */
    private int scrollSpeed = 1;
    /**
     * Main-looper handler through which every worker thread reaches the views; pauseScroll and
     * release empty it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean isScrolling = true;
    /**
     * Holds at most ten recent results; the oldest is removed first.
     */
    private List<SpeechRecognitionResult> speechResults = new ArrayList<>();
    private int currentScrollDelay = DEFAULT_AI_DELAY;


    /**
     * Index of the last highlighted line, -1 for none; in manual mode the render runnables and
     * scroll listener advance it, in AI mode targetText starts its search at this line.
     */
    private int mCurrReadLine = -1;
    /**
     * Character index up to which the script is highlighted in AI mode, -1 before any match; moved
     * by findText and the back and forward buttons.
     */
    private int mCurrReadPosition = -1;

    /**
     * True while a findText lookup is queued; recognised text arriving meanwhile is dropped.
     */
    private boolean isHandling = false;
    private int firstLine = 2;
    /**
     * Volatile because the scroll worker reads it while the main thread clears it.
     */
    private volatile boolean isRunning = false;
    /**
     * Counts the scroll workers started; a worker left over from before a pause stops at its next
     * check instead of scrolling beside the new one.
     */
    private volatile int scrollWorker = 0;
    /**
     * Checked by the top render runnable before each step; clearing it ends that chain.
     */
    private boolean isTopRending = false;
    /**
     * Checked by the bottom render runnable before each step; clearing it ends that chain.
     */
    private boolean isBottomRending = false;
    private Runnable topRenderRunnable;
    private Runnable bottomRenderRunnable;

    /**
     * Time of the latest findText call; the watchdog compares the clock against it.
     */
    private long lastReceTime;
    private volatile boolean isCheckingVoice=false;
    /** Counts the silence watchdogs started; an older one stops at its next check. */
    private volatile int voiceCheck = 0;
    /**
     * Incremented once per watchdog pass, about once a second, while speech checking runs; this
     * class never resets it.
     */
    public int totalSeconds=0;
    public TeleprompterOverlayView(Context context) {
        super(context);
        init(context);
    }

    public TeleprompterOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TeleprompterOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Requires a context that is an Activity whose application is MyApplication, since script text
     * and saved settings are read from it; the last step, drawFirstLine(true), does nothing unless
     * recording in manual mode is already on.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_teleprompter_overlay, this, true);
        contentContainer = findViewById(R.id.contentContainer);
        flBg = findViewById(R.id.fl_bg);
        flBg.setAlpha(mAlpha);
        container = findViewById(R.id.container);
        scrollView = findViewById(R.id.scrollView);
        scrollView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // A user drag pauses the automatic scroll when it starts and resumes it when it stops, so
        // the loop and the finger do not move the view at once.
        scrollView.setmLisenter(new MyScrollView.OnScrollChangeListener() {
            @Override
            public void onChange(boolean smoothScroll) {
                if (!scollByAI) {
                    // Throttles recolouring to one post per 100 ms; scroll events every 16 ms
                    // yield roughly one update per six events.
                    if ((System.currentTimeMillis() - lastHandlerScroll) > 100) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                Log.e(TAG, "run: 滚动修改颜色");
                                // The returned line index becomes mCurrReadLine, so later
                                // highlighting continues from where the user scrolled.
                                mCurrReadLine = editText.updateTextColors(scrollView.getScrollY(), -1);

                            }
                        });
                        lastHandlerScroll = System.currentTimeMillis();
                    }

                }
            }

            @Override
            public void onScrollStart(MyScrollView scrollView) {
                Log.e(TAG, "run: 开始滚动");
                pauseScroll();
            }

            @Override
            public void onScrollStop(MyScrollView scrollView) {
                Log.e(TAG, "run: 停止滚动");
                resumeScroll();
            }
        });

        editText = findViewById(R.id.editText);
        btnExpand = findViewById(R.id.btnExpand);
        btnSetting = findViewById(R.id.btnSetting);
        ivState = findViewById(R.id.iv_state);
        ivZoom = findViewById(R.id.iv_zoom);
        flChangeState=findViewById(R.id.fl_change_state);
        // Hides or shows the panel body and its background together; the icon switches to match.
        flChangeState.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentContainer.getVisibility() == View.VISIBLE) {
                    contentContainer.setVisibility(View.GONE);
                    flBg.setVisibility(View.GONE);
                    ivState.setImageResource(R.mipmap.ic_word_down);
                } else {
                    flBg.setVisibility(View.VISIBLE);
                    contentContainer.setVisibility(View.VISIBLE);
                    ivState.setImageResource(R.mipmap.ic_word_up);
                }
            }
        });
        ivSetting = findViewById(R.id.iv_setting);
        ivEdit = findViewById(R.id.iv_edit);
        ivPre10 = findViewById(R.id.iv_towords);
        ivNext10 = findViewById(R.id.iv_afterwords);
        ivPre10.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only usable in AI mode; positions below 10 go to -1, clearing the highlight
                // instead of going negative, e.g. 7 becomes -1 and 25 becomes 15.
                if (scollByAI) {
                    // 阅读位置回退10个字符
                    if (mCurrReadPosition < 10) {
                        mCurrReadPosition = -1;
                    } else {
                        mCurrReadPosition -= 10;

                    }
                    changeReadPosition();
                } else {
                    ToastUtil.showToast(getContext(), "开启AI语速才可使用");
                }

            }
        });

        ivNext10.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamps at the text end, e.g. with 100 characters position 95 becomes 100 and 80
                // becomes 90.
                if (scollByAI) {
                    // 阅读位置前进10个字符
                    if (mCurrReadPosition > editText.getText().length() - 10) {
                        mCurrReadPosition = editText.getText().length();

                    } else {
                        mCurrReadPosition += 10;
                    }
                    changeReadPosition();
                } else {
                    ToastUtil.showToast(getContext(), "开启AI语速才可使用");
                }
            }
        });
        ivSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Created once on first tap and reused, so its listeners are bound only once.
                if (promptChooser == null) {
                    promptChooser = new PromptChooser();
                    promptChooser.setOnSettingChangeListener(new PromptSettingView.OnSettingChangeListener() {
                        @Override
                        public void onAlphaChanged(float alpha) {
                            Log.e(TAG, "onAlphaChanged");
                            flBg.setAlpha(alpha);
                        }

                        @Override
                        public void onFontSizeChanged(float fontSize) {
                            // Line positions change with the font, so scrolling pauses, the height
                            // is remeasured after relayout and highlight and scroll go back to the
                            // top; onEndChangeFont resumes.
                            pauseScroll();
                            editText.setTextSize(fontSize);
                            calculateLineHeight(editText);
                            reset();
                        }

                        @Override
                        public void onScroollRateChanged(float rate) {
                            Log.e(TAG, "onScroollRateChanged");
                            // Takes effect at the next loop pass or render step, since both read
                            // mCurrentRate each time.
                            mCurrentRate = rate;
                        }

                        @Override
                        public void onAISpeedStateChanged(boolean isEnable) {
                            Log.e(TAG, "onAISpeedStateChanged");
                            // AI mode blocks user scrolling and resizing; either way the old
                            // position no longer applies, so scrolling pauses and resets.
                            scollByAI = isEnable;
                            if (scollByAI) {
                                scrollView.setCanScroollByUser(false);
                                ivZoom.setEnabled(false);
                            } else {
                                scrollView.setCanScroollByUser(true);
                                ivZoom.setEnabled(true);

                            }

                            pauseScroll();
                            reset();
                            // 录制中切换模式时停止录制
                            if (canScroll) {
                                ((AUIControlView) getParent()).mListener.onStopRecordClick();
                            }

                        }

                        @Override
                        public void onStartChangeFont() {
                            Log.e(TAG, "onFontSizeChanged");
                        }

                        @Override
                        public void onEndChangeFont() {
                            resumeScroll();
                        }
                    });
                    promptChooser.setDismissListener(new BaseChooser.DialogVisibleListener() {
                        @Override
                        public void onDialogShow() {

                        }

                        @Override
                        public void onDialogDismiss() {

                        }
                    });
                }

                // Prevents showing the chooser a second time while it is already added.
                if (promptChooser.isAdded()) {
                    return;
                }

                // The chooser is shown only from an AppCompatActivity, which supplies the fragment
                // manager.
                if (context instanceof AppCompatActivity) {
                    promptChooser.show(((AppCompatActivity) context).getSupportFragmentManager(), "prompt");
                }
            }
        });
        ivEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // editFlg "0" forbids editing and editing is blocked while recording; otherwise
                // the tap leaves through onBackPressed, which needs an AUIVideoRecorderActivity
                // context.
                if (((MyApplication) ((Activity) getContext()).getApplication()).editFlg.equals("0")) {
                    ToastUtil.showToast(getContext(), "不允许编辑");
                    return;
                }
                if (canScroll) {
                    ToastUtil.showToast(getContext(), "录制过程中不允许编辑");
                    return;
                } else {
                    ((AUIVideoRecorderActivity) getContext()).onBackPressed();
                }

            }
        });

        // Not focusable, so the text is display-only and taps do not bring up the keyboard.
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        String content=((MyApplication)((Activity)getContext()).getApplication()).content;
        editText.setText(content);
        setupDrag();
        // 恢复保存的设置
        int sizeIndex = 5, backgroundIndex, speedIndex = 5;
        // Saved values are 1-based strings, hence the minus one; a size failure leaves size,
        // background and speed at index 5, a background failure keeps the size but uses 5 for
        // background and speed, and a speed failure alone leaves speed at 5.
        try {
            sizeIndex = Integer.parseInt(((MyApplication) ((Activity) getContext()).getApplication()).size) - 1;
            backgroundIndex = Integer.parseInt(((MyApplication) ((Activity) getContext()).getApplication()).background) - 1;
            try {
                speedIndex = Integer.parseInt(((MyApplication) ((Activity) getContext()).getApplication()).speed) - 1;
            } catch (Exception e) {
            }
        } catch (Exception e) {
            backgroundIndex = 5;
        }
        // Indexes into the PromptSettingView tables, which must hold these indices.
        mCurrentRate = PromptSettingView.scrollRate[speedIndex];
        flBg.setAlpha(PromptSettingView.alphas[backgroundIndex]);
        // aiSpeedFlg "1" starts in AI mode with the same view changes as turning it on in the
        // chooser.
        if (((MyApplication) ((Activity) getContext()).getApplication()).aiSpeedFlg.equals("1")) {
            scollByAI = true;
            scrollView.setCanScroollByUser(false);
            ivZoom.setEnabled(false);
        }
        editText.setTextSize(PromptSettingView.fontSize[sizeIndex]);
        calculateLineHeight(editText);
        drawFirstLine(true);
    }


    /**
     * Screen size and bar heights are read once here and bound the drag for the life of the
     * listener.
     */
    private void setupDrag() {
        ImageView dragHandle = findViewById(R.id.btnDrag);
        int width = ScreenUtils.getRealWidth(getContext());
        int height = ScreenUtils.getRealHeight(getContext());
        int titleHeigt = getResources().getDimensionPixelSize(R.dimen.ugsv_recorder_top_bar_height);
        int bottomHeigt = getResources().getDimensionPixelSize(R.dimen.ugsv_recorder_bottom_height);
        dragHandle.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - lastX;
                    float dy = event.getRawY() - lastY;

                    // Keeps the panel inside the screen width, e.g. width 1080 and panel 600 turn
                    // newX 700 into 480.
                    float newX = container.getX() + dx;
                    if (newX <= 0) {
                        newX = 0;
                    }
                    if (contentContainer.getWidth() + newX > width) {
                        newX = width - contentContainer.getWidth();
                    }
                    container.setX(newX);
                    // The lower bound is the screen height minus the top and bottom bars, so the
                    // panel stays out of both.
                    float newY = container.getY() + dy;
                    if (newY <= 0) {
                        newY = 0;
                    }
                    if (contentContainer.getHeight() + newY > (height - bottomHeigt - titleHeigt)) {
                        newY = (height - bottomHeigt - titleHeigt) - contentContainer.getHeight();
                    }
                    container.setY(newY);

                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    break;
            }
            return true;
        });

        ivZoom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        // Resizing rewraps the text, so scrolling pauses and resets now, and
                        // ACTION_UP remeasures and resumes.
                        pauseScroll();
                        reset();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float deltaX = event.getRawX() - lastX;
                        float deltaY = event.getRawY() - lastY;
                        ViewGroup.LayoutParams layoutParams = contentContainer.getLayoutParams();
                        int width = contentContainer.getWidth();
                        int height = contentContainer.getHeight();
                        Log.e(TAG, "onTouch: " + width + "," + height);
                        int newWidth = (int) (width + deltaX);
                        int newHeight = (int) (height + deltaY);

                        // 限制最大和最小尺寸
                        int topBarHeight = getResources().getDimensionPixelSize(R.dimen.ugsv_recorder_top_bar_height);
                        int bottomHeight = getResources().getDimensionPixelSize(R.dimen.ugsv_recorder_bottom_height);
                        int minWidth = dpToPx(200);   // 最小宽度200dp
                        int minHeight = dpToPx(200);  // 最小高度200dp
                        int maxWidth = ScreenUtils.getWidth(getContext()) - dpToPx(30); // 屏幕宽度减去30dp
                        int maxHeight = ScreenUtils.getHeight(getContext()) - topBarHeight - bottomHeight; // 屏幕高度减去顶部栏和底部栏

                        // Clamps to [200dp, screen width - 30dp] and [200dp, usable height], e.g.
                        // at density 3 the minimum is 600 px.
                        newWidth = Math.max(minWidth, newWidth);
                        newWidth = Math.min(maxWidth, newWidth);
                        newHeight = Math.max(minHeight, newHeight);
                        newHeight = Math.min(maxHeight, newHeight);

                        // 应用新尺寸
                        layoutParams.width = newWidth;
                        layoutParams.height = newHeight;

                        contentContainer.setLayoutParams(layoutParams);
                        // The background gets the same LayoutParams object, so it always matches
                        // the text panel's size.
                        flBg.setLayoutParams(layoutParams);
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // The remeasure is posted, so it runs after the layout pass that the new
                        // size triggers.
                        calculateLineHeight(editText);
                        resumeScroll();
                        break;
                }
                return true;
            }
        });

    }

    /**
     * Goes through drawFirstLine(false), which posts at once; if the first lines are already
     * highlighted it starts the scroll loop straight away, and it does nothing outside manual
     * recording.
     */
    private void resumeScroll() {
        Log.e(TAG, "resumeScroll:resumeScroll ");
        drawFirstLine(false);
    }

    /**
     * Clearing the flags stops the worker loop and any render runnable at their next check.
     * Removing every callback also drops queued scroll steps and pending findText posts, so
     * isHandling is cleared too and the next recognised text is looked up.
     */
    private void pauseScroll() {
        isRunning = false;
        isBottomRending = false;
        isTopRending = false;
        isHandling = false;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Drops the render runnables, clears all highlighting and jumps to the top; callers pause
     * first so no queued step re-highlights afterwards.
     */
    private void reset() {
        topRenderRunnable = null;
        bottomRenderRunnable = null;
        mCurrReadLine = -1;
        editText.updateToLine(-1);
        scrollView.scroll_to2(0, 0);
    }


    /**
     * Each call bumps scrollWorker, so a loop started earlier ends at its next check.
     */
    private void setupScrollControl() {
        Log.e(TAG, "setupScrollControl: 启动线程");

        isRunning = true;
        final int worker = ++scrollWorker;

        ThreadUtils.runOnSubThread(new Runnable() {

            @Override
            public void run() {

                // The loop runs until pauseScroll, or reaching the bottom, sets isRunning to
                // false, or a newer worker starts.
                while (isRunning && worker == scrollWorker) {
                    if (mLineHeight <= 0) {
                        int height = editText.getLayout().getHeight();
                        int lineCount = editText.getLayout().getLineCount();
                        mLineHeight = height / lineCount;
                    }
                    // Pixels scroll at rate*1000/lineHeight ms each, e.g. rate 3.0 and 60 px lines
                    // give 50 ms, one line in 3 s; 400 px lines give 8 ms, raised to the 10 ms
                    // floor.
                    int delay = Math.round(mCurrentRate * 1000 / mLineHeight);
                    if (delay < MIN_SCROLL_DELAY) {
                        delay = MIN_SCROLL_DELAY;
                    }


                    // 获取当前滚动位置和内容高度
                    int scrollY = scrollView.getScrollY();
                    int scrollViewHeight = scrollView.getHeight();
                    int contentHeight = scrollView.getChildAt(0).getHeight();
                    // 滚动到底部后，逐行高亮剩余内容并停止滚动
                    if (contentHeight - (scrollViewHeight + scrollY) <= 1) {
                        // Within one pixel of the bottom counts as bottom; drawNextLine highlights
                        // the remaining lines and the loop then exits.
                        Log.d(TAG, "Scrolled to bottom, resetting to top.");
                        drawNextLine();
                        isRunning = false;

                    } else {

                        try {
                            Log.d(TAG, "sleep:"+delay);
                            // The sleep happens on the worker; the scroll step itself is posted so
                            // it runs on the main thread.
                            Thread.sleep(delay);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.scroll_By(0, scrollSpeed);
                                }
                            });
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                    }


                }
            }
        });
    }

    /**
     * Truncates toward zero, e.g. 200 dp at density 2.75 gives 550 px.
     */
    private int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    /**
     * 处理来自语音识别模块的回调
     *
     * @param text      识别的文本内容
     * @param startTime 语音开始时间（毫秒）
     * @param endTime   语音结束时间（毫秒）
     */
    public void handleSpeechRecognitionResult(String text, long startTime, long endTime) {
        // Results are recorded only while isAiSpeedEnabled is set.
        if (!isAiSpeedEnabled) {
            Log.d(TAG, "AI speed is disabled, ignoring speech recognition result");
            return;
        }

        // 添加新的识别结果到列表中
        speechResults.add(new SpeechRecognitionResult(text, startTime, endTime));

        // 只保留最近的10条识别结果
        if (speechResults.size() > 10) {
            speechResults.remove(0);
        }

        // 根据最近的语音识别结果更新滚动延迟
        int newDelay = calculateScrollDelay();
        smoothScrollDelayTransition(newDelay);

        Log.d(TAG, "Speech recognition result processed. New delay: " + newDelay + "ms");
    }

    // 根据语音识别结果计算滚动延迟
    private int calculateScrollDelay() {
        if (speechResults.isEmpty()) {
            return DEFAULT_AI_DELAY;
        }

        // Words are counted by splitting on whitespace; e.g. 30 words over 6000 ms is 5 per
        // second, giving 30/(5/3) = 18 ms, while 1.5 per second gives 60, clamped to 50.
        double totalWords = 0;
        long totalDuration = 0;

        for (SpeechRecognitionResult result : speechResults) {
            totalWords += result.text.split("\\s+").length;
            totalDuration += (result.endTime - result.startTime);
        }

        // Zero total duration would divide by zero, so the default is returned.
        if (totalDuration == 0) {
            return DEFAULT_AI_DELAY;
        }

        // 计算每秒的词数
        double wordsPerSecond = totalWords / (totalDuration / 1000.0);

        // 假设正常阅读速度为每秒 3 个词
        double normalWordsPerSecond = 3.0;

        // 根据实际语速和正常语速的比例调整延迟
        int delay = (int) (DEFAULT_AI_DELAY / (wordsPerSecond / normalWordsPerSecond));

        // 确保延迟在合理范围内
        return Math.max(MIN_SCROLL_DELAY, Math.min(MAX_SCROLL_DELAY, delay));
    }

    // 平滑过渡到新的滚动延迟
    private void smoothScrollDelayTransition(int targetDelay) {
        // Integer steps toward the target; a gap of 1 or less is taken whole, larger gaps move by
        // gap/5.
        int delayDiff = targetDelay - currentScrollDelay;
        if (Math.abs(delayDiff) <= 1) {
            currentScrollDelay = targetDelay;
        } else {
            currentScrollDelay += delayDiff / SMOOTHING_FACTOR;
        }
    }

    /**
     * Posted so the layout exists and reflects the latest size; e.g. 1200 px over 20 lines gives
     * 60.
     */
    private void calculateLineHeight(EditText editText) {
        editText.post(new Runnable() {
            @Override
            public void run() {
                int height = editText.getLayout().getHeight();
                int lineCount = editText.getLayout().getLineCount();
                mLineHeight = height / lineCount;
                Log.e(TAG, "mlineHeigt===" + mLineHeight);
            }
        });
    }


    private long lastHandlerScroll = 0;

    /**
     * Searches from the later of startIndex and the current line's start, within the first
     * punctuation-delimited segment, then the second; it returns the index just past the match, or
     * -1.
     */
    private int targetText(String text, int startIndex) {
        String content = editText.getText().toString();
        int currentLineStartIndex = editText.getLayout().getLineStart(mCurrReadLine);
        Log.e(TAG, "当前行开始索引" + currentLineStartIndex);
        if (currentLineStartIndex >= startIndex) {
            startIndex = currentLineStartIndex;
        }

        // Requires mCurrReadLine to be valid; findText raises a negative value to 0 before calling
        // this.
        String tempContent = content.substring(startIndex);
        String regex = "[，。！？；,.!?;]";
        String[] segments = tempContent.split(regex);
        if (segments.length > 0) {
            Log.e(TAG, "arr0:" + segments[0]);
            int index = segments[0].indexOf(text);
            if (index >= 0) {
                Log.e(TAG, "设置mCurrReadPosition：" + index + ",+lenght==" + text.length());
                return startIndex + index + text.length();
            } else {
                if (segments.length > 1) {
                    Log.e(TAG, "arr1:" + segments[1]);
                    index = segments[1].indexOf(text);
                    if (index < 0) {
                        return -1;
                    }
                    Log.e(TAG, "设置mCurrReadPosition2：" + index + ",+lenght==" + text.length() + ",arr0:" + segments[0].length());
                    // Adds the first segment and its one-character separator, e.g. remaining
                    // "你好，世界" and text "世界" give start + 2 + 1 + 0 + 2 = start + 5.
                    return startIndex + segments[0].length() + 1 + index + text.length();
                } else {
                    return -1;
                }


            }
        } else {
            return -1;
        }
    }

    /**
     * The receive time is recorded even when the text is dropped, so the watchdog sees speech
     * activity; only one lookup is queued at a time.
     */
    public void findText(String text) {
        lastReceTime=System.currentTimeMillis();

        if (isHandling) {
            return;
        }
        isHandling = true;
        handler.post(new Runnable() {
            @Override
            public void run() {

                if (mCurrReadLine < 0) {
                    mCurrReadLine = 0;
                }
                int readPosition = targetText(text, mCurrReadPosition);
                // A -1 result, meaning no match, leaves the read position unchanged.
                if (readPosition > 0) {
                    mCurrReadPosition = readPosition;
                    changeReadPosition();
                }

                isHandling = false;
            }
        });
    }

    /**
     * Starts from mCurrReadLine and highlights one more line every rate seconds until the line
     * count is reached or isBottomRending is cleared.
     */
    private void drawNextLine() {
        isBottomRending = true;
        bottomRenderRunnable = new Runnable() {

            @Override
            public void run() {
                int count = editText.getLayout().getLineCount();
                if (mCurrReadLine < count && isBottomRending) {
                    editText.updateToLine(mCurrReadLine);
                    mCurrReadLine++;
                    Log.e(TAG, "updateNextLine" + mCurrReadLine);
                    handler.postDelayed(this, Math.round(mCurrentRate * 1000));
                }
            }
        };
        handler.post(bottomRenderRunnable);
    }

    /**
     * True delays the first step by rate seconds, false runs it at once; highlighting goes from
     * mCurrReadLine up to line firstLine - 1, then setupScrollControl starts the scroll.
     */
    private void drawFirstLine(boolean isFast) {
        if (canScroll && !scollByAI) {
            isTopRending = true;
            topRenderRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mCurrReadLine < firstLine - 1 && isTopRending) {

                        mCurrReadLine++;
                        editText.updateToLine(mCurrReadLine);
                        handler.postDelayed(this, Math.round(mCurrentRate * 1000));
                    } else {
                        topRenderRunnable = null;
                        setupScrollControl();
                    }
                }
            };
            if (isFast) {
                handler.postDelayed(topRenderRunnable, Math.round(mCurrentRate * 1000));
            } else {
                handler.post(topRenderRunnable);
            }

        }

    }


    /**
     * Finds the line that holds mCurrReadPosition, highlights up to that index, and scrolls so the
     * line sits firstLine lines below the top, or to the top for the first lines.
     */
    private void changeReadPosition() {
        // Takes the first line whose start..end range holds the position, so an index shared by
        // two lines picks the earlier; -1 matches no line and scrolls to the top.
        int totalLineCount = editText.getLayout().getLineCount();
        int readLine = -1;
        // 查找当前阅读位置所在的行
        for (int i = 0; i < totalLineCount; i++) {
            int startIndex = editText.getLayout().getLineStart(i);
            int endIndex = editText.getLayout().getLineEnd(i);
            if (startIndex <= mCurrReadPosition && endIndex >= mCurrReadPosition) {
                readLine = i;
                break;
            }
        }
        editText.updateToTargetIndex(mCurrReadPosition);
        if (readLine > firstLine) {

            int topLineIndex = readLine - firstLine;
            int y = editText.getLayout().getLineTop(topLineIndex);
            scrollView.scroll_to(0, y);
        } else {
            scrollView.scroll_to(0, 0);
        }
    }

    /**
     * One recognised phrase; endTime - startTime is its duration in calculateScrollDelay.
     */
    private static class SpeechRecognitionResult {
        String text;
        long startTime;
        long endTime;

        SpeechRecognitionResult(String text, long startTime, long endTime) {
            this.text = text;
            this.startTime = startTime;
            this.endTime = endTime;
        }
    }

    // 释放资源时移除所有回调
    public void release() {
        isCheckingVoice=false;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Acts only on a change: start begins speech recognition and the watchdog in AI mode, then
     * resumeScroll; stop ends recognition and pauses.
     */
    public void videoPlayStateChanged(boolean canScorll) {
        if (this.canScroll != canScorll) {
            this.canScroll = canScorll;
            if (canScorll) {
                Log.e(TAG, "videoPlayStateChanged: 开始录制");
                if (scollByAI) {
                    ((AUIVideoRecorderActivity) getContext()).changeSpeechState(true);
                    //开始录制语音识别
                    isCheckingVoice=true;
                    // Bumping voiceCheck ends any earlier watchdog, and resetting lastReceTime
                    // gives this one a full ten seconds.
                    final int check = ++voiceCheck;
                    lastReceTime=System.currentTimeMillis();
                    ThreadUtils.runOnSubThread(new Runnable() {
                        @Override
                        public void run() {
                            while (isCheckingVoice && check == voiceCheck) {
                                // Ten seconds without findText stops recording through the
                                // parent's listener, shows the tip and stops recognition; the
                                // parent must be an AUIControlView.
                                if (System.currentTimeMillis() - lastReceTime >= 10000) {
                                    //弹框，并且停止录制刷新ui
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((AUIControlView) getParent()).mListener.onStopRecordClick();
                                            showCloseTip();
                                            ((AUIVideoRecorderActivity) getContext()).changeSpeechState(false);
                                            isCheckingVoice=false;
                                        }
                                    });
                                }
                                totalSeconds++;
                                try {
                                    // One pass per second, which is what totalSeconds counts.
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    throw new RuntimeException(e);
                                }
                            }

                        }
                    });


                }
                resumeScroll();
            } else {
                Log.e(TAG, "videoPlayStateChanged: 停止录制");
                if (scollByAI) {
                    ((AUIVideoRecorderActivity) getContext()).changeSpeechState(false);
                    isCheckingVoice=false;
                }
                pauseScroll();
            }
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside taps; only confirm closes it, and that
     * also restarts recording through the parent's listener.
     */
    public void showCloseTip() {
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_tip2);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AUIControlView) getParent()).mListener.onStartRecordClick();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes posted runnables so none touch the views after detachment, and ends the scroll
        // loop.
        isRunning = false;
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
