/*
 * Records in segments: each start and stop from the control view's listener writes one numbered
 * mp4 into the cache and adds a Clip to the strip, and that clip list also locks the ratio and
 * feeds preview. preview stops any recording, imports every clip whole, composes one video at
 * RecorderConfig's settings and opens VideoPlayActivity for a result, which onActivityResult turns
 * into the editor or this screen's own result. Speech recognition, switched by changeSpeechState,
 * keeps restarting itself and moves the teleprompter to each phrase it hears.
 */
package com.aliyun.svideo.recorder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.svideo.base.MyApplication;
import com.aliyun.svideo.recorder.adapter.ClipAdapter;
import com.aliyun.svideo.recorder.bean.Clip;
import com.aliyun.svideo.recorder.utils.VideoFrameExtractor;
import com.aliyun.svideo.recorder.views.control.AUIControlView;
import com.aliyun.svideo.recorder.views.ratio.RatioChooser;
import com.aliyun.svideo.recorder.widget.TeleprompterOverlayView;
import com.aliyun.svideosdk.common.struct.common.AliyunVideoClip;
import com.aliyun.svideosdk.common.struct.common.AliyunVideoParam;
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode;
import com.aliyun.svideosdk.editor.AliyunIVodCompose;
import com.aliyun.svideosdk.editor.ComposeAndUploadCallBack;
import com.aliyun.svideosdk.editor.impl.AliyunComposeFactory;
import com.aliyun.svideosdk.importer.AliyunIImport;
import com.aliyun.svideosdk.importer.impl.AliyunImportCreator;
import com.aliyun.ugsv.common.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import device.CameraRecorder;

/**
 * The recording screen: the script in the teleprompter over the camera, recorded in segments that
 * the clip strip shows, then joined into one video and reviewed in VideoPlayActivity. Its inputs
 * (script, server, teleprompter settings, flags) come with its starting intent into MyApplication.
 */
public class AUIVideoRecorderActivity extends AppCompatActivity {
    /**
     * The review screen's request code; onActivityResult handles only results that carry it.
     */
    private static final int REQUEST_PREVIEW = 1;
    /** By ratio level / 10 (RatioSettingView's levels 0, 10, 20, 30, 40). */
    private static final String[] RATIO_NAMES = {"9:16", "3:4", "1:1", "16:9", "4:3"};
    /**
     * Width over height, at the same index as RATIO_NAMES, e.g. level 30 gives index 3, 16:9,
     * about 1.78.
     */
    private static final float[] RATIOS = {9f / 16, 3f / 4, 1f, 16f / 9, 4f / 3};

    /**
     * stop returns the segment's length in ms, as the clip label built from it shows.
     */
    private final CameraRecorder camera = new CameraRecorder();
    /**
     * Shared with ClipAdapter; this screen only reads it, to lock the ratio, delete files and
     * compose, and changes it only through the adapter.
     */
    private final List<Clip> clips = new ArrayList<>();
    private ClipAdapter clipAdapter;
    private TeleprompterOverlayView overlay;
    private AUIControlView controlView;
    private SpeechRecognizer speechRecognizer;
    /**
     * Only grows, so segment files are 1.mp4, 2.mp4 and so on, and a deleted clip never frees its
     * number.
     */
    private int segmentCount;
    /**
     * The file of the segment being recorded; stop reads its path.
     */
    private File segment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is inflated, so MyApplication already holds this intent's values
        // when the views are made.
        readInputs();
        setContentView(R.layout.ugsv_recorder_activity_layout);
        overlay = findViewById(R.id.overlayView);
        // Needs the overlay to be a direct child of an AUIControlView in the layout, or this cast
        // fails.
        controlView = (AUIControlView) overlay.getParent();
        controlView.mListener = new AUIControlView.ControlViewListener() {
            @Override
            public void onStartRecordClick() {
                // A second start while recording is ignored, so only one segment file is open at a
                // time.
                if (camera.isRecording()) {
                    return;
                }
                segment = new File(getCacheDir(), "segments/" + (++segmentCount) + ".mp4");
                camera.start(segment);
                controlView.setRecording(true);
                overlay.videoPlayStateChanged(true);
            }

            @Override
            public void onStopRecordClick() {
                if (!camera.isRecording()) {
                    return;
                }
                String path = segment.getPath();
                try {
                    // On IOException no clip is added, but the controls still return to the
                    // not-recording state.
                    long length = camera.stop();
                    // The label comes from ms, e.g. 1500 gives 1.5s; the Clip keeps the first
                    // frame as its thumbnail, plus the path and the length for composing.
                    clipAdapter.addData(new Clip(VideoFrameExtractor.extractFirstFrame(AUIVideoRecorderActivity.this, path),
                            String.format(Locale.US, "%.1fs", length / 1000f), path, length));
                } catch (IOException e) {
                    ToastUtil.showToast(AUIVideoRecorderActivity.this, getString(R.string.ugsv_recorder_finish_fail));
                }
                controlView.setRecording(false);
                overlay.videoPlayStateChanged(false);
            }
        };
        RecyclerView clipList = findViewById(R.id.rv_clips);
        clipList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        clipAdapter = new ClipAdapter(clips);
        clipAdapter.setmListener(position -> {
            // The file goes first, while position still points at this clip in the list.
            new File(clips.get(position).getPath()).delete();
            clipAdapter.removeData(position);
        });
        clipList.setAdapter(clipAdapter);
        findViewById(R.id.ugsv_recorder_delete_btn).setOnClickListener(v -> {
            // All files are deleted before the adapter is told, since this loop reads the list.
            for (Clip clip : clips) {
                new File(clip.getPath()).delete();
            }
            clipAdapter.removeData(-1);
        });
        findViewById(R.id.tv_ratio).setOnClickListener(v -> chooseRatio());
        findViewById(R.id.tv_preview).setOnClickListener(v -> preview());
        findViewById(R.id.ugsv_recorder_back).setOnClickListener(v -> onBackPressed());
        // Starts at level 0, 9:16, so the camera view is sized before any recording.
        setRatio(0);
    }

    /** The starting intent's extras into MyApplication; what is absent keeps its value there. */
    private void readInputs() {
        MyApplication app = (MyApplication) getApplication();
        app.content = input("content", app.content);
        app.apiUrl = input("apiUrl", app.apiUrl);
        app.token = input("token", app.token);
        app.size = input("size", app.size);
        app.background = input("background", app.background);
        app.speed = input("speed", app.speed);
        app.aiSpeedFlg = input("aiSpeedFlg", app.aiSpeedFlg);
        app.editFlg = input("editFlg", app.editFlg);
        app.jumpEditFlg = input("jumpEditFlg", app.jumpEditFlg);
    }

    private String input(String key, String fallback) {
        // getExtras is null when the intent has none; String.valueOf turns a non-string extra,
        // e.g. an int 3, into "3".
        Object value = getIntent().getExtras() == null ? null : getIntent().getExtras().get(key);
        return value == null ? fallback : String.valueOf(value);
    }

    private void chooseRatio() {
        // The ratio is locked once a segment exists, since every segment is composed at the one
        // output size taken from it.
        if (camera.isRecording() || !clips.isEmpty()) {
            ToastUtil.showToast(this, getString(R.string.ugsv_recorder_toast_disable_after_recording));
            return;
        }
        RatioChooser chooser = new RatioChooser();
        chooser.setOnRatioItemSelectLinstener(this::setRatio);
        chooser.show(getSupportFragmentManager(), "ratio");
    }

    /** Records at the ratio of the level (width / height), and shows the camera so. */
    private void setRatio(int level) {
        // level must be 0..49, or the arrays throw; the camera view's height is the screen width
        // over the ratio, e.g. 1080 / (9/16) = 1920 px.
        RecorderConfig.Companion.getInstance().setRatio(RATIOS[level / 10]);
        ((TextView) findViewById(R.id.tv_ratio)).setText(RATIO_NAMES[level / 10]);
        View cameraView = findViewById(R.id.ugsv_recorder_recordview);
        cameraView.getLayoutParams().height = (int) (getResources().getDisplayMetrics().widthPixels / RATIOS[level / 10]);
        cameraView.requestLayout();
    }

    /** Joins the segments into one video and opens it in the review screen. */
    private void preview() {
        // Stopping first turns a running recording into a last clip, so it is composed too; when
        // nothing is recording this does nothing.
        controlView.mListener.onStopRecordClick();
        if (clips.isEmpty()) {
            return;
        }
        AliyunIImport importer = AliyunImportCreator.getImportInstance(this);
        ArrayList<String> weights = new ArrayList<>();
        for (Clip clip : clips) {
            // Each clip goes in whole, from 0 to its length.
            importer.addMediaClip(new AliyunVideoClip.Builder().source(clip.getPath()).startTime(0)
                    .endTime(clip.getLength()).duration(clip.getLength()).build());
            // weights keeps each clip's length as text, in strip order, for the review screen.
            weights.add(String.valueOf(clip.getLength()));
        }
        RecorderConfig config = RecorderConfig.Companion.getInstance();
        AliyunVideoParam.Builder param = new AliyunVideoParam.Builder();
        param.gop(config.getGop());
        param.frameRate(config.getFps());
        param.videoQuality(config.getVideoQuality());
        param.videoCodec(config.getCodec());
        param.scaleMode(VideoDisplayMode.FILL);
        param.outputWidth(config.getResolution());
        // Height is resolution over the width-to-height ratio, e.g. 720 at 9:16 gives 1280.
        param.outputHeight((int) (config.getResolution() / config.getRatio()));
        importer.setVideoParam(param.build());
        // The project is generated before the importer is released, and compose is given this
        // project rather than the importer.
        String project = importer.generateProjectConfigure();
        importer.release();
        // Named by the current time in ms, so each preview writes a new file.
        File video = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), System.currentTimeMillis() + ".mp4");
        // Read now, so the review gets the overlay's value as it was at preview time.
        int totalAiSeconds = overlay.totalSeconds;
        AliyunIVodCompose compose = AliyunComposeFactory.createAliyunVodCompose();
        compose.init(getApplicationContext());
        compose.compose(project, video.getPath(), new ComposeAndUploadCallBack() {
            @Override
            public void onComposeError(int errorCode) {
                // The compose instance is released on error and on completion alike.
                compose.release();
                ToastUtil.showToast(AUIVideoRecorderActivity.this, getString(R.string.ugsv_recorder_finish_fail));
            }

            @Override
            public void onComposeProgress(int progress) {
            }

            @Override
            public void onComposeCompleted() {
                compose.release();
                // Posted to the UI thread, since the callback's thread is not taken to be that
                // thread.
                runOnUiThread(() -> startActivityForResult(new Intent(AUIVideoRecorderActivity.this, VideoPlayActivity.class)
                        .putExtra("path", video.getPath())
                        .putStringArrayListExtra("weights", weights)
                        .putExtra("totalAiSeconds", totalAiSeconds), REQUEST_PREVIEW));
            }

            // The upload callbacks stay empty because this screen only calls compose.
            @Override
            public void onUploadRetry(String code, String message) {
            }

            @Override
            public void onUploadRetryResume() {
            }

            @Override
            public void onUploadTokenExpired() {
            }

            @Override
            public void onUploadProgress(long uploadedSize, long totalSize) {
            }

            @Override
            public void onUploadFailed(String code, String message) {
            }

            @Override
            public void onUploadSucceed() {
            }

            @Override
            public void getVideoUploadAuth(VideoUploadAuthCallBack callBack) {
            }
        });
    }

    /**
     * The review screen's answer: type 2, the work created, opens the subtitle editor on the video;
     * type 1 hands the VideoInfo to this screen's caller. Back or re-record keeps the clips.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PREVIEW || resultCode != RESULT_OK || data == null) {
            return;
        }
        if (data.getIntExtra("type", 0) == 2) {
            AUIVideoRecorderRouter.jumpEditor(this, data.getStringExtra("videoPath"), data.getStringExtra("workId"));
        } else {
            setResult(RESULT_OK, data);
        }
        finish();
    }

    /** Speech recognition on or off; while on, each phrase heard moves the teleprompter to it. */
    public void changeSpeechState(boolean on) {
        if (!on) {
            // Destroyed and nulled so that the next call with on builds a fresh recognizer and
            // listen does nothing meanwhile.
            if (speechRecognizer != null) {
                speechRecognizer.destroy();
                speechRecognizer = null;
            }
            return;
        }
        // Created once and kept, so repeated calls with on reuse the same listener.
        if (speechRecognizer == null) {
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
            speechRecognizer.setRecognitionListener(new RecognitionListener() {
                @Override
                public void onReadyForSpeech(Bundle params) {
                }

                @Override
                public void onBeginningOfSpeech() {
                }

                @Override
                public void onRmsChanged(float rmsdB) {
                }

                @Override
                public void onBufferReceived(byte[] buffer) {
                }

                @Override
                public void onEndOfSpeech() {
                }

                @Override
                public void onError(int error) {
                    // silence ends a listening session: listen on while recording
                    if (error == SpeechRecognizer.ERROR_NO_MATCH || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {
                        listen();
                    }
                }

                @Override
                public void onResults(Bundle results) {
                    // The final result goes through the same top-candidate handling, then
                    // listening starts over, which keeps recognition running until it is turned
                    // off.
                    onPartialResults(results);
                    listen();
                }

                @Override
                public void onPartialResults(Bundle partialResults) {
                    ArrayList<String> texts = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                    // Only the top candidate is used, and only when it has text.
                    if (texts != null && !texts.isEmpty() && !texts.get(0).isEmpty()) {
                        overlay.findText(texts.get(0));
                    }
                }

                @Override
                public void onEvent(int eventType, Bundle params) {
                }
            });
        }
        listen();
    }

    private void listen() {
        // After recognition is turned off the recognizer is null, so a late callback's restart
        // does nothing.
        if (speechRecognizer != null) {
            // Partial results let the teleprompter follow the speaker while a phrase is still
            // going.
            speechRecognizer.startListening(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                    .putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true));
        }
    }

    @Override
    protected void onDestroy() {
        overlay.release();
        // Destroying the recognizer here ends its restart loop along with the screen.
        changeSpeechState(false);
        super.onDestroy();
    }
}
