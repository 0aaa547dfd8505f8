/*
 * Exercises the review screen that the recorder opens after recording. review records a 1 s and a
 * 3 s segment with the recorder test's helpers and takes the for-result intent the recorder
 * started. It adds totalAiSeconds, builds the review activity on that intent and waits until the
 * player is actually playing. The recorder and its request stay in fields so a test can hand the
 * review's answer back to the recorder. Tests that call the API start the local test server first,
 * and stopServer stops it only when one was started.
 */
package com.aliyun.svideo.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.aliyun.svideo.base.MyApplication;
import com.aliyun.svideo.recorder.bean.VideoInfo;
import com.aliyun.svideo.recorder.widget.SegmentedProgressBar;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import aixserver.AixApiServer;
import aixserver.TestServer;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    /**
     * Set only by tests that call the API; it stays null otherwise, which stopServer checks.
     */
    private AixApiServer server;
    /**
     * The recorder and its request from the latest call to review, used to return the review's
     * answer to the recorder.
     */
    private AUIVideoRecorderActivity recorder;
    private ShadowActivity.IntentForResult request;

    @After
    public void stopServer() {
        if (server != null) {
            TestServer.stop(server);
        }
    }

    /** The review screen as the recorder opens it after two segments (1 s and 3 s). */
    private VideoPlayActivity review(int totalAiSeconds, String... extras) {
        recorder = AUIVideoRecorderActivityTest.open(extras);
        AUIVideoRecorderActivityTest.record(recorder, 1000);
        AUIVideoRecorderActivityTest.record(recorder, 3000);
        request = AUIVideoRecorderActivityTest.preview(recorder);
        // The extra is added after the recorder built the intent, replacing its 0, so each test
        // picks the amount the save step sees.
        request.intent.putExtra("totalAiSeconds", totalAiSeconds);
        VideoPlayActivity review = Robolectric.buildActivity(VideoPlayActivity.class, request.intent).setup().get();
        Player player = player(review);
        // The player prepares on the main looper, so each poll idles it 20 ms until isPlaying
        // turns true.
        TestServer.INSTANCE.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return player.isPlaying();
        });
        return review;
    }

    private static Player player(Activity review) {
        return ((StyledPlayerView) review.findViewById(R.id.exo_video_view)).getPlayer();
    }

    /** Waits for the dialog that says text, and confirms it. */
    private static void confirm(String text) {
        // The dialog appears later, so await polls until the latest dialog is showing and its
        // content view contains text; that same latest dialog is then confirmed.
        TestServer.INSTANCE.await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView content = dialog == null ? null : dialog.findViewById(R.id.content);
            return dialog.isShowing() && content != null && content.getText().toString().contains(text);
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_confirm).performClick();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, with meta state 0. The coordinates are in the
        // view's own space because the event is dispatched to the view directly.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void loopsTheJoinedVideoTapPausesAndPlaysDragSeeksAndResetGoesBack() {
        VideoPlayActivity review = review(0);
        Player player = player(review);
        assertEquals(Player.REPEAT_MODE_ALL, player.getRepeatMode());

        // A tap on the frame pauses and shows the play icon. The icon resumes, checked through
        // getPlayWhenReady because the looper has not run since.
        review.findViewById(R.id.fl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, review.findViewById(R.id.iv_play).getVisibility());
        review.findViewById(R.id.iv_play).performClick();
        assertTrue(player.getPlayWhenReady());

        // the bar has one part per segment (1 s, 3 s, a 15 px gap) and follows the playback; its
        // knob dragged to the middle of the parts seeks to the middle of the video
        review.findViewById(R.id.fl).performClick();
        // The tap above pauses again, so the position stays where the seek put it: a tenth of the
        // duration, where the drag starts.
        player.seekTo(player.getDuration() / 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        View bar = review.findViewById(R.id.seekbar);
        // Drawing the bar once moves its knob to the current progress, so the touch below lands on
        // the knob and starts a drag.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        // parts is the width the two parts share: the bar less the 15 px gap. At a tenth of the
        // progress the knob sits at parts / 10. Moved to 15 + parts / 2, it is halfway along the
        // parts once the gap is skipped, so the player must seek to exactly duration / 2.
        float parts = bar.getWidth() - 15;
        touch(bar, MotionEvent.ACTION_DOWN, parts / 10, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_MOVE, 15 + parts / 2, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, 15 + parts / 2, bar.getHeight() / 2f);
        assertEquals(player.getDuration() / 2, player.getCurrentPosition());

        // Reset finishes the review with RESULT_CANCELED; the recorder keeps its clips on that
        // result.
        review.findViewById(R.id.iv_reset).performClick();
        assertTrue(review.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(review).getResultCode());
    }

    @Test
    public void theKnobDragsFromTheBarsStartToTheLastPartsEndAndATapElsewhereSelectsAPart() {
        VideoPlayActivity review = review(0);
        Player player = player(review);
        SegmentedProgressBar bar = review.findViewById(R.id.seekbar);
        review.findViewById(R.id.fl).performClick();
        // The knob is first drawn mid-bar, so the later draw at progress 0 shows it moving back to
        // x 0.
        player.seekTo(player.getDuration() / 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));

        // drawn mid-bar before, at progress 0 the knob sits at the bar's start; dragged into the
        // last gap-width of the second part, it seeks there
        player.seekTo(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        float parts = bar.getWidth() - 15;
        // x is 5 px short of the bar's end, inside the last 15 px of the second part. The 15 px
        // gap is taken off and the rest is rounded to whole percent of parts. With a 415 px bar,
        // parts is 400 and x is 410, so (410 - 15) * 100 / 400 = 98.75 rounds to 99. The player
        // then seeks to duration * 99 / 100.
        float x = bar.getWidth() - 5;
        touch(bar, MotionEvent.ACTION_DOWN, 0, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_MOVE, x, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f);
        assertEquals(player.getDuration() * Math.round((x - 15) * 100 / parts) / 100, player.getCurrentPosition());

        // a tap away from the knob selects the part under it
        int[] tapped = {-1};
        bar.setOnSegmentClickListener((index, segment) -> tapped[0] = index);
        // With the 1 s to 3 s split, the second part runs from 15 + parts / 4 to the bar's end. 15
        // + parts * 5 / 8 lies in it, away from the knob near the end, so the tapped index is 1.
        touch(bar, MotionEvent.ACTION_DOWN, 15 + parts * 5 / 8, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, 15 + parts * 5 / 8, bar.getHeight() / 2f);
        assertEquals(1, tapped[0]);
    }

    @Test
    public void saveHandsTheVideoInfoBackWhenEditingIsNotOffered() {
        // Without jumpEditFlg, save returns type 1 at once. Its VideoInfo is built from the joined
        // file: path, file name, the player's duration, and totalAiSeconds as follow duration.
        VideoPlayActivity review = review(12);
        review.findViewById(R.id.iv_save).performClick();

        assertTrue(review.isFinishing());
        Intent result = shadowOf(review).getResultIntent();
        assertEquals(1, result.getIntExtra("type", 0));
        VideoInfo info = (VideoInfo) result.getSerializableExtra("data");
        assertEquals(request.intent.getStringExtra("path"), info.getFilePath());
        assertEquals(new File(info.getFilePath()).getName(), info.getName());
        assertEquals(player(review).getDuration(), info.getDuration());
        assertEquals(12, info.getFollowDuration());
    }

    @Test
    public void saveChecksTheComputingPowerThenCreatesTheWorkAndOpensTheSubtitleEditor() {
        // The server starts before review so the save step's requests reach it; the account begins
        // with no computing power bought.
        server = TestServer.INSTANCE.start();
        // 30 s at 1 a second, with none bought: refused
        VideoPlayActivity review = review(30, "jumpEditFlg", "1");
        review.findViewById(R.id.iv_save).performClick();
        // The first dialog states balance and cost. Confirming a cost of 30 against a balance of 0
        // ends in a toast, and the review stays open.
        confirm("当前剩余算力:0\n需要消耗算力:30");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("算力不足", ShadowToast.getTextOfLatestToast());
        assertFalse(review.isFinishing());

        // After 100 is bought on the server, a new review is built. The first confirm accepts the
        // cost and the second answers the next dialog, after which the review finishes with type 2
        // and a workId.
        TestServer.INSTANCE.buyComputingPower(server, 100);
        review = review(30, "jumpEditFlg", "1");
        review.findViewById(R.id.iv_save).performClick();
        confirm("需要消耗算力:30");
        confirm("是否需要跳转到");
        TestServer.INSTANCE.await(review::isFinishing);
        Intent answer = shadowOf(review).getResultIntent();
        assertEquals(2, answer.getIntExtra("type", 0));
        String workId = answer.getStringExtra("workId");
        // The created work holds the script as its words, read back through the update endpoint
        // with only the id sent.
        assertEquals(MyApplication.getInstance().content,
                TestServer.INSTANCE.post("/aix-api/server/api/work/update", "{\"id\":\"" + workId + "\"}")
                        .getAsJsonObject().get("words").getAsString());

        // Handing the type 2 answer back makes the recorder start the subtitle editor, with the
        // work id as wordId and the joined file's path, and then finish.
        shadowOf(recorder).receiveResult(request.intent, Activity.RESULT_OK, answer);
        Intent editor = shadowOf(recorder).getNextStartedActivity();
        assertEquals("com.aliyun.svideo.editor.VideoSubtitleEditActivity", editor.getComponent().getClassName());
        assertEquals(workId, editor.getStringExtra("wordId"));
        assertEquals(request.intent.getStringExtra("path"), editor.getStringExtra("videoLocalPath"));
        assertTrue(recorder.isFinishing());
    }

    @Test
    public void aTokenErrorClosesTheReviewScreen() {
        server = TestServer.INSTANCE.start();
        // With the token extra set to expired, the save request fails on the token, and await
        // returns once the review is finishing.
        VideoPlayActivity review = review(30, "jumpEditFlg", "1", "token", "expired");
        review.findViewById(R.id.iv_save).performClick();
        TestServer.INSTANCE.await(review::isFinishing);
    }
}
