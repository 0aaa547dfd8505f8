/*
 * Inflates the control panel into itself and routes record-button taps to mListener. The button
 * picks start or stop from the recording flag, and only setRecording changes that flag. The owner
 * must call setRecording once a segment really starts or stops; until then, taps keep asking for
 * the same action.
 */
package com.aliyun.svideo.recorder.views.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aliyun.svideo.recorder.R;

/**
 * The recording screen's controls over the camera: the top bar, the teleprompter (a direct child,
 * which reaches mListener itself) and the bottom bar with the clip strip and the record button.
 */
public class AUIControlView extends FrameLayout {
    /** Starts and stops one segment; the record button calls it, and so does the teleprompter. */
    public ControlViewListener mListener;
    private final TextView recordButton;
    private boolean recording;

    public AUIControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ugsv_recorder_control_panel, this, true);
        recordButton = findViewById(R.id.ugsv_recorder_record_btn);
        // The lambda reads mListener on each click, so mListener must be set before the first tap
        // but can be replaced later.
        recordButton.setOnClickListener(v -> {
            if (recording) {
                mListener.onStopRecordClick();
            } else {
                mListener.onStartRecordClick();
            }
        });
    }

    /** Shows the record button as recording (stop) or not (record). */
    public void setRecording(boolean recording) {
        // The click handler reads this flag, so the next tap makes the opposite request.
        this.recording = recording;
        recordButton.setText(recording ? "停止" : "录制");
        recordButton.setBackgroundResource(recording ? R.drawable.ic_ugsv_recorder_record_btn_recording
                : R.drawable.ic_ugsv_recorder_record_btn);
    }

    public interface ControlViewListener {
        void onStartRecordClick();

        void onStopRecordClick();
    }
}
