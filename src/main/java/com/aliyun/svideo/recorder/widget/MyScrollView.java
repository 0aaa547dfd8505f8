/*
 * Extends ScrollView to report scroll start, each position change and scroll stop to an
 * OnScrollChangeListener, and turns off flinging. A GestureDetector fed from a touch listener
 * marks the start on the first scroll gesture. Stop is found by polling: scrollCheckTask compares
 * getScrollY() with lastScrollY every SCROLL_STOP_DELAY ms until two reads match. A flag can make
 * the view swallow every touch so that only code moves it.
 */
package com.aliyun.svideo.recorder.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    public interface OnScrollChangeListener {
        /**
         * @param smoothScroll Is smooth rolling
         */
        void onChange(boolean smoothScroll);

        /**
         * Called when scrolling begins
         * @param scrollView
         */
        void onScrollStart(MyScrollView scrollView);

        /**
         * Callback when scrolling stops
         * @param scrollView
         */

        void onScrollStop(MyScrollView scrollView);

    }


    public interface OnScrollStateChangedListener {
    }

    private Boolean isSmooth = false;

    private OnScrollChangeListener mLisenter;

    private GestureDetector gestureDetector;

    private static final int SCROLL_STOP_DELAY = 100;
    private Handler handler = new Handler();
    /**
     * True from the first scroll gesture until stop is reported, so onScrollStart and onScrollStop
     * each fire once per scroll.
     */
    private boolean isScrolling;
    private int lastScrollY;

    private OnScrollStateChangedListener listener;
    private boolean canScroollByUser = true;
    /**
     * Each run either reports stop when the position matches the last read, or stores the new
     * position and runs again 100 ms later. Example: onScroll records 300, the next run reads 340
     * and reschedules, and the one after reads 340 again and reports stop.
     */
    private Runnable scrollCheckTask = new Runnable() {

        @Override
        public void run() {
            int currentScrollY = getScrollY();
            if (lastScrollY == currentScrollY) {
                // Rolling stop
                if (isScrolling) {
                    isScrolling = false;
                    if (mLisenter != null) {
                        mLisenter.onScrollStop(MyScrollView.this);
                    }
                }
            } else {
                lastScrollY = currentScrollY; // Remember the latest scroll position
                handler.postDelayed(this, SCROLL_STOP_DELAY); //After a delay, continue checking if scrolling has stopped
            }
        }
    };


    public void setmLisenter(OnScrollChangeListener mLisenter) {
        this.mLisenter = mLisenter;
    }

    public MyScrollView(Context context) {
        super(context);
        init(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!isScrolling) {
                    isScrolling = true;
                    if (mLisenter != null) {
                        mLisenter.onScrollStart(MyScrollView.this); // Scrolling callback
                    }
                }
                // Removing the pending check first keeps only one task queued; during a drag, each
                // move pushes the first check to 100 ms after the latest move.
                handler.removeCallbacks(scrollCheckTask);
                lastScrollY = getScrollY();
                handler.postDelayed(scrollCheckTask, SCROLL_STOP_DELAY); // Check if scrolling has stopped after a delay

                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        });
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming the touch here keeps it from the detector and from ScrollView's own
                // touch handling, so the user cannot scroll.
                if(!canScroollByUser){
                    return true;
                }
                gestureDetector.onTouchEvent(event);
                // Lifting or cancelling starts a fresh check, so stop is still found when no
                // further scroll gesture arrives.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    handler.removeCallbacks(scrollCheckTask);
                    handler.postDelayed(scrollCheckTask, SCROLL_STOP_DELAY);
                }
                // Returning false leaves the touch to ScrollView's onTouchEvent, which does the
                // actual scrolling.
                return false;
            }
        });
    }

    /**
     * Each helper sets isSmooth before moving, so the onChange calls caused by the move carry
     * true.
     */
    public void scroll_to(int x, int y) {
        isSmooth = true;
        smoothScrollTo(x, y);
    }

    public void scroll_to2(int x, int y) {
        isSmooth = true;
        this.scrollTo(x, y);
    }

    public void scroll_By(int x, int y) {
        isSmooth = true;
        this.smoothScrollBy(x, y);
    }

    @Override
    public void fling(int velocityY) {
        // Flinging is disabled
    }

    public void setCanScroollByUser(boolean  canScroollByUser) {
        this.canScroollByUser = canScroollByUser;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (mLisenter != null) {
            mLisenter.onChange(isSmooth);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Null removes every queued callback and message, so scrollCheckTask does not run after
        // the view leaves the window.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
