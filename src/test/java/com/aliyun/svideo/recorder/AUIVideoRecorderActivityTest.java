/*
 * Drives the recorder activity through Robolectric with four shared helpers, which the review
 * screen's and the teleprompter's tests also use. open builds the activity with the script plus
 * extra string pairs, and record makes one segment from two clicks around a moved fake clock.
 * clips lays out the clip strip so its rows exist, and preview joins the segments and takes the
 * review screen's start. Tests call open first, then record, then clips or preview.
 * RecorderConfig's instance is shared between tests, so its ratio is put back after each one.
 */
package com.aliyun.svideo.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.svideo.base.MyApplication;
import com.aliyun.svideo.recorder.bean.VideoInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import aixserver.TestServer;

@RunWith(RobolectricTestRunner.class)
public class AUIVideoRecorderActivityTest {
    public static final String SCRIPT = "春眠不觉晓，处处闻啼鸟。夜来风雨声，花落知多少。";

    /**
     * extras are read as key/value pairs, so an odd count makes extras[i + 1] throw
     * ArrayIndexOutOfBoundsException. A pair with the key content replaces the default script,
     * because putExtra overwrites. setup() takes the activity to a resumed, visible state.
     */
    public static AUIVideoRecorderActivity open(String... extras) {
        Intent intent = new Intent().putExtra("content", SCRIPT);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(AUIVideoRecorderActivity.class, intent).setup().get();
    }

    /** Records one segment of the given length through the record button. */
    static void record(Activity recorder, long millis) {
        long start = SystemClock.elapsedRealtime();
        recorder.findViewById(R.id.ugsv_recorder_record_btn).performClick();
        // The advance is measured from the clock read before the first click, so time spent in
        // that click does not lengthen the segment. With start at 100 ms and millis 1500, the
        // clock ends at 1600 however far the click itself moved it.
        ShadowSystemClock.advanceBy(Duration.ofMillis(start + millis - SystemClock.elapsedRealtime()));
        recorder.findViewById(R.id.ugsv_recorder_record_btn).performClick();
        // Idling runs whatever the stop click posted, so the caller sees its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RecyclerView clips(Activity recorder) {
        RecyclerView clips = recorder.findViewById(R.id.rv_clips);
        shadowOf(Looper.getMainLooper()).idle();
        // A RecyclerView makes child views only when laid out. Measuring with 0, 0 (unspecified)
        // and laying out at 1000 x 200 px lets getChildCount and getChildAt see the rows, so it is
        // called again after every change.
        clips.measure(0, 0);
        clips.layout(0, 0, 1000, 200);
        return clips;
    }

    /** Joins the recorded segments and returns the start of the review screen. */
    static ShadowActivity.IntentForResult preview(Activity recorder) {
        recorder.findViewById(R.id.tv_preview).performClick();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // The join finishes later, so await polls for a started-for-result intent. The assignment
        // inside the lambda keeps it, because polling again would take the next one.
        TestServer.INSTANCE.await(() -> (started[0] = shadowOf(recorder).getNextStartedActivityForResult()) != null);
        return started[0];
    }

    @After
    public void ratioBack() {
        // theRatioChooser test leaves the shared ratio at 16:9; putting it back to 9:16 keeps the
        // 9:16 label and the router test's 720 x 1280 true.
        RecorderConfig.Companion.getInstance().setRatio(9f / 16);
    }

    @Test
    public void opensWithTheScriptTheRatioTheClipStripAndTheRecordButton() {
        MyApplication app = MyApplication.getInstance();
        // token and size are given; background is left out to check its default.
        AUIVideoRecorderActivity recorder = open("token", "t1", "size", "8");

        assertEquals(SCRIPT, ((EditText) recorder.findViewById(R.id.editText)).getText().toString());
        assertEquals("9:16", ((TextView) recorder.findViewById(R.id.tv_ratio)).getText().toString());
        assertEquals("录制", ((TextView) recorder.findViewById(R.id.ugsv_recorder_record_btn)).getText().toString());
        assertEquals(0, clips(recorder).getAdapter().getItemCount());
        // the extras reach MyApplication; an absent one keeps its default
        assertEquals("t1", app.token);
        assertEquals("8", app.size);
        assertEquals("9", app.background);
        // The size extra also sets the script's text size: 8 gives 19 px.
        assertEquals(19f, ((EditText) recorder.findViewById(R.id.editText)).getTextSize(), 0.1f);
    }

    @Test
    public void eachSegmentShowsInTheStripWithItsLengthAndCanBeDeleted() {
        AUIVideoRecorderActivity recorder = open();
        record(recorder, 1500);
        record(recorder, 2000);

        RecyclerView clips = clips(recorder);
        assertEquals(2, clips.getChildCount());
        assertEquals("1.5s", ((TextView) clips.getChildAt(0).findViewById(R.id.tv_duration)).getText().toString());
        assertEquals("2.0s", ((TextView) clips.getChildAt(1).findViewById(R.id.tv_duration)).getText().toString());
        // Segment files are kept under the cache directory as segments/1.mp4 and segments/2.mp4,
        // numbered in recording order.
        File first = new File(recorder.getCacheDir(), "segments/1.mp4");
        assertTrue(first.isFile());

        // A row's delete icon removes just that segment and its file. clips must lay the strip out
        // again before the change shows.
        clips.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        assertEquals(1, clips(recorder).getChildCount());
        assertEquals("2.0s", ((TextView) clips(recorder).getChildAt(0).findViewById(R.id.tv_duration)).getText().toString());
        assertFalse(first.exists());

        // The recorder's own delete button then removes the one segment left, together with its
        // file.
        recorder.findViewById(R.id.ugsv_recorder_delete_btn).performClick();
        assertEquals(0, clips(recorder).getChildCount());
        assertFalse(new File(recorder.getCacheDir(), "segments/2.mp4").exists());
    }

    @Test
    public void theRatioChooserSetsTheRatioUntilRecordingBegins() {
        AUIVideoRecorderActivity recorder = open();
        recorder.findViewById(R.id.tv_ratio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The chooser is a DialogFragment tagged ratio; the idle above lets its transaction commit
        // before the lookup.
        DialogFragment chooser = (DialogFragment) recorder.getSupportFragmentManager().findFragmentByTag("ratio");
        ((RadioButton) chooser.getDialog().findViewById(R.id.rb_radio_1_1)).performClick();
        // Picking a ratio applies it at once to RecorderConfig and the label, without closing the
        // chooser. 1:1 gives exactly 1f and 16:9 gives 16f / 9, both compared with no tolerance.
        assertEquals(1f, RecorderConfig.Companion.getInstance().getRatio(), 0f);
        assertEquals("1:1", ((TextView) recorder.findViewById(R.id.tv_ratio)).getText().toString());
        ((RadioButton) chooser.getDialog().findViewById(R.id.rb_radio_16_9)).performClick();
        assertEquals(16f / 9, RecorderConfig.Companion.getInstance().getRatio(), 0f);
        // A tap on the blank area dismisses the chooser, and after idling its fragment is gone.
        chooser.getDialog().findViewById(R.id.blank_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(recorder.getSupportFragmentManager().findFragmentByTag("ratio"));

        // Once a segment exists the chooser no longer opens; a toast with exactly this text shows
        // instead.
        record(recorder, 1000);
        recorder.findViewById(R.id.tv_ratio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(recorder.getSupportFragmentManager().findFragmentByTag("ratio"));
        assertEquals("录制开始后不能切换画幅", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previewJoinsTheSegmentsAndTheReviewsAnswerDecides() {
        AUIVideoRecorderActivity recorder = open();
        record(recorder, 1000);
        record(recorder, 3000);
        // review is the for-result intent the recorder started after joining the 1000 ms and 3000
        // ms segments.
        ShadowActivity.IntentForResult review = preview(recorder);

        assertEquals(VideoPlayActivity.class.getName(), review.intent.getComponent().getClassName());
        assertTrue(new File(review.intent.getStringExtra("path")).isFile());
        // weights are the segment lengths in milliseconds as strings, in recording order;
        // totalAiSeconds is 0 for this plain open.
        assertEquals(Arrays.asList("1000", "3000"), review.intent.getStringArrayListExtra("weights"));
        assertEquals(0, review.intent.getIntExtra("totalAiSeconds", -1));

        // back or re-record: the clips stay
        shadowOf(recorder).receiveResult(review.intent, Activity.RESULT_CANCELED, null);
        // A cancelled answer leaves the recorder open with both segments.
        assertFalse(recorder.isFinishing());
        assertEquals(2, clips(recorder).getChildCount());

        // type 1: the VideoInfo goes to the recorder's caller
        VideoInfo info = new VideoInfo();
        info.setFilePath(review.intent.getStringExtra("path"));
        // An OK answer of type 1 finishes the recorder and passes data on as its own OK result.
        // VideoInfo travels as a Serializable, so its file path is compared and not the object.
        shadowOf(recorder).receiveResult(review.intent, Activity.RESULT_OK, new Intent().putExtra("type", 1).putExtra("data", info));
        assertTrue(recorder.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        VideoInfo back = (VideoInfo) shadowOf(recorder).getResultIntent().getSerializableExtra("data");
        assertEquals(info.getFilePath(), back.getFilePath());
    }
}
