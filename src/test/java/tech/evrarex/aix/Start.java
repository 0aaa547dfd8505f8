/*
 * Boots the uni-app host activity under Robolectric next to a local API server, makes the single
 * call that system properties describe, and then idles the app. While idling it follows the
 * activities the app starts and finishes. It finally prints the call's result, the recorded
 * messages, the last toast, the top activity, the visible texts and a PNG of the top window. The
 * stack and requests lists run in parallel: run calls step repeatedly, and step either opens a new
 * activity through open or closes a finishing top one through close, both of which keep the two
 * lists the same length. Taps from start.clicks are found by onScreen in the window that window()
 * picks, each followed by another run.
 */
package tech.evrarex.aix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.svideosdk.transcode.NativeParser;
import com.tencent.mm.opensdk.channel.MMessageActV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import aixserver.AixApiServer;
import aixserver.TestServer;
import io.dcloud.PandoraEntryActivity;
import io.dcloud.feature.uniapp.UniSDKInstance;

/**
 * Starts the app as the uni-app runtime would, under Robolectric, and makes ONE call given with
 * system properties (see README): a module's or a component's method, or an app activity started
 * by name. It then runs the app until it is quiet, following the activities it starts, and prints
 * what came back. Not a test: surefire runs it only when named with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Start.AnyFrame.class)
public class Start {
    /**
     * The device's media decoder, which Robolectric lacks: a frame of any video is a plain picture,
     * and the duration is the media's own.
     */
    @Implements(MediaMetadataRetriever.class)
    public static class AnyFrame extends ShadowMediaMetadataRetriever {
        /**
         * Every frame is a blank 72 by 128 ARGB picture, whatever source or time is asked for.
         */
        @Implementation
        protected Bitmap getFrameAtTime() {
            return Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888);
        }

        /**
         * Only the duration key is answered here, from the source's bytes through duration,
         * reading the source from the dataSource field by reflection; every other key keeps the
         * parent shadow's behaviour.
         */
        @Implementation
        protected String extractMetadata(int keyCode) {
            return keyCode == MediaMetadataRetriever.METADATA_KEY_DURATION
                    ? String.valueOf(duration(ReflectionHelpers.getField(this, "dataSource"))) : super.extractMetadata(keyCode);
        }
    }

    /**
     * The length in ms of a media source (a path, a file URI, or a URL, whose bytes are fetched):
     * a WAV's data size over its byte rate, else an MP4's from its boxes; 0 for one that can't be read.
     */
    private static int duration(DataSource source) {
        // Any IOException or RuntimeException, such as a missing file, a failed download or a file
        // under four bytes long, ends in 0.
        try {
            String name = ReflectionHelpers.getField(source, "dataSource");
            // For a file URI or a plain path, the Uri's path is the file's path; an http name is
            // replaced by a downloaded temporary copy, removed when the JVM exits.
            File file = new File(Uri.parse(name).getPath());
            if (name.startsWith("http")) {
                file = File.createTempFile("media", null);
                file.deleteOnExit();
                try (InputStream in = new URL(name).openStream()) {
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
            byte[] bytes = Files.readAllBytes(file.toPath());
            // Numbers are read little-endian, as a WAV stores them. From offset 12, each step
            // skips a chunk's 8-byte header plus the body size read at at + 4. The walk runs only
            // when the file begins with RIFF and ends when no full header is left.
            ByteBuffer wav = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            // a WAV's chunks follow "RIFF", its size and "WAVE"; "fmt " comes first, with the byte rate at 28
            for (int at = 12; new String(bytes, 0, 4, StandardCharsets.US_ASCII).equals("RIFF") && at + 8 <= bytes.length;
                    at += 8 + wav.getInt(at + 4)) {
                if (new String(bytes, at, 4, StandardCharsets.US_ASCII).equals("data")) {
                    // The data size times 1000 is a long before the division by the byte rate; for
                    // example, 88200 data bytes at a byte rate of 44100 give 2000 ms.
                    return (int) (wav.getInt(at + 4) * 1000L / wav.getInt(28));
                }
            }
            // Anything without a WAV data chunk goes to NativeParser: a null value for 3 gives 0,
            // otherwise that value divided by 1000 is returned as an int.
            NativeParser parser = new NativeParser();
            parser.init(file.getPath());
            return parser.getValue(3) == null ? 0 : (int) (Long.parseLong(parser.getValue(3)) / 1000);
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    /** The activities the app has open, the host first, each with the request it was started for. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Holds at each index the request that started the activity at the same index of stack, or
     * null for the host and for starts without a request code; close removes from both at one
     * index.
     */
    private final List<ShadowActivity.IntentForResult> requests = new ArrayList<>();

    @Test
    public void start() throws Exception {
        // the app server's stand-in, with the COS stand-in pointed at its storage; $apiUrl and $token
        // in the call's JSON stand for its address and the token it accepts
        String token = System.getProperty("aix.server.token", "start-token");
        // aix.server.port and aix.server.token choose the server's port and the token it accepts,
        // with 0 and start-token when unset.
        AixApiServer server = TestServer.INSTANCE.start(Integer.getInteger("aix.server.port", 0), token);
        // The $apiUrl and $token markers are replaced in the properties themselves before anything
        // below reads them, so later getProperty calls see the real address and token.
        for (String key : new String[] {"uni.args", "uni.props", "start.extras"}) {
            String value = System.getProperty(key);
            if (value != null) {
                System.setProperty(key, value.replace("$apiUrl", server.apiUrl()).replace("$token", token));
            }
        }
        ActivityController<PandoraEntryActivity> host = Robolectric.buildActivity(PandoraEntryActivity.class).setup();
        stack.add(host);
        // The host's null entry keeps requests aligned with stack from the start.
        requests.add(null);
        UniSDKInstance sdk = PandoraEntryActivity.getUniSDKInstance();
        // the device: a media player that plays any source, other apps installed, files in place
        // (under the app's external storage folder)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(duration(source), 0));
        // An empty property splits into one empty name, which the isEmpty check skips; start.files
        // and start.clicks work the same way.
        for (String name : System.getProperty("start.packages", "").split(",")) {
            if (!name.isEmpty()) {
                PackageInfo info = new PackageInfo();
                info.packageName = name;
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
            }
        }
        String permissions = System.getProperty("start.permissions", "");
        if (!permissions.isEmpty()) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions.split(","));
        }
        for (String name : System.getProperty("start.files", "").split(",")) {
            if (!name.isEmpty()) {
                // Each name is a path under the parent of the app's external files folder; missing
                // folders are created first, and the file's content is its own name as bytes.
                File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null).getParentFile(), name);
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(name.getBytes());
                }
            }
        }
        String module = System.getProperty("uni.module", "");
        String component = System.getProperty("uni.component", "");
        String method = System.getProperty("uni.method", "");
        String args = System.getProperty("uni.args", "[]");
        Object target = null;
        // A component takes precedence over a module when both are named; with neither, or with no
        // method, no call is made.
        if (!component.isEmpty()) {
            target = sdk.createComponent(component, System.getProperty("uni.props", "{}"));
        } else if (!module.isEmpty()) {
            target = sdk.module(module);
        }
        if (target != null && !method.isEmpty()) {
            System.out.println("call " + (module + component) + "." + method + args);
            // The return value is printed as fastjson renders it.
            System.out.println("returned: " + JSON.toJSONString(sdk.call(target, method, args)));
        }
        String activity = System.getProperty("start.activity", "");
        if (!activity.isEmpty()) {
            Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), activity);
            JSONObject extras = JSON.parseObject(System.getProperty("start.extras", "{}"));
            // fastjson gives small whole numbers as Integer and larger ones as Long, and booleans
            // as Boolean, so each keeps its type as an extra; anything else, nested objects
            // included, goes in as its string form.
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof Integer) intent.putExtra(key, (Integer) value);
                else if (value instanceof Long) intent.putExtra(key, (Long) value);
                else if (value instanceof Boolean) intent.putExtra(key, (Boolean) value);
                else intent.putExtra(key, String.valueOf(value));
            }
            if (Boolean.getBoolean("start.wechat")) {
                // an answer from WeChat: it comes through the WeChat SDK's own channel
                MMessageActV2.Args answer = new MMessageActV2.Args();
                // The answer targets the app's own package and the named activity and carries the
                // intent's extras as its bundle, with the token key added.
                answer.targetPkgName = intent.getComponent().getPackageName();
                answer.targetClassName = activity;
                answer.content = "weixin://";
                answer.bundle = intent.getExtras();
                answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
                MMessageActV2.send(RuntimeEnvironment.getApplication(), answer);
            } else {
                // Started from the host, so step finds it among the host's started activities.
                host.get().startActivity(intent);
            }
        }
        // start.wait sets how many milliseconds the app must stay quiet before going on, 3000 when
        // unset.
        run(Long.getLong("start.wait", 3000));
        // the user's taps: views named by their id (name#n: the n-th of them on screen), in the dialog
        // showing or else on the top activity; a tap on a view that takes none reaches the one around it that does
        for (String click : System.getProperty("start.clicks", "").split(",")) {
            if (!click.isEmpty()) {
                String[] name = click.split("#");
                // Without a #n suffix the first match is taken; "send#2" asks for the second one
                // on screen.
                int nth = name.length > 1 ? Integer.parseInt(name[1]) : 1;
                int id = RuntimeEnvironment.getApplication().getResources()
                        .getIdentifier(name[0], "id", RuntimeEnvironment.getApplication().getPackageName());
                List<View> views = new ArrayList<>();
                onScreen(window(), id, views);
                // Fewer matches than n leave view null, which is only reported as not on screen.
                View view = views.size() < nth ? null : views.get(nth - 1);
                System.out.println("tap " + click + (view == null ? ": not on screen" : ""));
                if (view != null) {
                    // Climbs to the nearest clickable ancestor, stopping at the root, whose parent
                    // is not a View; if nothing is clickable, the root gets the click.
                    while (!view.isClickable() && view.getParent() instanceof View) {
                        view = (View) view.getParent();
                    }
                    view.performClick();
                    // Each tap gets its own quiet wait, so activities it opens are followed before
                    // the next tap.
                    run(Long.getLong("start.wait", 3000));
                }
            }
        }
        for (String message : sdk.messages()) {
            System.out.println(message);
        }
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("last toast: " + ShadowToast.getTextOfLatestToast());
        }
        // After all opens and closes, the last entry of stack is the top activity.
        Activity top = stack.get(stack.size() - 1).get();
        System.out.println("top activity: " + top.getClass().getName() + " extras " + extras(top.getIntent()));
        View window = window();
        List<String> texts = new ArrayList<>();
        texts(window, texts);
        System.out.println("visible texts: " + texts);
        File png = new File("target/start.png");
        // Each side is at least 1 because a bitmap can't have a zero width or height, which an
        // unlaid-out window would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
        server.stop();
    }

    /** The window on top: the dialog showing, or else the top activity's. */
    private View window() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Falls back to the top of stack when no dialog was shown or the latest one is no longer
        // showing.
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : stack.get(stack.size() - 1).get().getWindow().getDecorView();
    }

    /** Idles the app, starting the activities it asks for and handing results back, until quiet for a while. */
    private void run(long quietMillis) throws Exception {
        // Each loop advances the main looper's clock by 20 ms and sleeps 20 ms of real time so
        // other threads also progress; any open or close restarts the quiet interval.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < quietMillis) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (step()) {
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(20);
        }
    }

    private boolean step() throws Exception {
        // every start, from an activity or the application, is recorded once in each of two lists
        ShadowActivity.IntentForResult next = shadowOf(stack.get(0).get()).getNextStartedActivityForResult();
        if (next != null) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            open(next);
            return true;
        }
        int top = stack.size() - 1;
        // Index 0, the host, is never closed here, so stack is never empty; because starts are
        // handled first, an activity that starts another and then finishes stays below the new one
        // until that one is gone.
        if (top > 0 && stack.get(top).get().isFinishing()) {
            close(top);
            return true;
        }
        return false;
    }

    private void open(ShadowActivity.IntentForResult request) throws Exception {
        // An implicit intent has no component and is logged by its action instead.
        String name = request.intent.getComponent() == null ? "" : request.intent.getComponent().getClassName();
        System.out.println("started: " + (name.isEmpty() ? request.intent.getAction() : name) + " " + extras(request.intent));
        String pick = System.getProperty("start.pick", "");
        // A picker result is given only for an implicit start made for a result while start.pick
        // is set, and goes with RESULT_OK to the top activity; other implicit starts are only
        // printed.
        if (name.isEmpty() && !pick.isEmpty() && request.requestCode >= 0) {
            // the system's picker: the user picks the given file
            System.out.println("picked: " + pick);
            Intent picked = new Intent().setData(Uri.fromFile(new File(pick).getAbsoluteFile()));
            shadowOf(stack.get(stack.size() - 1).get()).receiveResult(request.intent, Activity.RESULT_OK, picked);
        } else if (name.equals(PandoraEntryActivity.class.getName())) {
            // Restarting the host closes everything above it from the top down, each result going
            // to the one below, and then hands the intent to the host as a new intent.
            while (stack.size() > 1) {
                close(stack.size() - 1);
            }
            stack.get(0).newIntent(request.intent);
        } else if (!name.isEmpty() && classExists(name)) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            // The activity is built with the request's intent and taken through start-up by setup.
            stack.add(Robolectric.buildActivity(type, request.intent).setup());
            // A negative request code means no result was asked for, so null is recorded and close
            // hands nothing back.
            requests.add(request.requestCode >= 0 ? request : null);
        }
    }

    private static boolean classExists(String name) {
        try {
            // A class that exists but is not an Activity also gives false, so such starts are only
            // printed.
            return Activity.class.isAssignableFrom(Class.forName(name));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Closes an activity, handing its result to the one below it when that one asked for it. */
    private void close(int index) {
        ActivityController<? extends Activity> controller = stack.remove(index);
        // Both lists lose the same index, keeping them aligned.
        ShadowActivity.IntentForResult request = requests.remove(index);
        ShadowActivity closed = shadowOf(controller.get());
        System.out.println("finished: " + controller.get().getClass().getName() + " result " + closed.getResultCode()
                + " " + extras(closed.getResultIntent()));
        if (request != null) {
            // After the removal, index - 1 is the activity that was directly below, the one whose
            // request started this one.
            shadowOf(stack.get(index - 1).get()).receiveResult(request.intent, closed.getResultCode(), closed.getResultIntent());
        }
        // Only after its result is handed back is the closed activity taken through pause, stop
        // and destroy.
        controller.pause().stop().destroy();
    }

    private static String extras(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        // An ordered JSONObject keeps the bundle's key order; arrays print as JSON and anything
        // else through String.valueOf, so a null value prints as "null", and a null intent or one
        // without extras gives {}.
        JSONObject out = new JSONObject(true);
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                out.put(key, value != null && value.getClass().isArray() ? JSON.toJSONString(value) : String.valueOf(value));
            }
        }
        return out.toJSONString();
    }

    /** The views with the id that show on screen, in layout order (a pager holds the views of its other pages too). */
    private static void onScreen(View view, int id, List<View> out) {
        // A hidden view, or one with no part on screen, is skipped with its whole subtree; matches
        // are collected depth first, parents before children, and that order numbers name#n.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view.getId() == id) {
            out.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            onScreen(((ViewGroup) view).getChildAt(i), id, out);
        }
    }

    /**
     * Collects the non-empty texts of TextViews in the same depth-first order, and with the same
     * visibility rule, as onScreen.
     */
    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
