/*
 * Takes all of the slider's geometry from the view's size. The thumb radius is half the height,
 * and the track runs from one radius in to one radius short of the right edge, so the thumb stays
 * inside the view. onDraw maps progress to a point on that track, and onTouchEvent maps a touch
 * back to progress through setProgress.
 */
package com.aliyun.svideo.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal slider from 0 to 100: a track, its filled part and a round thumb. Dragging or
 * setProgress moves it and tells the listener.
 */
public class ProgressSliderView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private OnProgressChangeListener onProgressChangeListener;

    /**
     * Only the XML constructor exists, so the view is made by inflating a layout.
     */
    public ProgressSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0xFF595F79);
        fillPaint.setColor(0xFF38F3BD);
    }

    public int getProgress() {
        return progress;
    }

    /** Clamped to 0..100. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
        // The listener hears every call, including values set from code and values equal to the
        // current one.
        if (onProgressChangeListener != null) {
            onProgressChangeListener.onProgressChanged(this.progress);
        }
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        onProgressChangeListener = listener;
    }

    private float thumbRadius() {
        return getHeight() / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = thumbRadius();
        float centerY = getHeight() / 2f;
        // The bar is a third of the view's height thick, centred on the thumb.
        float half = radius / 3;
        float start = radius;
        float end = getWidth() - radius;
        // E.g. width 200 and height 20 give radius 10 and a track from 10 to 190; progress 50 puts
        // the thumb at x 100.
        float x = start + (end - start) * progress / 100f;
        canvas.drawRect(start, centerY - half, end, centerY + half, trackPaint);
        canvas.drawRect(start, centerY - half, x, centerY + half, fillPaint);
        canvas.drawCircle(x, centerY, radius, fillPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Keeps a scrolling parent from taking the drag once it has started here.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        float radius = thumbRadius();
        float track = getWidth() - 2 * radius;
        if (track > 0) {
            // Touch back to progress: with width 200 and height 20, x 55 gives round(45 * 100 /
            // 180) = 25; touches past either end clamp.
            int value = Math.max(0, Math.min(100, Math.round((event.getX() - radius) * 100 / track)));
            if (value != progress) {
                setProgress(value);
            }
        }
        // Consuming every event keeps the move and up events coming to this view.
        return true;
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(int progress);
    }
}
