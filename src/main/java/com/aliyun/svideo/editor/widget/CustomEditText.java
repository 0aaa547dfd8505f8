/*
 * Extends the AppCompat edit text with two hooks: a touch listener that still gets events while
 * the view is disabled, and a callback that reports each cursor or selection change.
 * setOnTouchListener keeps its own reference to the listener, so onTouchEvent can forward events
 * to it when the framework would not.
 */
package com.aliyun.svideo.editor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomEditText extends AppCompatEditText {


    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private OnTouchListener externalOnTouchListener;

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        externalOnTouchListener = l;
        super.setOnTouchListener(l);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        // The framework offers events to a touch listener only when the view is enabled, so a
        // disabled view calls the stored listener here and returns its result. When the view is
        // enabled, the listener has already seen the event before this method runs.
        if (!isEnabled()) {
            if (externalOnTouchListener != null) {
                return externalOnTouchListener.onTouch(this, event);
            }
            return handled;
        }
        return handled;
    }

    private SelectChangeListener selectChangeListener;

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // This runs after the default update, so the listener gets the new range. A plain caret
        // arrives with selStart equal to selEnd.
        if (null != selectChangeListener) {
            selectChangeListener.onChange(selStart, selEnd);
        }
    }

    public void setSelectChangeListener(SelectChangeListener changeListener) {
        this.selectChangeListener = changeListener;
    }


    public interface SelectChangeListener {
        void onChange(int selStart, int selEnd);
    }
}
