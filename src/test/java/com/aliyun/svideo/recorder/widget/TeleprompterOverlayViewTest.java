/*
 * Tests the teleprompter panel over the recorder. read counts how much of the script shows as read
 * from its colour spans, touches go straight to a view, and speech results are pushed through
 * Robolectric's shadow of the latest SpeechRecognizer. hear only delivers a phrase, while heard
 * also idles the main looper so whatever the listener posted has run. Each test opens the recorder
 * with the recorder test's helpers and the extras that switch on AI mode, turn editing off or set
 * the given settings.
 */
package com.aliyun.svideo.recorder.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.svideo.base.widget.beauty.seekbar.IndicatorSeekBar;
import com.aliyun.svideo.recorder.AUIVideoRecorderActivity;
import com.aliyun.svideo.recorder.AUIVideoRecorderActivityTest;
import com.aliyun.svideo.recorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import aixserver.TestServer;

/** Native graphics: the script wraps into lines as on a device (a 400 x 800 px screen). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-mdpi")
public class TeleprompterOverlayViewTest {
    /** ScrollEditText's colour of the lines already read. */
    private static final int READ = 0xFF8A8AAB;

    /** How many characters show as read (the last colour set on a character counts). */
    private static int read(EditText text) {
        // Every character is checked against every span, keeping the colour of the last covering
        // span in getSpans order, or 0 when none covers it. End indexes are exclusive, so a span
        // from 0 to 11 colours characters 0 to 10.
        Spanned spanned = text.getText();
        ForegroundColorSpan[] spans = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class);
        int read = 0;
        for (int i = 0; i < spanned.length(); i++) {
            int color = 0;
            for (ForegroundColorSpan span : spans) {
                if (spanned.getSpanStart(span) <= i && i < spanned.getSpanEnd(span)) {
                    color = span.getForegroundColor();
                }
            }
            read += color == READ ? 1 : 0;
        }
        return read;
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private static void heard(String phrase) {
        hear(phrase);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phrase reaches the recognizer's listener; what it posts waits on the main thread. */
    private static void hear(String phrase) {
        // The results hold the phrase under RESULTS_RECOGNITION as the only candidate.
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList(phrase)));
        ((ShadowSpeechRecognizer) Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer())).triggerOnResults(results);
    }

    @Test
    public void whileRecordingTheScriptScrollsWithTheReadLinesLitAndThePanelMovesResizesAndCollapses() {
        // Twelve copies make the script longer than the panel, so it has to scroll.
        String script = String.join("", Collections.nCopies(12, AUIVideoRecorderActivityTest.SCRIPT));
        AUIVideoRecorderActivity recorder = AUIVideoRecorderActivityTest.open("content", script);
        EditText text = recorder.findViewById(R.id.editText);
        View record = recorder.findViewById(R.id.ugsv_recorder_record_btn);

        record.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text.getLayout().getLineEnd(0), read(text));
        // speed 6: a line each 3 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(text.getLayout().getLineEnd(1), read(text));
        // then it scrolls a pixel at a time (the app's clock kept to the real one)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The scroll is paced by real time, so await polls in real time, idling 10 ms per step,
        // until scrollY is above 0.
        TestServer.INSTANCE.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return recorder.findViewById(R.id.scrollView).getScrollY() > 0;
        });
        // While recording, the edit button only shows a toast; the click after it stops recording.
        recorder.findViewById(R.id.iv_edit).performClick();
        assertEquals("录制过程中不允许编辑", ShadowToast.getTextOfLatestToast());
        record.performClick();

        View container = recorder.findViewById(R.id.container);
        float x = container.getX();
        float y = container.getY();
        View drag = recorder.findViewById(R.id.btnDrag);
        // A drag on btnDrag moves the whole container by the finger's delta: from 100,100 to
        // 130,140 is +30 across and +40 down.
        touch(drag, MotionEvent.ACTION_DOWN, 100, 100);
        touch(drag, MotionEvent.ACTION_MOVE, 130, 140);
        assertEquals(x + 30, container.getX(), 0);
        assertEquals(y + 40, container.getY(), 0);
        // it stays on the screen: at most the screen's width less the panel's
        touch(drag, MotionEvent.ACTION_MOVE, 1130, 140);
        // At mdpi 400 dp is 400 px, so a move of +1030 is held to 400 less contentContainer's
        // width.
        assertEquals(400 - recorder.findViewById(R.id.contentContainer).getWidth(), container.getX(), 0);

        View content = recorder.findViewById(R.id.contentContainer);
        View zoom = recorder.findViewById(R.id.iv_zoom);
        // The zoom handle resizes contentContainer by the finger's delta through its layout
        // params. From 100,100 to 50,80 takes 50 off the width and 20 off the height.
        touch(zoom, MotionEvent.ACTION_DOWN, 100, 100);
        touch(zoom, MotionEvent.ACTION_MOVE, 50, 80);
        assertEquals(content.getWidth() - 50, content.getLayoutParams().width);
        assertEquals(content.getHeight() - 20, content.getLayoutParams().height);
        // fl_bg holds the same params object, so it resizes along with the content.
        assertSame(content.getLayoutParams(), recorder.findViewById(R.id.fl_bg).getLayoutParams());

        // fl_change_state collapses the panel, hiding both content and background; a second click
        // shows the content again.
        recorder.findViewById(R.id.fl_change_state).performClick();
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.GONE, recorder.findViewById(R.id.fl_bg).getVisibility());
        recorder.findViewById(R.id.fl_change_state).performClick();
        assertEquals(View.VISIBLE, content.getVisibility());

        // With recording stopped, the edit button finishes the recorder.
        recorder.findViewById(R.id.iv_edit).performClick();
        assertTrue(recorder.isFinishing());
    }

    @Test
    public void theEditButtonIsRefusedWhenEditingIsOff() {
        // editFlg 0 turns editing off: the edit button shows a toast and the recorder stays open.
        AUIVideoRecorderActivity recorder = AUIVideoRecorderActivityTest.open("editFlg", "0");
        recorder.findViewById(R.id.iv_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("不允许编辑", ShadowToast.getTextOfLatestToast());
        assertFalse(recorder.isFinishing());
    }

    @Test
    public void theSettingsApplyAtOnceAndResetRestoresTheGivenOnes() {
        // These given extras are what reset returns to: 17 px text and 0.8 alpha.
        AUIVideoRecorderActivity recorder = AUIVideoRecorderActivityTest.open("size", "6", "background", "9");
        TeleprompterOverlayView overlay = recorder.findViewById(R.id.overlayView);
        EditText text = recorder.findViewById(R.id.editText);
        recorder.findViewById(R.id.iv_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The settings dialog is a DialogFragment tagged prompt; the idle lets it attach first.
        Dialog settings = ((DialogFragment) recorder.getSupportFragmentManager().findFragmentByTag("prompt")).getDialog();

        // 0..100 in 11 ticks: 47 is the tick of 50
        ((IndicatorSeekBar) settings.findViewById(R.id.isb_font_size)).setProgress(47f);
        // Each change applies while the dialog stays open.
        assertEquals(17f, text.getTextSize(), 0.1f);
        // a drag to the bar's end
        View fontSize = settings.findViewById(R.id.isb_font_size);
        // A drag from the middle to the right edge takes the bar to its maximum, which gives 22
        // px.
        touch(fontSize, MotionEvent.ACTION_DOWN, fontSize.getWidth() / 2f, fontSize.getHeight() / 2f);
        touch(fontSize, MotionEvent.ACTION_MOVE, fontSize.getWidth(), fontSize.getHeight() / 2f);
        touch(fontSize, MotionEvent.ACTION_UP, fontSize.getWidth(), fontSize.getHeight() / 2f);
        assertEquals(22f, text.getTextSize(), 0.1f);
        ((IndicatorSeekBar) settings.findViewById(R.id.isb_bg_alpha)).setProgress(30f);
        // Background alpha is progress / 100, so 30 gives 0.3.
        assertEquals(0.3f, recorder.findViewById(R.id.fl_bg).getAlpha(), 0.001f);
        ((Switch) settings.findViewById(R.id.switchAiSpeed)).setChecked(true);
        // Turning AI speed on sets scollByAI on the overlay and hides the manual speed row.
        assertTrue(overlay.scollByAI);
        assertEquals(View.GONE, settings.findViewById(R.id.ll_speed).getVisibility());

        // Reset discards all three changes: the text size, the alpha and AI speed go back to their
        // values from the open extras.
        settings.findViewById(R.id.btn_reset).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(17f, text.getTextSize(), 0.1f);
        assertEquals(0.8f, recorder.findViewById(R.id.fl_bg).getAlpha(), 0.001f);
        assertFalse(overlay.scollByAI);

        settings.findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(settings.isShowing());
    }

    @Test
    public void inAiModeSpeechMovesTheHighlightAndTenSilentSecondsStopRecordingWithATip() throws Exception {
        // aiSpeedFlg 1 records in AI mode, where a SpeechRecognizer listens and the highlight
        // follows what it hears.
        AUIVideoRecorderActivity recorder = AUIVideoRecorderActivityTest.open("aiSpeedFlg", "1");
        EditText text = recorder.findViewById(R.id.editText);
        TextView record = recorder.findViewById(R.id.ugsv_recorder_record_btn);
        record.performClick();
        // This recognizer is kept to check later that it gets destroyed and replaced.
        SpeechRecognizer listening = ShadowSpeechRecognizer.getLatestSpeechRecognizer();

        // 春眠不觉晓，处处闻啼鸟。...: read up to the phrase heard; ±10 characters by the buttons
        heard("处处闻啼鸟");
        // The read part ends with the heard phrase. The first clause has 5 characters, the comma 1
        // and the second clause 5, giving 11.
        assertEquals(11, read(text));
        // iv_afterwords moves the end 10 characters on, 11 to 21, and iv_towords moves it back to
        // 11.
        recorder.findViewById(R.id.iv_afterwords).performClick();
        assertEquals(21, read(text));
        recorder.findViewById(R.id.iv_towords).performClick();
        assertEquals(11, read(text));

        // 10 s since the last phrase: recording stops, and the tip's confirm records again
        java.lang.reflect.Field heardAt = TeleprompterOverlayView.class.getDeclaredField("lastReceTime");
        heardAt.setAccessible(true);
        heardAt.setLong(recorder.findViewById(R.id.overlayView), System.currentTimeMillis() - 10_000);
        // The check runs on its own timing, so await waits for the tip dialog to show.
        TestServer.INSTANCE.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // By then recording has stopped: the button text is back, the recognizer is destroyed and
        // the one segment stays in the strip.
        assertEquals("录制", record.getText().toString());
        assertTrue(((ShadowSpeechRecognizer) Shadow.extract(listening)).isDestroyed());
        assertEquals(1, ((RecyclerView) recorder.findViewById(R.id.rv_clips)).getAdapter().getItemCount());
        // Confirming the tip records again with a new recognizer, started for
        // RecognizerIntent.ACTION_RECOGNIZE_SPEECH; the final click stops it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals("停止", record.getText().toString());
        assertNotSame(listening, ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, ((ShadowSpeechRecognizer) Shadow.extract(
                ShadowSpeechRecognizer.getLatestSpeechRecognizer())).getLastRecognizerIntent().getAction());
        record.performClick();
    }

    @Test
    public void aPhraseHeardJustAsRecordingStopsLeavesTheNextRecordingFollowingSpeech() {
        AUIVideoRecorderActivity recorder = AUIVideoRecorderActivityTest.open("aiSpeedFlg", "1");
        EditText text = recorder.findViewById(R.id.editText);
        View record = recorder.findViewById(R.id.ugsv_recorder_record_btn);
        record.performClick();
        // The phrase is delivered but its post is not run, so it is still queued when recording
        // stops and starts again.
        hear("春眠不觉晓");
        record.performClick();

        record.performClick();
        // heard runs the stale post together with the new one. The highlight must still follow the
        // new phrase, 11 characters, so the earlier stop has not turned speech-following off.
        heard("处处闻啼鸟");
        assertEquals(11, read(text));
        record.performClick();
    }
}
