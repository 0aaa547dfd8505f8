/*
 * Plays a recorded video file, named by the launching Intent, in a looping ExoPlayer, with a
 * segmented progress bar built from the "weights" extra, and reports the outcome to the caller
 * through setResult. onCreate sets up the player, the listeners and the bar. A main-thread
 * Runnable reads the player position every 200 ms to move the bar, and dragging the bar seeks the
 * player back. Save either returns the video at once as type 1, or, when the application's
 * jumpEditFlg is "1", asks the server what the recording costs in computing power, confirms with
 * the user, and then returns the video for editing or posts it as a work (type 2). onDestroy
 * releases the player, stops the polling and unregisters from the event bus.
 */
package com.aliyun.svideo.recorder;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.aliyun.aio.avbaseui.widget.AVLoadingDialog;
import com.aliyun.svideo.base.MyApplication;
import com.aliyun.svideo.recorder.bean.VideoInfo;
import com.aliyun.svideo.recorder.utils.DialogUtils;
import com.aliyun.svideo.recorder.widget.SegmentedProgressBar;
import com.aliyun.ugsv.common.event.EventBusHelper;
import com.aliyun.ugsv.common.event.EventCode;
import com.aliyun.ugsv.common.event.EventInfo;
import com.aliyun.ugsv.common.okhttp.AlivcOkHttpClient;
import com.aliyun.ugsv.common.utils.ToastUtil;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class VideoPlayActivity extends AppCompatActivity {

    private StyledPlayerView mVideoView;
    /**
     * Local file path from the "path" extra, used for playback, placed in both kinds of result,
     * and sent by addWorks.
     */
    private String mVideoPath;
    /**
     * Player duration in milliseconds, set only when the player reports STATE_READY, so it is
     * still 0 if save is pressed before the video is ready.
     */
    private long mDuration;
    private ImageView ivSave;
    private ImageView ivPlay;
    private ImageView ivReset;
    private SimpleExoPlayer player;
    private SegmentedProgressBar progressSeekBar;
    /**
     * Segment sizes as decimal strings, each parsed to a long in onCreate; the list must be
     * present, because onCreate iterates it without a null check.
     */
    private ArrayList<String> weights;
    private AVLoadingDialog progressBar;
    String baseUrlDev="https://dev.host.example";
    String baseUrlPro="https://app.host.example";
    String baseUrl = baseUrlDev;

    /**
     * Value of the "totalAiSeconds" extra (default 0), sent as "length" in the cost request and
     * stored as followDuration in the returned VideoInfo.
     */
    private int totalAiSeconds;
    /**
     * Created at the end of onCreate, before any click listener can run, and made cancelable so
     * the user can dismiss it while a request is pending.
     */
    private AVLoadingDialog mLoadingDialog;

    /**
     * Storage permissions returned by getPermissions below API 33; permissions33 holds the media
     * permissions used from API 33 on.
     */
    private String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    private String[] permissions33 = {
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_IMAGES,
    };


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Pauses so the video does not keep playing off screen; the player stays alive, and
        // onStart does not resume it, so the user resumes it with a tap.
        player.pause();
        super.onStop();
    }

    /**
     * Delivered on the main thread, so finish() runs where the Activity expects it; any event
     * other than the token-error code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventInfo eventInfo) {
        String eventCode = eventInfo.getEventCode();
        if (eventCode.equals(EventCode.INSTANCE.getEVENT_TOKEN_ERROR())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released and then cleared, so the polling Runnable's null check stops it
        // from touching a released player; stopProgressUpdates also drops the pending post.
        player.release();
        player = null;
        stopProgressUpdates();
        EventBusHelper.INSTANCE.unregister(this);
        super.onDestroy();
    }

    /**
     * Below API 33 (TIRAMISU) this returns the read/write storage pair, and on 33 and above the
     * three granular media permissions.
     */
    public String[] getPermissions() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return permissions;
        }
        return permissions33;
    }

    /**
     * Bound to the main looper so the polling task reads the player and updates the bar on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable updateProgressTask = new Runnable() {
        @Override
        public void run() {
            // A null player, after onDestroy, ends the chain, because the task is not posted
            // again.
            if (player != null) {
                long currentPosition = player.getCurrentPosition();
                long totalDuration = player.getDuration();

                // The division is long integer arithmetic, so the fraction is dropped before
                // Math.round: 3000 ms of 12000 ms gives 25, and 2999 of 12000 gives 24.
                int progress = Math.round(currentPosition * 100 / totalDuration); // 计算进度百分比
                progressSeekBar.setProgress(progress,false); // 更新进度条

                // 每200毫秒更新一次（根据实际需要调整）
                handler.postDelayed(this, 200);
            }
        }
    };

    public void startProgressUpdates() {
        // Runs the task at once; after that it keeps itself going by reposting every 200 ms.
        handler.post(updateProgressTask);
    }

    public void stopProgressUpdates() {
        handler.removeCallbacks(updateProgressTask);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventBusHelper.INSTANCE.register(this);
        // The path must be present, because it is turned into a File for the media item below.
        mVideoPath = getIntent().getStringExtra(("path"));
        totalAiSeconds = getIntent().getIntExtra("totalAiSeconds",0);
        weights = getIntent().getStringArrayListExtra("weights");
        mVideoView = findViewById(R.id.exo_video_view);
        // Tapping the container toggles between play and pause, and the onIsPlayingChanged
        // listener then shows or hides the play icon.
        findViewById(R.id.fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(player.isPlaying()){
                    player.pause();
                }else{
                    player.play();
                }

            }
        });
        player = new SimpleExoPlayer.Builder(this).build();
        mVideoView.setPlayer(player);
        mVideoView.setShowNextButton(false);
        mVideoView.setShowPreviousButton(false);
        mVideoView.setUseController(false);

        MediaItem mediaItem = MediaItem.fromUri(Uri.fromFile(new File(mVideoPath)));
        player.setMediaItem(mediaItem);
        // The single item loops forever, so playback never ends on its own and the polled progress
        // wraps from about 100 back to 0.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.prepare();
        player.play();
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                Player.EventListener.super.onPlaybackStateChanged(playbackState);
                // The duration is read only once the player is ready, because it is not yet known
                // before then.
                if (playbackState == Player.STATE_READY) {
                    mDuration = player.getDuration();
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                Player.EventListener.super.onIsPlayingChanged(isPlaying);
                // The play icon is visible exactly while the player is not playing, whether it was
                // paused by a tap, by onStop, or during buffering.
                if(isPlaying){
                    ivPlay.setVisibility(View.GONE);
                }else{
                    ivPlay.setVisibility(View.VISIBLE);
                }
            }
        });
        progressSeekBar = findViewById(R.id.seekbar);
        List<SegmentedProgressBar.Segment> segmentList = new ArrayList<>();
        // Each weight becomes one red, unlabeled segment; a string that is not a number makes
        // Long.parseLong throw here and stops onCreate.
        for (int i = 0; i < weights.size(); i++) {
            long size = Long.parseLong(weights.get(i));
            segmentList.add(new SegmentedProgressBar.Segment(size, Color.RED, ""));
        }
        progressSeekBar.setSegments(segmentList);
        progressSeekBar.setOnSegmentClickListener(new SegmentedProgressBar.OnSegmentClickListener() {
            @Override
            public void onSegmentClick(int index, SegmentedProgressBar.Segment segment) {
            }
        });
        progressSeekBar.setOnProgressChangeListener(new SegmentedProgressBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(int progress) {
                // This is the inverse of the polling formula: progress 25 on a 12000 ms video
                // seeks to 12000 * 25 / 100 = 3000 ms.
                long currentPosition = (player.getDuration() * progress) / 100;
                player.seekTo(currentPosition);
            }
        });
        ivSave = findViewById(R.id.iv_save);
        ivSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // A flag of "1" sends the user through the computing-power check and the
                    // edit-or-publish choice; any other value returns the video straight to the
                    // caller.
                    if(MyApplication.getInstance().jumpEditFlg.equals("1")){
                        String token = ((MyApplication)getApplication()).token;
                        String url = ((MyApplication)getApplication()).getApiUrl()+"/aix-api/server/computingRule/getComputingRule";
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("length",totalAiSeconds);
                            // The request carries the recording length in seconds and the fixed
                            // type code 22.
                            jsonObject.put("type",22);
                            // The loading dialog is shown before the request and dismissed in both
                            // the error and the success callbacks.
                            mLoadingDialog.show();
                            Log.d("http",jsonObject.toString());
                            AlivcOkHttpClient.getInstance().postBody(url, jsonObject.toString(),token, new AlivcOkHttpClient.HttpCallBack() {
                                @Override
                                public void onError(Request request, Exception e) {
                                    mLoadingDialog.dismiss();
                                }
                                @Override
                                public void onSuccess(Request request, String response) {
                                    Log.d("调用返回",response);
                                    mLoadingDialog.dismiss();
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        // A missing or zero "consume" skips the confirmation and
                                        // goes straight to the edit-or-publish dialog.
                                        double consume = data.optDouble("consume",0);
                                        if(consume ==0){
                                            intentToPage();
                                        }else{
                                            double remaining = data.optDouble("computingPower",0);
                                            // Whole numbers lose their ".0" for display: 5.0 shows
                                            // as "5", while 5.5 stays "5.5"; remaining is
                                            // formatted the same way.
                                            String consume1 = consume == (int)consume
                                                    ? String.valueOf((int)consume)
                                                    : String.valueOf(consume);
                                            String remaining1 = remaining == (int)remaining
                                                    ? String.valueOf((int)remaining)
                                                    : String.valueOf(remaining);
                                            String msg = "当前剩余算力:"+remaining1
                                                + "\n需要消耗算力:"+ consume1;
                                            // The first button's listener does nothing; the second
                                            // continues only when the remaining power is strictly
                                            // greater than the cost.
                                            DialogUtils.showDialog(VideoPlayActivity.this,R.layout.dialog_confirm, msg, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                }
                                            }, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // With remaining 10 and consume 10 the difference is
                                                    // 0, so the "insufficient computing power" toast is
                                                    // shown instead of going on.
                                                    if(remaining-consume>0){
                                                        intentToPage();
                                                    }else{
                                                        ToastUtil.showToast(VideoPlayActivity.this,"算力不足");
                                                    }

                                                }
                                            });

                                        }
                                    } catch (Exception e) {
                                        // A malformed response, such as one without a "data"
                                        // object, is only logged; the loading dialog has already
                                        // been dismissed above it.
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else{
                        // The direct path returns type 1 with a VideoInfo that has an empty
                        // fileUrl; the name is filled in only if the file exists on disk.
                        Intent intent = new Intent();
                        intent.putExtra("type",1);
                        VideoInfo data = new VideoInfo();
                        data.setFileUrl("");
                        data.setDuration(mDuration);
                        data.setFollowDuration(totalAiSeconds);
                        data.setFilePath(mVideoPath);
                        File mFile = new File(mVideoPath);
                        if (mFile.exists()) {
                            data.setName(mFile.getName());
                        }
                        intent.putExtra("data",data);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
            }
        });
        ivPlay = findViewById(R.id.iv_play);
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting playback fires onIsPlayingChanged(true), which hides this icon again.
                player.play();
            }
        });
        ivReset = findViewById(R.id.iv_reset);
        ivReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Progress polling starts here and runs until onDestroy removes it.
        startProgressUpdates();
        findViewById(R.id.ugsv_recorder_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        mLoadingDialog = new AVLoadingDialog(this);
        mLoadingDialog.setCancelable(true);
    }
    //添加作品
    private void addWorks() {
        // Posts the recording as a new work (local path, empty fileUrl, status 1, type 2, words
        // taken from the application's content). On success it returns type 2 with the
        // server-assigned id and the video path, then closes.
        mLoadingDialog.show();
        String token = MyApplication.getInstance().token;
        String url = MyApplication.getInstance().getApiUrl()+"/aix-api/server/api/work/addWorks";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("duration",mDuration);
            jsonObject.put("filePath",mVideoPath);
            jsonObject.put("fileUrl","");
            jsonObject.put("status",1);
            jsonObject.put("type",2);
            jsonObject.put("words",MyApplication.getInstance().content);
            mLoadingDialog.show();
            Log.d("http",jsonObject.toString());
            AlivcOkHttpClient.getInstance().postBody(url, jsonObject.toString(),token, new AlivcOkHttpClient.HttpCallBack() {
                @Override
                public void onError(Request request, Exception e) {
                    mLoadingDialog.dismiss();
                }
                @Override
                public void onSuccess(Request request, String response) {
                    mLoadingDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject data = jsonObject.getJSONObject("data");
                        // optString yields an empty string rather than throwing when the response
                        // has no "id".
                        String id = data.optString("id");
                        Intent intent = new Intent();
                        intent.putExtra("type",2);
                        intent.putExtra("workId",id);
                        intent.putExtra("videoPath",mVideoPath);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            // The dialog is dismissed here because, if building the JSON fails, the request is
            // never sent and no callback will dismiss it.
            mLoadingDialog.dismiss();
        }

    }

    private void intentToPage(){
        // Asks whether to go on to video editing: the first button returns the video as type 1,
        // built the same way as the direct save path, and the second publishes it through
        // addWorks.
        String msg = "当前录制视频已保存,请问是否需要跳转到\n视频剪辑？";
        DialogUtils.showDialog(VideoPlayActivity.this,R.layout.dialog_confirm_to_edit, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("type",1);
                VideoInfo data = new VideoInfo();
                data.setFileUrl("");
                data.setDuration(mDuration);
                data.setFollowDuration(totalAiSeconds);
                data.setFilePath(mVideoPath);
                File mFile = new File(mVideoPath);
                if (mFile.exists()) {
                    data.setName(mFile.getName());
                }
                intent.putExtra("data",data);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加作品
                addWorks();

            }
        });
    }

    private void showDialog(){

    }


    @RequiresApi(api = Build.VERSION_CODES.Q)
    private void scanFile() {
        // Asks the media scanner to index the recorded file as video/mp4; no completion callback
        // is given.
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{mVideoPath}, new String[]{"video/mp4"}, null);
    }



    /**
     * 文件copy
     */
    public static void copyFile(File fromFile, File toFile) {
        // Copying a file onto itself is skipped, because opening the FileOutputStream would
        // truncate the source before anything was read.
        if (fromFile.getAbsolutePath().equals(toFile.getAbsolutePath())) return;
        // try-with-resources closes both streams even on failure; an IOException is only printed,
        // which can leave toFile partly written.
        try (InputStream in = new FileInputStream(fromFile);
             OutputStream out = new FileOutputStream(toFile)) {
            byte buffer[] = new byte[1024];
            int count;
            // Copies in 1 KB chunks until read returns -1 at end of file; each write uses only the
            // count actually read.
            while ((count = in.read(buffer)) >= 0) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a View so that it matches the signature an XML onClick attribute calls; it simply
     * closes the screen.
     */
    public void back(View view){
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For request code 11, the first denied permission shows a "save failed, no permission"
        // toast and stops; when every permission is granted nothing more happens here, and other
        // request codes go to the superclass.
        if(requestCode == 11){
            for(int grantResult : grantResults){
                if(grantResult != PackageManager.PERMISSION_GRANTED){
                    Toast.makeText(this,"保存失败，没有权限",Toast.LENGTH_SHORT).show();
                    return ;
                }
            }
        }else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
