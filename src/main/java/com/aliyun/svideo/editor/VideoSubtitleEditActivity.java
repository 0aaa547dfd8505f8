/*
 * Turns a video into an editable subtitle list, then cuts the video to match the edits. It gets a
 * playable file by downloading a URL, copying a local file or composing a project. It uploads that
 * file, asks the server for a caption task, polls the task every 2 seconds and loads the draft's
 * captions into a SubtitleAdapter. On confirm, the kept ranges are cropped one at a time, joined
 * by compose, uploaded and written back with shifted caption times. The fields filePath, url,
 * taskId and captionSuccess record how far the import got, so the retry button can resume from
 * there.
 */
package com.aliyun.svideo.editor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.aio.avtheme.AVBaseThemeActivity;
import com.aliyun.svideo.base.BaseChooser;
import com.aliyun.svideo.base.MyApplication;
import com.aliyun.svideo.base.utils.BiHuanLog;
import com.aliyun.svideo.base.utils.VideoInfoUtils;
import com.aliyun.svideo.editor.adapter.SubtitleAdapter;
import com.aliyun.svideo.editor.bean.ParseTaskInfo;
import com.aliyun.svideo.editor.bean.Subtitle;
import com.aliyun.svideo.editor.bean.TaskDetail;
import com.aliyun.svideo.editor.bean.VideoInfo;
import com.aliyun.svideo.editor.utils.AliyunUtils;
import com.aliyun.svideo.recorder.utils.DialogUtils;
import com.aliyun.svideo.editor.utils.ExtKt;
import com.aliyun.svideo.editor.utils.FileUtils;
import com.aliyun.svideo.editor.utils.KeyboardUtils;
import com.aliyun.svideo.editor.utils.LoadingUtils;
import com.aliyun.svideo.editor.utils.TimeUtils;
import com.aliyun.svideo.editor.utils.UploadVideoType;
import com.aliyun.svideosdk.common.struct.common.AliyunVideoClip;
import com.aliyun.svideosdk.common.struct.common.AliyunVideoParam;
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode;
import com.aliyun.svideosdk.common.struct.common.VideoQuality;
import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs;
import com.aliyun.svideosdk.crop.AliyunICrop;
import com.aliyun.svideosdk.crop.CropCallback;
import com.aliyun.svideosdk.crop.CropParam;
import com.aliyun.svideosdk.crop.impl.AliyunCropCreator;
import com.aliyun.svideosdk.editor.AliyunIVodCompose;
import com.aliyun.svideosdk.editor.ComposeAndUploadCallBack;
import com.aliyun.svideosdk.editor.impl.AliyunComposeFactory;
import com.aliyun.svideosdk.importer.AliyunIImport;
import com.aliyun.svideosdk.importer.impl.AliyunImportCreator;
import com.aliyun.svideosdk.transcode.NativeParser;
import com.aliyun.ugsv.common.event.EventBusHelper;
import com.aliyun.ugsv.common.event.EventCode;
import com.aliyun.ugsv.common.event.EventInfo;
import com.aliyun.ugsv.common.okhttp.AlivcOkHttpClient;
import com.aliyun.ugsv.common.utils.BitmapUtils;
import com.aliyun.ugsv.common.utils.StringUtils;
import com.aliyun.ugsv.common.utils.ThreadUtils;
import com.aliyun.ugsv.common.utils.ToastUtil;
import com.aliyun.ugsv.common.utils.uploadtxcloud.UploadCallBack;
import com.aliyun.ugsv.common.utils.uploadtxcloud.UploadHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.Request;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the import pipeline, the ExoPlayer preview and the subtitle editor in one activity. The
 * pipeline callbacks switch between worker threads and the UI thread with post or runOnUiThread,
 * because the views and the player are touched only from the UI thread.
 */
public class VideoSubtitleEditActivity extends AVBaseThemeActivity {

    private static String TAG = VideoSubtitleEditActivity.class.getSimpleName();

    /**
     * The single progress/error dialog. changeState builds it lazily and later hides it instead of
     * dismissing it, so the same window and its looked-up child views are reused. onDestroy is
     * what finally dismisses it.
     */
    private Dialog mLoadingDialog;

    /**
     * Created on the activity's thread, so posted work runs on the UI thread. It drives the
     * 2-second polling retries and the 200 ms seek-bar refresh, and onDestroy clears all of its
     * callbacks.
     */
    private Handler mHandler = new Handler();
    private TextView btnRetry, btnQuit;
    private RecyclerView rv;
    private RelativeLayout rlCover, rlNormal, rlException;
    private ImageView ivAnalyse;
    private TextureView mVideoView;
    private FrameLayout flCover;
    private TextView tvErrMsg, tv, tvTime, tvTip;
    private LinearLayout llNext;
    private ImageView ivNext;
    private ImageView ivPlay, ivMirror, ivFinishEdit, ivSplit, ivMergeUp, ivMergeDown;
    private ImageView ivReplace;
    private ReplaceDialog replaceDialog;
    private SeekBar seekBar;
    private SimpleExoPlayer player;
    private AspectRatioFrameLayout videoFrameLayout;
    private LinearLayout llEditArea;

    /**
     * filePath is set once a composed or copied file exists, and url once that file is uploaded.
     * The retry button checks these, with taskId and captionSuccess, in that order to pick the
     * step to redo.
     */
    private String filePath = "", url = "";
    /**
     * Becomes true when the draft detail request succeeds; until then, retry falls back to polling
     * the caption task.
     */
    private boolean captionSuccess = false;
    /**
     * Id of the caption task returned by createCaptions; an empty value tells retry that the task
     * still has to be created.
     */
    private String taskId = "";
    /**
     * Replaced in onCreate by the "id" extra, which can be null. It is later set from the finished
     * task's content, and is sent as the draft id in every update.
     */
    private String contentId = "81";
    /**
     * Draft detail from getDetail. Its original file path and URL feed cropping, compose sizing
     * and the no-deletion save.
     */
    private TaskDetail mTaskDetail;
    /**
     * Toggled by mirrorVideo and sent as mirrorFlg 1 or 0 in update; the preview transform itself
     * is only local.
     */
    private boolean isMirror = false;
    /**
     * Index into cropList of the crop now running; -1 when no crop chain is active.
     */
    private int mCurrCropIndex = -1;
    /**
     * The final file and its upload URL written to the draft. They are either the
     * cropped-and-composed result or, when nothing was deleted, the original file.
     */
    private String afterFilePath, afterFileUrl;
    /**
     * Kept time ranges, in list order, built when the user confirms a cut. startCrop stores each
     * range's cropped output path on the Subtitle itself.
     */
    private List<Subtitle> cropList = new ArrayList<>();
    /**
     * At most one compose instance is kept; each new compose releases the previous one first, and
     * onDestroy cancels and releases the last.
     */
    private AliyunIVodCompose mCompose;
    private SubtitleAdapter mAdapter;
    /**
     * Last animation type shown in the loading dialog. -1 forces the GIF to be reloaded the next
     * time a normal state is shown, so repeated progress updates do not restart it.
     */
    private int mCurrType = -1;
    private LinearLayout root;
    private Boolean hasEdit = false;
    /**
     * Server base address taken from the application object; every endpoint path below is appended
     * to it.
     */
    private String baseApiUrl = "";
    /**
     * Read from the "wordId" extra. When it is non-empty, the upload uses the PHOTOGRAPH type and
     * the work is updated with the uploaded URL.
     */
    private String workId = "";
    /**
     * Selects the download-and-create path in onCreate. In this mode the retry button does
     * nothing.
     */
    private boolean fromUniapp = false;
    /**
     * When it is non-empty, startCompose copies this file instead of composing a project, and
     * upload progress is shown as raw 0–100 instead of being rescaled to 50–100.
     */
    private String videoLocalPath = "";
    /**
     * Current crop instance; startCrop disposes the previous one before making the next, and
     * onDestroy disposes the last.
     */
    private AliyunICrop aliyunICrop;
    /**
     * Created once by registerKeyBoardListener and kept, so the same object can later be removed
     * from the view tree observer.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /**
     * Bottom spacer shown during find-and-replace so the last rows can scroll above the dialog; it
     * is hidden while the dialog's keyboard is up.
     */
    private View vReplacePlaceholder;


    /**
     * Builds the views and player first, because every later callback uses them. It then reads the
     * intent extras and starts exactly one of three flows: uniapp download, compose of a new
     * project, or loading an existing draft by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_subtitle_edit);
        // Keeps the display awake through import, upload and polling, which can take a long time.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initView();
        String jsonPath = getIntent().getStringExtra("projectJsonPath");
        contentId = getIntent().getStringExtra("id");
        workId = getIntent().getStringExtra("wordId");
        fromUniapp = getIntent().getBooleanExtra("fromUniapp", false);
        videoLocalPath = getIntent().getStringExtra("videoLocalPath");
        ExtKt.appLogFile("videoLocalPath" + videoLocalPath, this);
        baseApiUrl = ((MyApplication) getApplication()).getApiUrl();
        // Registered so that a token-error event can close the screen; onDestroy unregisters it.
        EventBusHelper.INSTANCE.register(this);
        if (fromUniapp) {
            String fileUrl = getIntent().getStringExtra("fileUrl");
            int duration = getIntent().getIntExtra("duration", 0);
            String filePath = getIntent().getStringExtra("filePath");
            String picUrl = getIntent().getStringExtra("picUrl");

            // The local file name is the text after the last '/'. When the URL has no '/',
            // lastIndexOf gives -1 and the whole string is used.
            int i = fileUrl.lastIndexOf("/");
            String fileName = fileUrl.substring(i + 1);
            String dirPath = ExtKt.getVideoDownLoadPath(this);
            // Shows the loading dialog before the download starts, so the user sees progress while
            // the file is fetched.
            changeState(true, false, "视频导入中", 0);
            ExtKt.downLoadFile(dirPath, fileUrl, fileName, localPath -> {
                // The download helper reports failure as a path string containing "下载失败" instead
                // of throwing. A failure only logs and dismisses the dialog, with no retry.
                if (localPath.contains("下载失败")) {
                    Log.e("Download", localPath);
                    if (null != mLoadingDialog) {
                        mLoadingDialog.dismiss();
                    }
                } else {
                    //下载成功，开始播放
                    File file = new File(localPath);
                    Uri videoUri = Uri.fromFile(file);
                    MediaItem mediaItem = MediaItem.fromUri(videoUri);
                    // The player was built on the UI thread, so it is driven from there whatever
                    // thread this download callback runs on.
                    runOnUiThread(() -> {
                        player.setMediaItem(mediaItem);
                        player.setRepeatMode(Player.REPEAT_MODE_ALL);
                        player.prepare();
                    });

                    // Uses the remote fileUrl and picUrl passed by the caller, so this path skips
                    // the upload and the thumbnail upload that createTask does.
                    createTaskFromUniApp(localPath, fileUrl, picUrl, duration, FileUtils.Companion.getFileSize(localPath));

                }

                // The callback is a Kotlin Function1, which must return Unit.
                return Unit.INSTANCE;

            });


        } else {
            // With no content id there is no draft yet, so the project is composed (or the local
            // file copied) on a worker thread.
            if (null == contentId || contentId.isEmpty()) {

                ThreadUtils.runOnSubThread(new Runnable() {
                    @Override
                    public void run() {
                        hasEdit = true;
                        startCompose(jsonPath);
                    }
                });

            } else {
                // An existing draft skips import and caption creation and loads its details
                // directly.
                getInfo(contentId);
            }

        }

    }

    /**
     * 注册键盘监听
     */
    private void registerKeyBoardListener() {
        // The listener is created only on first use. Later calls re-add the same object, so
        // unRegisterKeyBoardListener can remove it by reference.
        if (globalLayoutListener == null) {
            globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The keyboard height is estimated as the root view's height minus the bottom
                    // of the visible window frame.
                    Rect r = new Rect();
                    root.getWindowVisibleDisplayFrame(r);
                    int screenHeight = root.getHeight();
                    int keypadHeight = screenHeight - r.bottom;

                    // At most 15% of the root height counts as "keyboard hidden". For example,
                    // with a root of 2000 px and a visible bottom of 1800 px, 200 ≤ 300, so edit
                    // mode ends. In replace mode the row stays in edit mode.
                    if (keypadHeight <= screenHeight * 0.15) {
                        if (mAdapter != null && mAdapter.isEdit() && !mAdapter.isReplaceMode()) {
                            mAdapter.setEdit(false, -1);
                            llEditArea.setVisibility(View.GONE);
                            llNext.setVisibility(View.VISIBLE);
                            mAdapter.notifyDataSetChanged();
                            // Removal is posted, so it runs after this layout callback rather than
                            // inside it.
                            llNext.post(new Runnable() {
                                @Override
                                public void run() {
                                    unRegisterKeyBoardListener();
                                }
                            });

                        }
                    }

                }
            };
        }
        root.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

    }

    /**
     * 解除键盘监听
     */
    private void unRegisterKeyBoardListener() {
        // Does nothing if the listener was never created.
        if (globalLayoutListener != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    /**
     * Looks up the views and wires every button, the seek bar and the player listeners. The player
     * is created here, so it exists before any import step tries to load media into it.
     */
    void initView() {
        // The toolbar goes through onBackPressed, so leaving always passes through the confirm
        // dialog.
        findViewById(R.id.toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivNext = findViewById(R.id.iv_next);
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts the items marked deleted ("1"). Deleting every item is refused, because
                // nothing would be left to crop.
                int deleteCount = 0;
                for (int i = 0; i < mAdapter.getItemCount(); i++) {
                    if (mAdapter.getItem(i).getDelFlg().equals("1")) {
                        deleteCount++;
                    }
                }
                if (deleteCount >= mAdapter.getItemCount()) {
                    ToastUtil.showToast(VideoSubtitleEditActivity.this, "请至少保留1个视频分段");
                    return;
                }
                // The first listener is the cancel action and does nothing; the second confirms
                // and builds the crop ranges.
                if (deleteCount > 0) {
                    DialogUtils.showDialog(VideoSubtitleEditActivity.this, R.layout.dialog_confirm, "共有" + deleteCount + "段内容裁剪，是否确认本次剪辑？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Merges each run of consecutive kept items ("0") into one range. For
                            // example, A[0-1000] kept, B deleted, and C[2000-3000] and
                            // D[3000-4000] kept give [0-1000] and [2000-4000].
                            cropList = new ArrayList<>();
                            Subtitle currSubTitle = null;
                            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                                Subtitle subtitle = mAdapter.getItem(i);
                                if ("0".equals(subtitle.getDelFlg())) {
                                    if (currSubTitle == null) {
                                        currSubTitle = new Subtitle();
                                        // A run that begins at the first item starts at 0, so any
                                        // lead-in before the first subtitle is kept. Any other run
                                        // starts at its first item's start.
                                        if (i == 0) {
                                            currSubTitle.setStartTime(0);
                                        } else {
                                            currSubTitle.setStartTime(subtitle.getStartTime());
                                        }
                                        currSubTitle.setEndTime(subtitle.getEndTime());
                                    } else {
                                        currSubTitle.setEndTime(subtitle.getEndTime());
                                    }
                                } else {
                                    // A deleted item closes the open range. Leading deleted items
                                    // leave currSubTitle null, so no empty range is added.
                                    if (currSubTitle != null) {
                                        cropList.add(currSubTitle);
                                        currSubTitle = null;
                                    }
                                }
                            }
                            // Adds the last range when the list ends on kept items.
                            if (currSubTitle != null) {
                                cropList.add(currSubTitle);
                            }
                            if (cropList.size() > 0) {
                                mCurrCropIndex = 0;
                                // Cropping blocks and sleeps, so it starts on a worker thread from
                                // index 0. startCrop then chains itself through each range.
                                ThreadUtils.runOnSubThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            startCrop();
                                        } catch (InterruptedException e) {
                                            throw new RuntimeException(e);
                                        }
                                    }
                                });
                            }
                        }
                    });
                } else {
                    // With no deletions, nothing is cropped: the original file and URL become the
                    // result and are written straight to the draft.
                    afterFileUrl = mTaskDetail.getOriginalFileUrl();
                    afterFilePath = mTaskDetail.getOriginalFilePath();
                    VideoInfo videoInfo = AliyunUtils.Companion.getVideoDuration(afterFilePath);
                    changeState(true, false, "", 0);
                    // 获取文件大小
                    long fileSize = FileUtils.Companion.getFileSize(afterFilePath);
                    // Passes an empty afterCaptions string, while save passes null.
                    update(videoInfo.getmDuration(), fileSize, "");
                }
            }
        });
        tvTip = findViewById(R.id.tv_tip);
        ivPlay = findViewById(R.id.iv_play);
        seekBar = findViewById(R.id.progress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek; updates made by updateProgressTask also fire this
                // listener and are ignored.
                if (fromUser) {
                    long duration = player.getDuration();
                    // The seek bar runs 0–100, so the position is a share of the duration. For
                    // example, a duration of 60000 at progress 25 gives 15000.
                    long newPosition = (duration * progress) / 100;
                    player.seekTo(newPosition);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        videoFrameLayout = findViewById(R.id.videoFrameLayout);
        root = findViewById(R.id.root);
        flCover = findViewById(R.id.fl_cover);
        tvTime = findViewById(R.id.tv_time);
        rv = findViewById(R.id.rv);
        vReplacePlaceholder = findViewById(R.id.v_replace_placeholder);
        ivMirror = findViewById(R.id.iv_mirror);
        ivMirror.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mirrorVideo();
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(this));
        llNext = findViewById(R.id.ll_next);
        llEditArea = findViewById(R.id.ll_edit_area);
        ivFinishEdit = findViewById(R.id.iv_finish);
        ivFinishEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.setEdit(false, -1);
                llEditArea.setVisibility(View.GONE);
                llNext.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
                KeyboardUtils.Companion.hideKeyboard(VideoSubtitleEditActivity.this, mAdapter.getmCurrEdit());
                llNext.post(new Runnable() {
                    @Override
                    public void run() {
                        unRegisterKeyBoardListener();
                    }
                });
            }
        });
        ivSplit = findViewById(R.id.iv_split);
        ivSplit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAdapter.getmCurrentPosition() >= 0) {
                    mAdapter.splitCurrent();
                    changeDeleteInfo();
                }
            }
        });
        ivMergeUp = findViewById(R.id.iv_merge_up);
        ivMergeUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAdapter.mergeUp();
                changeDeleteInfo();
            }
        });
        ivMergeDown = findViewById(R.id.iv_merge_down);
        ivMergeDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAdapter.mergeDown();
                changeDeleteInfo();
            }
        });

        mVideoView = findViewById(R.id.exo_video_view);
        player = new SimpleExoPlayer.Builder(this).build();
        player.setVideoTextureView(mVideoView);
        player.addListener(new Player.EventListener() {

            @Override
            public void onPlaybackStateChanged(int state) {
                Player.EventListener.super.onPlaybackStateChanged(state);
                // When the media is ready, the duration is known and is shown as the estimated
                // length.
                if (state == Player.STATE_READY) {
                    long total = player.getDuration();
                    String totalTime = TimeUtils.formatMillis(total);
                    tvTime.setText("预估时长 " + totalTime);
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                Player.EventListener.super.onIsPlayingChanged(isPlaying);
                // The overlay icon shows only while paused, and the 200 ms progress loop runs only
                // while playing.
                if (isPlaying) {
                    ivPlay.setVisibility(View.GONE);
                    startProgressUpdates();
                } else {
                    ivPlay.setVisibility(View.VISIBLE);
                    stopProgressUpdates();
                }
            }
        });

        player.addVideoListener(new VideoListener() {
            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                // Fits the frame to the video's width/height ratio; centering the texture view is
                // posted so it runs after the layout change.
                videoFrameLayout.setAspectRatio((float) width / height);
                mVideoView.post(new Runnable() {
                    @Override
                    public void run() {
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
                        lp.gravity = Gravity.CENTER;
                        mVideoView.setLayoutParams(lp);
                    }
                });
            }
        });


        // Tapping the cover toggles between play and pause.
        flCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.play();
                }
            }
        });


        ivReplace = findViewById(R.id.iv_replace);
        ivReplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout listener is removed before the keyboard is hidden, so the hide does
                // not end edit mode while the replace dialog opens.
                unRegisterKeyBoardListener();
                KeyboardUtils.Companion.hideKeyboard(VideoSubtitleEditActivity.this, mAdapter.getmCurrEdit());
                // The dialog and its listener are built once and reused on later clicks; both
                // delegate to the adapter's match state.
                if (replaceDialog == null) {
                    replaceDialog = new ReplaceDialog();
                    replaceDialog.setmListener(new ReplaceDialog.ReplaceListener() {
                        @Override
                        public int onFindStr(String str) {
                            // 执行高亮匹配
                            int totalCount = mAdapter.highlightWord(str);

                            // 有匹配结果且占位视图已显示时，判断当前位置是否接近末尾
                            if (totalCount > 0 && vReplacePlaceholder.getVisibility() == View.VISIBLE) {
                                // Only checked while the placeholder is visible and matches exist.
                                int currentMatchPos = mAdapter.getCurrentMatchPosition();
                                int totalItemCount = mAdapter.getItemCount();
                                // "Near the end" means within the last max(3, n/10) items. For
                                // example, with 50 items the threshold is max(3, 5) = 5, so match
                                // positions 45 and up count.
                                if (currentMatchPos >= totalItemCount - Math.max(3, totalItemCount / 10)) {
                                    // 接近末尾时保持占位视图显示
                                    vReplacePlaceholder.setVisibility(View.VISIBLE);
                                }
                            }


                            // The count goes back to the dialog, which uses it for its own
                            // display.
                            return totalCount;
                        }

                        // Replaces the current match, refreshes the deleted-count tip and the
                        // progress text. When no matches remain, it shows a toast and clears the
                        // search field.
                        @Override
                        public void onReplace(String replacement) {
                            // 执行当前匹配替换
                            mAdapter.replaceCurrentText(replacement);
                            // 更新删除信息
                            changeDeleteInfo();
                            // 更新匹配进度显示
                            onUpdateProgress(mAdapter.getCurrentMatchProgress());

                            // 检查是否还有更多匹配
                            if (!mAdapter.hasMoreMatches()) {
                                // 没有更多匹配时提示用户
                                ToastUtil.showToast(VideoSubtitleEditActivity.this, "替换完成");
                                // 清空查找内容
                                replaceDialog.resetSearchField();
                            }
                        }

                        // Replaces every match at once. A count of 0 leaves the search field as it
                        // is and only shows a toast.
                        @Override
                        public void onReplaceAll(String replacement) {
                            // 执行全部替换
                            int replaceCount = mAdapter.replaceAllText(replacement);

                            if (replaceCount > 0) {
                                ToastUtil.showToast(VideoSubtitleEditActivity.this, "已替换 " + replaceCount + " 处文本");
                                // 更新删除信息
                                changeDeleteInfo();
                                // 清空匹配进度显示
                                onUpdateProgress("0/0");
                                // 清空查找内容
                                replaceDialog.resetSearchField();
                            } else {
                                ToastUtil.showToast(VideoSubtitleEditActivity.this, "没有找到匹配的文本");
                            }
                        }

                        // Guards against the dialog field being null; the dialog is created before
                        // this listener can fire.
                        @Override
                        public void onUpdateProgress(String progress) {
                            if (replaceDialog != null) {
                                replaceDialog.updateProgress(progress);
                            }
                        }


                        @Override
                        public void onGoToNextMatch() {
                            // Moving to the next or previous match updates the "current/total"
                            // text and scrolls the list to that row.
                            mAdapter.goToNextMatch();
                            onUpdateProgress(mAdapter.getCurrentMatchProgress());
                            scrollToCurrentMatch();
                        }

                        @Override
                        public void onGoToPreviousMatch() {
                            mAdapter.goToPreviousMatch();
                            onUpdateProgress(mAdapter.getCurrentMatchProgress());
                            scrollToCurrentMatch();
                        }

                        @Override
                        public String getCurrentMatchProgress() {
                            return mAdapter.getCurrentMatchProgress();
                        }
                    });
                }
                // Shown on every click. Replace mode and the spacer are set afterwards, and the
                // dismiss listener below undoes both.
                replaceDialog.show(getSupportFragmentManager(), "replace");

                // 设置替换模式
                mAdapter.setReplaceMode(true);

                // 显示底部占位view作为缓冲区
                vReplacePlaceholder.setVisibility(View.VISIBLE);


                // 设置对话框关闭监听器，恢复编辑状态
                replaceDialog.setDismissListener(new BaseChooser.DialogVisibleListener() {
                    // The dismiss listener is set again on each open; only dismissal does any
                    // work.
                    @Override
                    public void onDialogShow() {
                    }

                    @Override
                    public void onDialogDismiss() {
                        // 恢复编辑功能
                        mAdapter.setReplaceMode(false);
                        // 清除所有高亮状态
                        mAdapter.clearHighlight();
                        // 隐藏底部占位view以移除缓冲区
                        vReplacePlaceholder.setVisibility(View.GONE);
                    }
                });
            }
        });

    }


    /**
     * 对话框键盘状态监听回调 - 根据键盘状态显示/隐藏占位符
     */
    public void onDialogKeyboardChanged(boolean isKeyboardShow) {
        // The spacer is hidden while the keyboard is up. When the keyboard goes down, it comes
        // back only if the adapter is still in replace mode.
        if (isKeyboardShow) {

            // 键盘显示时隐藏占位view
            vReplacePlaceholder.setVisibility(View.GONE);
        } else {
            if (mAdapter != null && mAdapter.isReplaceMode()) {
                // 键盘隐藏且处于替换模式时恢复占位view
                vReplacePlaceholder.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 滚动到当前匹配位置
     */
    private void scrollToCurrentMatch() {
        // Scrolls only when the match index is within [0, total) and the adapter reports a row
        // position of 0 or more.
        if (mAdapter != null && rv != null) {
            int currentMatchIndex = mAdapter.getCurrentMatchIndex();
            int totalMatches = mAdapter.getTotalMatchCount();

            if (currentMatchIndex >= 0 && currentMatchIndex < totalMatches) {
                // 获取当前匹配项的位置
                int position = mAdapter.getCurrentMatchPosition();

                if (position >= 0) {
                    scrollToItem(rv, position);
                }
            }
        }
    }

    /**
     * 滚动到指定位置的item
     *
     * @param recyclerView 目标RecyclerView
     * @param position     目标位置
     */
    private void scrollToItem(RecyclerView recyclerView, int position) {
        // The cast relies on the LinearLayoutManager set in initView. With no manager it falls
        // back to a smooth scroll; otherwise it jumps to the row without animation.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            recyclerView.smoothScrollToPosition(position);
            return;
        }

        recyclerView.scrollToPosition(position);
    }


    /**
     * The only way the loading dialog changes. show=false hides it and resets the GIF type.
     * isError switches to the error panel with retry and quit buttons. Otherwise the text and the
     * animation are shown, with type 0 for the analyse GIF and any other value for the crop GIF.
     * It does nothing once the activity is finishing.
     */
    private void changeState(Boolean show, Boolean isError, CharSequence text, int type) {
        if (isFinishing()) return;
        try {
            if (show) {
                if (mLoadingDialog == null) {
                    mLoadingDialog = new Dialog(this);
                    mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    mLoadingDialog.setContentView(R.layout.dialog_loading);
                    mLoadingDialog.setCancelable(false);
                    mLoadingDialog.setCanceledOnTouchOutside(false);
                    mLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Back is handled on key-up only and sent to onBackPressed. Returning
                            // false lets the dialog handle the key too, though the dialog itself
                            // cannot be cancelled.
                            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                                onBackPressed();
                            }
                            return false;
                        }
                    });
                    Window dialogWindow = mLoadingDialog.getWindow();
                    if (null != dialogWindow) {
                        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // 宽高
                        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        dialogWindow.setAttributes(lp);
                    }
                }
                // The buttons and child views are looked up only when the dialog goes from hidden
                // to shown, so the fields are ready before the panels are used below.
                if (!mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                    btnRetry = mLoadingDialog.findViewById(R.id.btn_retry);
                    btnRetry.setOnClickListener(new View.OnClickListener() {
                        // Resumes from the first step whose result is missing: a known draft
                        // reloads details, no file composes again, no URL uploads again, no task
                        // id creates the task, and captions not yet loaded resume polling. The
                        // uniapp flow is skipped.
                        @Override
                        public void onClick(View v) {
                            // 从失败的步骤重试
                            if (!fromUniapp) {
                                if (null != contentId && !contentId.isEmpty()) {
                                    getInfo(contentId);
                                } else if (filePath.isEmpty()) {
                                    String jsonPath = getIntent().getStringExtra("projectJsonPath");
                                    startCompose(jsonPath);
                                } else if (url.isEmpty()) {
                                    startUpload(filePath);
                                } else if (taskId.isEmpty()) {
                                    createTask(filePath, url);
                                } else if (!captionSuccess) {
                                    startLoopTask(taskId);
                                }
                            }
                        }
                    });
                    btnQuit = mLoadingDialog.findViewById(R.id.btn_quit);
                    btnQuit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoadingDialog.dismiss();
                            finish();
                        }
                    });
                    ivAnalyse = mLoadingDialog.findViewById(R.id.iv_analyse);
                    rlCover = mLoadingDialog.findViewById(R.id.rl_cover);
                    rlNormal = mLoadingDialog.findViewById(R.id.rl_normal);
                    rlException = mLoadingDialog.findViewById(R.id.rl_exception);
                    tv = mLoadingDialog.findViewById(R.id.tv);
                    tvErrMsg = mLoadingDialog.findViewById(R.id.tv_err_msg);
                }
                // Resetting the type here makes the next normal state reload its GIF.
                if (isError) {
                    mCurrType = -1;
                    rlNormal.setVisibility(View.GONE);
                    rlException.setVisibility(View.VISIBLE);
                    tvErrMsg.setText(text);
                } else {
                    tv.setText(text);
                    rlNormal.setVisibility(View.VISIBLE);
                    rlException.setVisibility(View.GONE);
                    // Reloads the animation only when the type changes, so frequent progress
                    // updates do not restart the GIF.
                    if (mCurrType != type) {
                        mCurrType = type;
                        if (type == 0) {
                            Glide.with(getApplicationContext()).asGif().load(R.drawable.gif_analyse).into(ivAnalyse);
                        } else {
                            Glide.with(getApplicationContext()).asGif().load(R.drawable.ic_crop).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(ivAnalyse);
                        }
                    }
                }
            } else {
                // hide keeps the dialog for reuse; dismiss happens only in onDestroy or from the
                // quit button.
                if (mLoadingDialog != null) {
                    mLoadingDialog.hide();
                }
                mCurrType = -1;
            }
        } catch (WindowManager.BadTokenException e) {
            // A BadTokenException from showing on a dead window is only printed, so a late
            // callback does not crash the screen.
            e.printStackTrace();
        }
    }


    /**
     * 启动合成
     *
     * @param projectJsonPath
     */
    private void startCompose(String projectJsonPath) {
        // Releases any earlier compose, so a retry does not leave two engines running.
        if (mCompose != null) {
            mCompose.release();
        }
        mCompose = AliyunComposeFactory.createAliyunVodCompose();
        mCompose.init(getApplicationContext());
        // Posted, because this method runs on a worker thread when called from onCreate.
        llEditArea.post(new Runnable() {
            @Override
            public void run() {
                changeState(true, false, "", 0);
            }
        });
        // Output gets a random lowercase UUID name in the app's download directory, so repeated
        // imports never overwrite each other.
        String opPath = UUID.randomUUID().toString().toLowerCase() + ".mp4";
        String path = ExtKt.getVideoDownLoadPath(VideoSubtitleEditActivity.this) + File.separator + opPath;
        ExtKt.appLogFile("compose开始", this);
        // A local video skips compose entirely: it is copied and then treated like a finished
        // compose.
        if (!TextUtils.isEmpty(videoLocalPath)) {
            File src = new File(videoLocalPath);
            File dst = new File(path);
            try {
                com.aliyun.ugsv.common.utils.FileUtils.copyFile(src, dst);
                filePath = path;
                // Both the upload check and the player load run on the UI thread. The player is
                // loaded even when the size check blocks the upload.
                mVideoView.post(new Runnable() {
                    @Override
                    public void run() {
                        //开始上传
                        if (FileUtils.Companion.getFileSize(filePath) > 314572800L) {
                            // 314572800 bytes is 300 × 1024 × 1024, the 300M named in the toast. A
                            // larger file hides the dialog instead of uploading.
                            changeState(false, false, "", 0);
                            ToastUtil.showToast(
                                    VideoSubtitleEditActivity.this
                                    , "合成后文件超过300M,处理失败");
                        } else {
                            startUpload(path);
                        }
                        Uri videoUri = Uri.fromFile(new File(path));
                        MediaItem mediaItem = MediaItem.fromUri(videoUri);
                        player.setMediaItem(mediaItem);
                        player.setRepeatMode(Player.REPEAT_MODE_ALL);
                        player.prepare();
                    }
                });
            } catch (IOException e) {
                // A copy failure shows the error panel with the exception message, and retry
                // starts the compose again.
                mVideoView.post(new Runnable() {
                    @Override
                    public void run() {
                        changeState(true, true, "视频导入失败:" + e.getMessage(), 0);
                    }
                });
            }

        } else {
            // The project JSON is composed into path. The return code is only logged, and progress
            // and results arrive through the callbacks.
            int ret = mCompose.compose(projectJsonPath, path, new ComposeAndUploadCallBack() {
                @Override
                public void onComposeError(int errorCode) {
                    Log.e(TAG, "progress===合成失败" + errorCode);
                    rv.post(new Runnable() {
                        @Override
                        public void run() {
                            changeState(true, true, "视频导入失败:" + errorCode, 0);
                        }
                    });
                }

                @Override
                public void onComposeProgress(int progress) {
                    Log.e(TAG, "progress===" + progress);
                    rv.post(new Runnable() {
                        @Override
                        public void run() {
                            // Compose fills the first half of the import bar. For example, compose
                            // at 80 shows 80 × 50 / 100 = 40%.
                            int progress50 = progress * 50 / 100;
                            SpannableStringBuilder text = new SpannableStringBuilder("视频导入中：");
                            text.append(progress50 + "%", new ForegroundColorSpan(Color.parseColor("#1BE5E3")), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            changeState(true, false, text, 0);
                        }
                    });
                }

                @Override
                public void onComposeCompleted() {
                    Log.e(TAG, "progress===合成成功");
                    // Late completion after the screen closes is ignored.
                    if (isFinishing()) return;
                    // Setting filePath means a later retry skips compose and goes straight to
                    // upload.
                    filePath = path;
                    VideoInfoUtils.printVideoInfo(path);
                    ExtKt.appLogFile("onComposeCompleted", VideoSubtitleEditActivity.this);
                    mVideoView.post(new Runnable() {
                        @Override
                        public void run() {
                            //开始上传
                            if (FileUtils.Companion.getFileSize(filePath) > 314572800L) {
                                changeState(false, false, "", 0);
                                ToastUtil.showToast(VideoSubtitleEditActivity.this, "合成后文件超过300M,处理失败");
                            } else {
                                startUpload(path);
                            }
                            Uri videoUri = Uri.fromFile(new File(path));
                            MediaItem mediaItem = MediaItem.fromUri(videoUri);
                            player.setMediaItem(mediaItem);
                            player.setRepeatMode(Player.REPEAT_MODE_ALL);
                            player.prepare();
                        }
                    });
                }

                @Override
                public void onUploadRetry(String s, String s1) {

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
            Log.e(TAG, "AliYunLog:调用compose返回结果 " + ret + "-----");
        }


    }

    /**
     * Uploads the imported file through the credential endpoint. On success it records the URL and
     * creates the caption task, and updates the work when workId is set. Progress and failure go
     * to the loading dialog.
     */
    private void startUpload(String path) {
        String url = baseApiUrl + "/aix-api/server/file/getCredential2";

        // The upload type is DRAFT by default and PHOTOGRAPH when a work id was passed.
        String defaultType = UploadVideoType.DRAFT.getType();
        if (!TextUtils.isEmpty(workId)) {
            defaultType = UploadVideoType.PHOTOGRAPH.getType();
        }
        ExtKt.appLogFile("开始上传", this);
        UploadHelper.getInstance().uploadFile(this, ((MyApplication) getApplication()).token, url, defaultType, path, new UploadCallBack<String>() {
            @Override
            public void onSuccess(String httpPath, String filePath) {
                if (isFinishing()) return;
                Log.e(TAG, "上传成功返回---httpPath" + httpPath + "\nfiePath" + filePath);
                ExtKt.appLogFile("上传完成", VideoSubtitleEditActivity.this);
                // Storing the URL makes a later retry skip the upload and go to createTask.
                VideoSubtitleEditActivity.this.url = httpPath;
                // 使用回调中的httpPath和path创建字幕任务
                createTask(path, httpPath);
                // 如果有workId，进行更新
                if (!TextUtils.isEmpty(workId)) {
                    // The work update only logs its result and does not block the caption flow.
                    ThreadUtils.runOnUiThread(() -> {
                        VideoCreateNetHelper.INSTANCE.updateWork(workId, httpPath, filePath, () -> {
                            Log.d(TAG, "更新workId成功");
                            return null;
                        }, (error) -> {
                            Log.d(TAG, "更新workId失败：" + error);
                            return null;
                        });
                    }, 1000);
                }


            }

            @Override
            public void onProgress(int progress) {
                Log.e(TAG, "视频上传中：" + progress);
                // After a compose, the upload fills the second half of the bar: upload at 40 shows
                // 40 × 50 / 100 + 50 = 70%. For a copied local file the raw percentage is shown.
                int pr = progress;
                if (TextUtils.isEmpty(videoLocalPath)) {
                    pr = progress * 50 / 100 + 50;
                }
                SpannableStringBuilder text = new SpannableStringBuilder("视频导入中：");
                text.append(pr + "%", new ForegroundColorSpan(Color.parseColor("#1BE5E3")), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                changeState(true, false, text, 0);
            }

            @Override
            public void onFail(String message) {
                if (isFinishing()) return;
                // A failure shows the error panel, so retry can redo the upload.
                changeState(true, true, message, 0);
                ToastUtil.showToast(VideoSubtitleEditActivity.this, "上传失败" + message);

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * uniapp创建字幕任务
     *
     * @param path
     */
    private void createTaskFromUniApp(String path, String url, String picUrl, int duration, Long fileSize) {
        // Sends the caller-supplied path, URL, thumbnail URL, duration and size to createCaptions.
        // A JSONException is rethrown unchecked.
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("path", path);
            requestBody.put("url", url);
            requestBody.put("picUrl", picUrl);
            requestBody.put("duration", duration);
            requestBody.put("fileSize", fileSize);

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        AlivcOkHttpClient.getInstance().postBody(baseApiUrl + "/aix-api/server/video/createCaptions",
                requestBody.toString(),
                ((MyApplication) getApplication()).token,
                new AlivcOkHttpClient.HttpCallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        if (isFinishing()) return;
                        Log.e(TAG, "接口调用失败" + e.getMessage());
                        changeState(true, true, e.getMessage(), 0);
                    }

                    @Override
                    public void onSuccess(Request request, String data) {
                        if (isFinishing()) return;
                        Gson gson = new Gson();
                        JsonObject json = gson.fromJson(data, JsonObject.class);
                        Log.e(TAG, "返回成功" + json.get("data"));
                        // A response without "data" is shown as an error. Otherwise the task id is
                        // kept and polling starts.
                        if (json.has("data")) {
                            ParseTaskInfo info = gson.fromJson(json.getAsJsonObject("data").toString(), ParseTaskInfo.class);
                            taskId = info.getId();
                            startLoopTask(info.getId());
                        } else {
                            changeState(true, true, "数据返回异常", 0);
                        }


                    }
                }

        );
    }


    /**
     * Does all the work on a worker thread. It reads the duration and a frame, saves the frame as
     * a JPEG, uploads it as "videoClips", and only then posts createCaptions with the thumbnail
     * URL.
     */
    private void createTask(String path, String url) {
        ThreadUtils.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                VideoInfo videoInfo = AliyunUtils.Companion.getVideoDuration(path);
                // The thumbnail gets a random UUID name under the app's external pictures
                // directory.
                String imagePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + UUID.randomUUID().toString() + ".jpg";
                //保存截图
                Bitmap bitmap = videoInfo.getmBitmap();
                BitmapUtils.saveBitmap(bitmap, imagePath);
                //上传截图拿到url
                VideoCreateNetHelper.INSTANCE.upload(VideoSubtitleEditActivity.this, "videoClips", imagePath, new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String picUrl) {
                        // Runs when the thumbnail upload succeeds. The request carries the local
                        // path, the uploaded video URL, the thumbnail URL, the duration and the
                        // file size.
                        JSONObject requestBody = new JSONObject();
                        try {
                            requestBody.put("path", path);
                            requestBody.put("url", url);
                            requestBody.put("picUrl", picUrl);
                            requestBody.put("duration", videoInfo.getmDuration());
                            requestBody.put("fileSize", FileUtils.Companion.getFileSize(path));

                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                        AlivcOkHttpClient.getInstance().postBody(baseApiUrl + "/aix-api/server/video/createCaptions",
                                requestBody.toString(),
                                ((MyApplication) getApplication()).token,
                                new AlivcOkHttpClient.HttpCallBack() {
                                    @Override
                                    public void onError(Request request, Exception e) {
                                        if (isFinishing()) return;
                                        Log.e(TAG, "接口调用失败" + e.getMessage());
                                        changeState(true, true, e.getMessage(), 0);
                                    }

                                    @Override
                                    public void onSuccess(Request request, String data) {
                                        if (isFinishing()) return;
                                        Gson gson = new Gson();
                                        JsonObject json = gson.fromJson(data, JsonObject.class);
                                        Log.e(TAG, "返回成功" + json.get("data"));
                                        BiHuanLog.writeLogFile("创建Task完成,开始轮询字幕", VideoSubtitleEditActivity.this);
                                        // Stores the task id before polling, so retry resumes at
                                        // polling rather than creating a second task.
                                        if (json.has("data")) {
                                            ParseTaskInfo info = gson.fromJson(json.getAsJsonObject("data").toString(), ParseTaskInfo.class);
                                            taskId = info.getId();
                                            startLoopTask(info.getId());
                                        } else {
                                            changeState(true, true, "数据返回异常", 0);
                                        }


                                    }
                                }

                        );
                        return null;
                    }
                }, new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String s) {
                        // A failed thumbnail upload shows the error panel, and retry will create
                        // the task again.
                        changeState(true, true, "网络出现异常" + s, 0);
                        return null;
                    }
                });

            }
        });
    }


    /**
     * 轮询字幕
     *
     * @param taskId
     */
    private void startLoopTask(String taskId) {
        // Each call is one poll; further polls are scheduled only from its callbacks, so the loop
        // ends when the activity finishes or the task reaches a final status.
        if (isFinishing()) return;
        changeState(true, false, "正在解析字幕...", 0);
        JSONObject requestBody = new JSONObject();
        // The task id goes in the query string, and the body is an empty JSON object.
        AlivcOkHttpClient.getInstance().postBody(baseApiUrl + "/aix-api/server/asynTask/getAsynTaskById?id=" + taskId,
                requestBody.toString(),
                ((MyApplication) getApplication()).token,
                new AlivcOkHttpClient.HttpCallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e(TAG, "接口调用失败" + e.getMessage());
                        if (isFinishing()) return;
                        // Network errors never reach the user: the poll simply runs again after
                        // 2000 ms while the activity is alive.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startLoopTask(taskId);
                            }
                        }, 2000);
                    }

                    @Override
                    public void onSuccess(Request request, String data) {
                        if (isFinishing()) return;
                        Gson gson = new Gson();
                        JsonObject json = gson.fromJson(data, JsonObject.class);
                        Log.e(TAG, "返回成功" + json.get("data"));
                        if (json.has("data")) {
                            ParseTaskInfo info = gson.fromJson(json.getAsJsonObject("data").toString(), ParseTaskInfo.class);
                            // Status "2" means the captions are ready: the task content is the
                            // draft id, which is stored so retry uses getInfo, and the details are
                            // fetched.
                            if ("2".equals(info.getExecuteStatus())) {
                                ExtKt.appLogFile("字幕轮询完成，开始获取字幕详情", VideoSubtitleEditActivity.this);
                                contentId = info.getContent();
                                getInfo(info.getContent());
                            } else if ("3".equals(info.getExecuteStatus())) {
                                // Status "3" hides the dialog and reports that no subtitles were
                                // found; polling stops.
                                changeState(false, false, "", 0);
                                ToastUtil.showToast(VideoSubtitleEditActivity.this, "未检测到字幕！");
                            } else {
                                // Any other status polls again after 2000 ms. onDestroy removes
                                // the pending runnable.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startLoopTask(taskId);
                                    }
                                }, 2000);
                            }
                        } else {
                            changeState(true, true, "数据返回异常", 0);
                        }
                    }
                }

        );
    }

    /**
     * Loads the draft by id. It builds the adapter and list handlers from the captions, loads the
     * video into the player (downloading it if the local copy is gone), and opens
     * VideoCreateEditActivity at once when the draft status is not "1".
     */
    private void getInfo(String contentId) {


        //加载动画显示
        LoadingUtils.INSTANCE.showLoadingWithCancel(VideoSubtitleEditActivity.this,"", new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    onBackPressed();
                }
                return false;
            }
        });

        // The id is sent in the query string with an empty JSON body, as for polling.
        JSONObject requestBody = new JSONObject();
        AlivcOkHttpClient.getInstance().postBody(baseApiUrl + "/aix-api/server/myDraft/getDetail?id=" + contentId,
                requestBody.toString(),
                ((MyApplication) getApplication()).token,
                new AlivcOkHttpClient.HttpCallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        if (isFinishing()) return;
                        Log.e(TAG, "接口调用失败" + e.getMessage());
                        changeState(true, true, e.getMessage(), 0);
                        LoadingUtils.INSTANCE.hideLoading();
                    }

                    @Override
                    public void onSuccess(Request request, String data) {
                        if (isFinishing()) return;
                        Gson gson = new Gson();
                        // Set before parsing, so retry no longer goes back to polling once a
                        // detail reply has arrived.
                        captionSuccess = true;
                        JsonObject json = gson.fromJson(data, JsonObject.class);
                        Log.e(TAG, "返回成功" + json.get("data"));
                        ExtKt.appLogFile("获取字幕完成", VideoSubtitleEditActivity.this);
                        // Hides the import dialog. The LoadingUtils overlay stays until the video
                        // is ready to play.
                        changeState(false, false, "", 0);
                        if (json.has("data")) {
                            // originalCaptions arrives as a JSON string and is parsed again into a
                            // Subtitle list.
                            mTaskDetail = gson.fromJson(json.getAsJsonObject("data").toString(), TaskDetail.class);
                            llNext.setVisibility(View.VISIBLE);
                            List<Subtitle> list = gson.fromJson(mTaskDetail.getOriginalCaptions(), new TypeToken<List<Subtitle>>() {
                            }.getType());
                            Log.e(TAG, "获取字幕成功" + mTaskDetail.getOriginalCaptions());
                            //开始播放
                            ThreadUtils.runOnSubThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The file check runs on a worker thread; the player is loaded
                                    // back on the UI thread.
                                    File videoFile = new File(mTaskDetail.getOriginalFilePath());
                                    if (videoFile.exists()) {
                                        MediaItem mediaItem = MediaItem.fromUri(Uri.fromFile(videoFile));
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                LoadingUtils.INSTANCE.hideLoading();
                                                Log.e(TAG, "hideDialog");
                                                player.setMediaItem(mediaItem);
                                                player.setRepeatMode(Player.REPEAT_MODE_ALL);
                                                player.prepare();
                                            }
                                        });
                                    } else {
                                        // If the stored path no longer exists, the same file name
                                        // is downloaded from originalFileUrl into the download
                                        // directory.
                                        String originalFilePath = mTaskDetail.getOriginalFilePath();
                                        int i = originalFilePath.lastIndexOf("/");
                                        String fileName = originalFilePath.substring(i + 1);
                                        String dirPath = ExtKt.getVideoDownLoadPath(VideoSubtitleEditActivity.this);
                                        ExtKt.downLoadFile(dirPath, mTaskDetail.getOriginalFileUrl(), fileName, localPath -> {
                                            LoadingUtils.INSTANCE.hideLoading();

                                            // A failed download only logs; the overlay is already
                                            // hidden and the player stays empty.
                                            if (localPath.contains("下载失败")) {
                                                Log.e("Download", "下载失败");
                                            } else {
                                                // The path is switched to the downloaded copy, so
                                                // cropping and compose sizing read a file that
                                                // exists.
                                                mTaskDetail.setOriginalFilePath(localPath);
                                                //下载成功，开始播放
                                                File file = new File(localPath);
                                                Uri videoUri = Uri.fromFile(file);
                                                MediaItem mediaItem = MediaItem.fromUri(videoUri);
                                                runOnUiThread(() -> {
                                                    player.setMediaItem(mediaItem);
                                                    player.setRepeatMode(Player.REPEAT_MODE_ALL);
                                                    player.prepare();
                                                });
                                            }
                                            return Unit.INSTANCE;

                                        });


                                    }

                                }
                            });

                            // A new adapter replaces any earlier one, so calling getInfo again
                            // discards unsaved edits in favour of the server's captions.
                            mAdapter = new SubtitleAdapter();
                            mAdapter.addData(list);
                            rv.setAdapter(mAdapter);
                            // 设置替换位置监听器
                            mAdapter.setReplacePositionListener(new SubtitleAdapter.ReplacePositionListener() {
                                // Uses the same last-max(3, n/10) threshold as onFindStr, and only
                                // while the spacer is visible.
                                @Override
                                public void onMatchPositionChanged(int currentPosition, int totalCount) {
                                    // 只在vReplacePlaceholder正在显示时才做调整
                                    if (vReplacePlaceholder.getVisibility() == View.VISIBLE) {
                                        // 判断是否接近最后一条数据（通常是倒数3条以内）
                                        boolean isNearLast = currentPosition >= totalCount - Math.max(3, totalCount / 10);

                                        if (isNearLast) {
                                            //接近最后一条，显示缓冲区
                                            vReplacePlaceholder.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            });

                            mAdapter.setClickAndDoubleListener(new SubtitleAdapter.ClickAndDoubleListener() {
                                @Override
                                public void onClick(int position) {
                                    // Ignores positions outside the list. A single click flips
                                    // delFlg between "0" and "1", redraws that row and updates the
                                    // deleted count.
                                    if (position >= 0 && position < mAdapter.getItemCount()) {
                                        Subtitle subtitle = mAdapter.getItem(position);
                                        //0：未删除  1：已删除
                                        if ("1".equals(subtitle.getDelFlg())) {
                                            subtitle.setDelFlg("0");
                                        } else {
                                            subtitle.setDelFlg("1");
                                        }
                                        mAdapter.notifyItemChanged(position);
                                        changeDeleteInfo();
                                    }

                                }

                                @Override
                                public void onDoubleClick(int position) {
                                    if (position >= 0 && position < mAdapter.getItemCount()) {
                                        // A double click puts the row into edit mode, swaps the
                                        // bottom bar for the edit tools and starts watching for
                                        // the keyboard to close.
                                        hasEdit = true;
                                        mAdapter.setEdit(true, position);
                                        mAdapter.notifyDataSetChanged();
                                        llNext.setVisibility(View.GONE);
                                        llEditArea.setVisibility(View.VISIBLE);
                                        llNext.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                registerKeyBoardListener();
                                            }
                                        });
                                    }

                                }

                                @Override
                                public void onSelectChange(boolean show) {
                                    // The split button is active only while the adapter reports a
                                    // selection.
                                    if (show) {
                                        ivSplit.setClickable(true);
                                        ivSplit.setImageResource(R.drawable.ic_split2);
                                    } else {
                                        ivSplit.setClickable(false);
                                        ivSplit.setImageResource(R.drawable.ic_split);
                                    }
                                }
                            });
                            // Called after the adapter is set, because it reads the item count.
                            changeDeleteInfo();
                            // Any status other than "1" opens the next editor immediately and
                            // leaves this activity underneath it.
                            if (!mTaskDetail.getStatus().equals("1")) {
                                VideoCreateNetHelper.INSTANCE.setTestContentId(VideoSubtitleEditActivity.this.contentId);
                                Intent intent = new Intent(VideoSubtitleEditActivity.this, VideoCreateEditActivity.class);
                                intent.putExtra("id", contentId);
                                startActivity(intent);
                                hasEdit = false;
                            }
                        } else {
                            changeState(true, true, "数据返回异常", 0);
                            LoadingUtils.INSTANCE.hideLoading();
                        }
                    }
                }

        );
    }


    /**
     * Posts the refresh task at once; the task then reschedules itself every 200 ms.
     */
    public void startProgressUpdates() {
        mHandler.post(updateProgressTask);
    }

    /**
     * Removes the pending refresh so the loop stops when playback pauses.
     */
    public void stopProgressUpdates() {
        mHandler.removeCallbacks(updateProgressTask);
    }

    /**
     * Sets the seek bar to position × 100 / duration with integer division. For example, 15000 of
     * 60000 gives 25.
     */
    private Runnable updateProgressTask = new Runnable() {
        @Override
        public void run() {
            if (player != null) {
                long currentPosition = player.getCurrentPosition();
                long totalDuration = player.getDuration();
                // 更新进度条
                seekBar.setProgress(Math.round((currentPosition * 100) / totalDuration));

                // 每200毫秒更新一次进度条
                mHandler.postDelayed(this, 200);
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventInfo eventInfo) {
        // A token-error event closes the screen.
        if (eventInfo.getEventCode().equals(EventCode.INSTANCE.getEVENT_TOKEN_ERROR())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The shared loading overlay is hidden before super.onDestroy. Then compose, the last crop,
        // playback, uploads and pending handler work are stopped, so no callback polls or seeks
        // after this.
        LoadingUtils.INSTANCE.hideLoading();
        super.onDestroy();
        if (mCompose != null) {
            mCompose.cancelCompose();
            mCompose.release();
        }
        if (aliyunICrop != null) {
            aliyunICrop.dispose();
        }
        if (player != null) {
            player.stop();
            player.release();
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        UploadHelper.getInstance().cancelAllUpload();
        LoadingUtils.INSTANCE.release();
        mHandler.removeCallbacksAndMessages(null);
        EventBusHelper.INSTANCE.unregister(this);
    }

    /**
     * Mirrors only the preview. Scaling x by -1 flips the image about x = 0, and translating by
     * the view width moves it back into view: with a width of 1080, x 0 maps to 1080 and x 1080
     * maps to 0.
     */
    private void mirrorVideo() {
        int width = mVideoView.getWidth();
        Matrix matrix = new Matrix();
        // Turning mirroring off uses an identity matrix, which restores the normal transform.
        if (isMirror) {
            matrix = new Matrix();
            isMirror = false;
        } else {
            matrix.setScale(-1, 1);
            matrix.postTranslate(width, 0);
            isMirror = true;
        }
        mVideoView.setTransform(matrix);
    }


    /**
     * Recounts the items marked "1" on every call and appends "（已选择N段）" in blue when N > 0. It
     * needs mAdapter to be set.
     */
    private void changeDeleteInfo() {
        SpannableStringBuilder text = new SpannableStringBuilder("");
        text.append("双击编辑字幕，单击可选择删除对应音频和画面");
        int deleteCount = 0;
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            if (mAdapter.getItem(i).getDelFlg().equals("1")) {
                deleteCount++;
            }
        }
        if (deleteCount > 0) {
            text.append("（已选择" + deleteCount + "段）", new ForegroundColorSpan(Color.parseColor("#3568FF")), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        tvTip.setText(text);
    }

    /**
     * Crops cropList[mCurrCropIndex] to a new file. On success it moves to the next index by
     * calling itself again, and after the last range it calls compse. The caller must set
     * mCurrCropIndex to a valid index first.
     */
    private void startCrop() throws InterruptedException {
        // Lowers the calling thread's priority and waits 500 ms before every crop, including those
        // chained from onComplete.
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        Thread.sleep(500);
        Subtitle subtitle = cropList.get(mCurrCropIndex);
        // Cropping fills the first half of the bar. For example, with 3 ranges at index 1, 100 × 1
        // / 2 = 50 is halved to 25%. A single range always shows 0%.
        int progress = cropList.size() > 1 ? (100 * mCurrCropIndex / (cropList.size() - 1)) : 0;
        int finalProgress = progress / 2;
        // Posted, because this method never runs on the UI thread.
        videoFrameLayout.post(new Runnable() {
            @Override
            public void run() {
                SpannableStringBuilder text = new SpannableStringBuilder("正在裁剪视频中：");
                text.append(finalProgress + "%", new ForegroundColorSpan(Color.parseColor("#1BE5E3")), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                changeState(true, false, text, 2);
            }
        });

        // 释放之前的实例，避免内存泄漏
        if (aliyunICrop != null) {
            aliyunICrop.dispose();
        }

        // A fresh crop instance is made for each range; the previous one was disposed just above.
        aliyunICrop = AliyunCropCreator.createCropInstance(getApplicationContext());
        // Each range gets a random output file; the path is stored on the range so compse can
        // import it and later delete it.
        subtitle.setFilePath(ExtKt.getVideoDownLoadPath(VideoSubtitleEditActivity.this) + File.separator + UUID.randomUUID().toString() + ".mp4");
        aliyunICrop.setCropParam(createCropParam(subtitle));
        aliyunICrop.setCropCallback(new CropCallback() {

            @Override
            public void onProgress(int i) {
            }


            @Override
            public void onError(int code) {
                Log.e(TAG, "testCrop,onError:" + code);
                // After a crop error, the instance is disposed, the error panel is shown and the
                // chain is stopped by resetting the index.
                if (isFinishing()) return;

                // 释放资源
                aliyunICrop.dispose();

                rv.post(new Runnable() {
                    @Override
                    public void run() {
                        changeState(true, true, "裁剪失败", 0);
                    }
                });
                mCurrCropIndex = -1;
            }

            @Override
            public void onCancelComplete() {
            }

            @Override
            public void onComplete(long outputFileSize) {
                // Completion is ignored if the screen is closing. Otherwise the finished range is
                // logged before the index moves on.
                if (isFinishing()) return;
                Log.e(TAG, "裁剪完成，startTime===" + cropList.get(mCurrCropIndex).getStartTime() + "," + "endTime===" + cropList.get(mCurrCropIndex).getEndTime() + "," + cropList.get(mCurrCropIndex).getFilePath());
                ExtKt.appLogFile("裁剪完成，startTime===" + cropList.get(mCurrCropIndex).getStartTime() + "," + "endTime===" + cropList.get(mCurrCropIndex).getEndTime() + "," + cropList.get(mCurrCropIndex).getText(), VideoSubtitleEditActivity.this);
                mCurrCropIndex++;
                // Past the last range, the index is reset and the cropped pieces are joined.
                if (mCurrCropIndex > cropList.size() - 1) {
                    mCurrCropIndex = -1;
                    compse();
                } else {
                    try {
                        startCrop();
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
            }

        });
        aliyunICrop.startCrop();
    }

    private CropParam createCropParam(Subtitle subtitle) {
        // Passes the original file path and this range to AUIVideoEditor.getCopParams.
        return AUIVideoEditor.getCopParams(mTaskDetail.getOriginalFilePath(),subtitle);
    }

    /**
     * Joins the cropped files into one video at the project's resolution with the source's aspect
     * ratio. It then uploads the result via save and deletes the cropped pieces.
     */
    private void compse() {

      if (cropList.size() < 0) return;
        AliyunIImport importInstance = AliyunImportCreator.getImportInstance(this);

        for (int i = 0; i < cropList.size(); i++) {
            // Each cropped file is imported whole, from 0 to its measured duration;
            // getVideoDuration returns 0 when the file can't be read.
            long duration = getVideoDuration(cropList.get(i).getFilePath());
            AliyunVideoClip clip = new AliyunVideoClip
                    .Builder()
                    .source(cropList.get(i).getFilePath())
                    .startTime(0)
                    .endTime(duration)
                    .duration(duration).build();
            importInstance.addMediaClip(clip);
        }


        AliyunVideoParam.Builder builder = new AliyunVideoParam.Builder();
        // Output settings: GOP 250, 30 fps, HD quality, hardware H.264, with the content scaled to
        // fill the frame.
        builder.gop(250);
        builder.frameRate(30);
        builder.videoQuality(VideoQuality.HD);
        builder.videoCodec(VideoCodecs.H264_HARDWARE);
        builder.scaleMode(VideoDisplayMode.FILL);

        // The values read into width, height and rotation come from the original file, not the
        // crops.
        NativeParser nativeParser = new NativeParser();
        nativeParser.init(mTaskDetail.getOriginalFilePath());
        int videoWidth = Integer.parseInt(nativeParser.getValue(6));
        int videoHeight = Integer.parseInt(nativeParser.getValue(7));
        int videoRotation = Integer.parseInt(nativeParser.getValue(14));
        // A 90° or 270° rotation swaps width and height, so the ratio matches the upright picture.
        if (videoRotation == 90 || videoRotation == 270) {
            int tmp = videoWidth;
            videoWidth = videoHeight;
            videoHeight = tmp;
        }

        int compositionWidth = EditorConfig.Companion.getInstance().getResolution();
        // The height keeps the source ratio at the configured width. For example, a width of 720
        // with a 1080×1920 source gives 720 / 0.5625 = 1280.
        int compositionHeight = (int) (EditorConfig.Companion.getInstance().getResolution() / (1.0f * videoWidth / videoHeight));
        //按源视频宽高比计算输出尺寸
        builder.outputWidth(compositionWidth);
        builder.outputHeight(compositionHeight);
        importInstance.setVideoParam(builder.build());
        // The project configuration is generated before the importer is released; compose then
        // works from this string.
        String mProject = importInstance.generateProjectConfigure();
        importInstance.release();
        if (mCompose != null) {
            mCompose.release();
        }
        mCompose = AliyunComposeFactory.createAliyunVodCompose();
        mCompose.init(getApplicationContext());
        String opPath = UUID.randomUUID().toString().toLowerCase() + ".mp4";
        String path = ExtKt.getVideoDownLoadPath(VideoSubtitleEditActivity.this) + File.separator + opPath;
        int ret = mCompose.compose(mProject, path, new ComposeAndUploadCallBack() {
            @Override
            public void onComposeError(int errorCode) {
                Log.e(TAG, "progress===合成失败" + errorCode);
                rv.post(new Runnable() {
                    @Override
                    public void run() {
                        // A compose error hides the dialog and shows the error code in a toast.
                        changeState(false, true, "", 0);
                        ToastUtil.showToast(VideoSubtitleEditActivity.this, "合成失败" + errorCode);
                    }
                });
            }

            @Override
            public void onComposeProgress(int progress) {
                Log.e(TAG, "progress===" + progress);
                rv.post(new Runnable() {
                    @Override
                    public void run() {
                        // Compose fills the second half of the bar. For example, 40 shows 40 × 50
                        // / 100 + 50 = 70%.
                        int progress50 = progress * 50 / 100 + 50;
                        SpannableStringBuilder text = new SpannableStringBuilder("视频合成中：");
                        text.append(progress50 + "%", new ForegroundColorSpan(Color.parseColor("#1BE5E3")), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        changeState(true, false, text, 0);

                    }
                });
            }

            @Override
            public void onComposeCompleted() {
                if (isFinishing()) return;
                Log.e(TAG, "progress===合成成功" + path);
                // afterFilePath is set before save, because update sends it as filePath.
                afterFilePath = path;
                VideoInfo videoInfo = AliyunUtils.Companion.getVideoDuration(afterFilePath);
                rv.post(new Runnable() {
                    @Override
                    public void run() {
                        save(afterFilePath, videoInfo.getmDuration(), FileUtils.Companion.getFileSize(afterFilePath));
                    }
                });
                // The cropped pieces are deleted on a worker thread once the joined file exists;
                // only the joined file is uploaded.
                ThreadUtils.runOnSubThread(() -> {
                    for (int i = 0; i < cropList.size(); i++) {
                        Subtitle subtitle = cropList.get(i);
                        File file = new File(subtitle.getFilePath());
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                });
            }

            @Override
            public void onUploadRetry(String s, String s1) {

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
        Log.e(TAG, "startCompose: " + ret);
    }


    /**
     * Returns the duration as read from the file's metadata, or 0 when the source can't be opened
     * or has no duration.
     */
    public long getVideoDuration(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        long duration = 0;
        try {

            retriever.setDataSource(filePath);

            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

            if (time != null) {
                duration = Long.parseLong(time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // The retriever is released in every case.
                retriever.release();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return duration;
    }


    /**
     * Uploads the joined file as a draft, showing a fixed "数据保存中" text on each progress tick. On
     * success it stores the URL and calls update with null captions, so the cut timings are
     * rebuilt there.
     */
    private void save(String path, long duration, long fileSize) {
        String url = baseApiUrl + "/aix-api/server/file/getCredential2";

        UploadHelper.getInstance().uploadFile(this, ((MyApplication) getApplication()).token, url, "draft", path, new UploadCallBack<String>() {

            @Override
            public void onProgress(int progress) {
                Log.e(TAG, "视频上传中：" + progress);
                SpannableStringBuilder text = new SpannableStringBuilder("数据保存中");
                changeState(true, false, text, 0);
            }

            @Override
            public void onSuccess(String httpPath, String filePath) {
                if (isFinishing()) return;
                Log.e(TAG, "上传成功");
                afterFileUrl = httpPath;
                update(duration, fileSize, null);
            }

            @Override
            public void onFail(String message) {
                if (isFinishing()) return;

                // A failed save hides the dialog and shows a toast; there is no retry panel for
                // this step.
                changeState(false, false, "", 0);
                ToastUtil.showToast(VideoSubtitleEditActivity.this, "上传失败" + message);

            }

            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * Writes the final draft: the edited list as originalCaptions, the cut timings as
     * afterCaptions, the result file and URL, status "2", duration, size, id and mirror flag. On
     * success it opens the next editor and closes this one.
     */
    private void update(long duration, long fileSize, String afterCaptions) {

        JSONObject requestBody = new JSONObject();
        try {
            Gson gson = new Gson();
            // Serialized before changeTime runs, so the server keeps the edited list, deleted
            // flags included, in the original timing.
            requestBody.put("originalCaptions", gson.toJson(mAdapter.getItems()));
            if (StringUtils.isEmpty(afterCaptions)) {
                // The times are shifted onto the cut video. When no range is deleted, the returned
                // list holds the adapter's own objects, so their words are replaced too.
                List<Subtitle> list = changeTime();
                for (Subtitle subtitle : list) {
                    String text = subtitle.getText();
                    List<Subtitle.Word> wordList = new ArrayList<>();
                    if (text != null) {
                        // The words are rebuilt with one Word per character; for example, the text
                        // "你好" gives two words. A null text gives an empty list.
                        for (int i = 0; i < text.length(); i++) {
                            Subtitle.Word word = new Subtitle.Word();
                            word.setText(String.valueOf(text.charAt(i)));
                            wordList.add(word);
                        }

                    }
                    subtitle.setWords(wordList);
                }
                afterCaptions = gson.toJson(list);
                requestBody.put("afterCaptions", afterCaptions);
            } else {
                requestBody.put("afterCaptions", afterCaptions);
            }
            Log.e(TAG, "update: " + afterCaptions);
            requestBody.put("filePath", afterFilePath);
            requestBody.put("fileUrl", afterFileUrl);
            requestBody.put("status", "2");
            requestBody.put("duration", duration);
            // The file size is sent as a string, while duration is sent as a number.
            requestBody.put("fileSize", fileSize + "");
            requestBody.put("id", contentId);
            requestBody.put("mirrorFlg", isMirror ? 1 : 0);

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        AlivcOkHttpClient.getInstance().postBody(baseApiUrl + "/aix-api/server/myDraft/update",
                requestBody.toString(),
                ((MyApplication) getApplication()).token,
                new AlivcOkHttpClient.HttpCallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        if (isFinishing()) return;
                        Log.e(TAG, "接口调用失败" + e.getMessage());
                        changeState(true, true, e.getMessage(), 0);
                    }

                    @Override
                    public void onSuccess(Request request, String data) {

                        Log.e(TAG, "返回成功" + data);
                        // show is false, so this hides the dialog; the isError flag has no effect
                        // here.
                        changeState(false, true, "", 0);
                        VideoCreateNetHelper.INSTANCE.setTestContentId(contentId);
                        Intent intent = new Intent(VideoSubtitleEditActivity.this, VideoCreateEditActivity.class);
                        intent.putExtra("id", contentId);
                        startActivity(intent);
                        finish();
                    }
                }

        );

    }

    @Override
    public void onBackPressed() {
        // Back always asks for confirmation; it never finishes directly.
        showBackConfirmDialog();
    }

    /**
     * 显示退出确认对话框
     */
    private void showBackConfirmDialog() {
        // Without subtitles there is nothing to save, so confirming just finishes.
        if (mAdapter == null || mAdapter.getItems().isEmpty()) {
            // 没有数据时显示退出确认对话框
            DialogUtils.showDialog(VideoSubtitleEditActivity.this, R.layout.dialog_confirm, "视频剪辑未完成，是否确认退出？", new View.OnClickListener() {
                @Override
                public void onClick(View v) { }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            // 有数据时显示两按钮确认对话框（取消/确认）
            DialogUtils.showDialog(VideoSubtitleEditActivity.this, R.layout.dialog_back_confirm, R.id.iv_cancel, R.id.iv_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) { }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saving on exit sends the current list and status "1"; no file or timing is
                    // changed.
                    JSONObject requestBody = new JSONObject();
                    try {
                        Gson gson = new Gson();
                        if (mAdapter != null) {
                            requestBody.put("originalCaptions", gson.toJson(mAdapter.getItems()));
                        }

                        requestBody.put("status", "1");
                        requestBody.put("id", contentId);

                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }

                    AlivcOkHttpClient.getInstance().postBody(baseApiUrl + "/aix-api/server/myDraft/update",
                            requestBody.toString(),
                            ((MyApplication) getApplication()).token,
                            new AlivcOkHttpClient.HttpCallBack() {
                                @Override
                                public void onError(Request request, Exception e) {
                                    if (isFinishing()) return;
                                    // A failed save keeps the screen open with a toast; only a
                                    // successful save finishes.
                                    ToastUtil.showToast(VideoSubtitleEditActivity.this, "保存失败");
                                }

                                @Override
                                public void onSuccess(Request request, String data) {

                                    finish();
                                }
                            }

                    );
                }
            });
        }
    }

    private List<Subtitle> changeTime() {
        // Turns each run of consecutive items marked deleted ("1") into one range, then rebuilds
        // the list as it will be on the cut video. The range is what the crop cuts: from the end
        // of the kept item before the run (0 for none) to the start of the kept item after it.
        // Example: A[0-1000] kept, B[1200-2500] and C[2500-4000] deleted, D[4200-5000] kept. This
        // gives one range [1000-4200], A stays [0-1000], and D becomes [1000-1800].
        List<ClipRange> deleteList = new ArrayList<>();
        ClipRange current = null;
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            Subtitle subtitle = mAdapter.getItem(i);
            if ("1".equals(subtitle.getDelFlg())) {
                if (current == null) {
                    current = new ClipRange();
                    // A run starts at the end of the kept item before it, or at 0 when the run
                    // starts the list. This matches how the next button ends the kept range before
                    // it.
                    current.setStartTime(i == 0 ? 0 : mAdapter.getItem(i - 1).getEndTime());
                    current.setEndTime(subtitle.getEndTime());
                } else {
                    current.setEndTime(subtitle.getEndTime());
                }
            } else {
                if (current != null) {
                    // A run is closed at the next kept item's start, the same point where that
                    // kept range starts. The deleted ranges are therefore exactly the gaps between
                    // cropList ranges, and the shifted times line up with the cut file.
                    current.setEndTime(subtitle.getStartTime());
                    deleteList.add(current);
                    current = null;
                }
            }
        }
        // A run that reaches the end of the list ends at the last deleted item's end.
        if (current != null) {
            deleteList.add(current);
        }
        // The full list, deleted items included, is clipped; deleted items fall inside a range and
        // are dropped there.
        return clipSubtitles(mAdapter.getItems(), deleteList);
    }


    /**
     * 字幕分割方法
     *
     * @param subtitles 原始字幕列表，按时间顺序排列
     * @param clipRange 裁剪范围列表
     * @return 重新分割后的字幕列表
     */
    public static List<Subtitle> clipSubtitles(List<Subtitle> subtitles, List<ClipRange> clipRange) {
        // 参数校验
        if (subtitles == null || subtitles.isEmpty() || clipRange == null || clipRange.isEmpty()) {
            // With no ranges, a new list holding the same Subtitle objects is returned, with
            // nothing copied or shifted.
            return new ArrayList<>(subtitles);
        }

        // 步骤1: 合并裁剪区间
        List<ClipRange> mergedClips = mergeOverlappingClips(clipRange);

        // 步骤2: 预计算时间偏移量映射表
        List<TimeOffset> offsetMap = calculateTimeOffsets(mergedClips);

        // 步骤3: 逐条处理字幕
        List<Subtitle> result = new ArrayList<>();

        // Each subtitle is either dropped, or replaced by one or more new shifted pieces appended
        // in order.
        for (Subtitle subtitle : subtitles) {
            processSubtitle(subtitle, mergedClips, offsetMap, result);
        }

        // The result uses times on the cut video.
        return result;
    }

    /**
     * 合并重叠或相邻的裁剪区间
     */
    private static List<ClipRange> mergeOverlappingClips(List<ClipRange> clips) {
        // Expects the ranges sorted by start, as changeTime builds them; merging only compares
        // each range with the one before it.
        if (clips.size() <= 1) {
            return new ArrayList<>(clips);
        }

        List<ClipRange> result = new ArrayList<>(clips);
        List<ClipRange> merged = new ArrayList<>();

        ClipRange current = result.get(0);
        for (int i = 1; i < result.size(); i++) {
            ClipRange next = result.get(i);

            // Touching ranges merge too. For example, [1000-2000] and [2000-3000] become
            // [1000-3000].
            if (next.getStartTime() <= current.getEndTime()) {
                // 重叠或相邻，合并区间
                current = new ClipRange(
                        current.getStartTime(),
                        Math.max(current.getEndTime(), next.getEndTime())
                );
            } else {
                merged.add(current);
                current = next;
            }
        }
        // The last open range is added after the loop.
        merged.add(current);

        return merged;
    }

    /**
     * 计算时间偏移量映射表
     */
    private static List<TimeOffset> calculateTimeOffsets(List<ClipRange> clips) {
        List<TimeOffset> offsetMap = new ArrayList<>();
        // The running total of cut length, added to each time a range ends.
        long totalOffset = 0;

        for (ClipRange clip : clips) {
            // 记录裁剪结束点处累加前的偏移量
            offsetMap.add(new TimeOffset(clip.getEndTime(), totalOffset));

            // 累加裁剪时长
            totalOffset += (clip.getEndTime() - clip.getStartTime());

            // 记录裁剪结束点处累加后的偏移量
            offsetMap.add(new TimeOffset(clip.getEndTime(), totalOffset));
        }

        // Each range adds two entries at its end time, the offset before it and the offset after
        // it. For example, [1000-4200] and [6000-7000] give (4200,0), (4200,3200), (7000,3200) and
        // (7000,4200).
        return offsetMap;
    }

    /**
     * 处理单条字幕
     */
    private static void processSubtitle(Subtitle subtitle, List<ClipRange> clips,
                                        List<TimeOffset> offsetMap, List<Subtitle> result) {
        // A subtitle wholly inside a range is dropped. For example, [1200-2500] inside [1000-4200]
        // produces nothing.
        long start = subtitle.getStartTime();
        long end = subtitle.getEndTime();

        // 检查字幕是否完全在裁剪区间内（需要删除）
        for (ClipRange clip : clips) {
            if (start >= clip.getStartTime() && end <= clip.getEndTime()) {
                return; // 完全在裁剪区间内，跳过此字幕
            }
        }

        // 分割字幕
        List<Subtitle> chunks = splitByClips(subtitle, clips, offsetMap);
        // Partly covered or untouched subtitles become pieces from splitByClips.
        result.addAll(chunks);
    }

    /**
     * 获取指定时间点的偏移量（二分查找）
     */
    private static long getOffsetAtTime(long time, List<TimeOffset> offsetMap) {
        // With no ranges there is no shift.
        if (offsetMap.isEmpty()) return 0;

        int left = 0;
        int right = offsetMap.size() - 1;
        int idx = -1;

        // Finds the last entry whose time is ≤ time. Ties move right, so at an exact range end the
        // "after" offset applies. With the map (4200,0),(4200,3200): time 5000 → 3200, time 4200 →
        // 3200, time 900 → 0 (no entry).
        while (left <= right) {
            int mid = left + (right - left) / 2;
            if (offsetMap.get(mid).getTime() <= time) {
                idx = mid;
                left = mid + 1;
            } else {
                right = mid - 1;
            }
        }

        // A time before every range end gets offset 0.
        return idx >= 0 ? offsetMap.get(idx).getOffset() : 0;
    }

    /**
     * 根据裁剪区间分割字幕
     */
    private static List<Subtitle> splitByClips(Subtitle subtitle, List<ClipRange> clips,
                                               List<TimeOffset> offsetMap) {
        // Cuts one subtitle at every clip that starts strictly inside it, and goes on after each
        // clip it overlaps. Each piece is moved earlier by the total length cut before it. Every
        // piece keeps the full text, words, type, code and delFlg of the source subtitle, so one
        // sentence that spans a cut becomes several items with the same text.
        List<Subtitle> chunks = new ArrayList<>();
        // start moves forward past each range the subtitle overlaps; end stays fixed.
        long start = subtitle.getStartTime();
        long end = subtitle.getEndTime();

        // 寻找被裁剪区间切割的分割点
        for (ClipRange clip : clips) {
            // 如果裁剪区间与字幕有重叠
            if (end > clip.getStartTime() && start < clip.getEndTime()) {
                // 如果裁剪区间在字幕中间开始
                if (start < clip.getStartTime() && end > clip.getStartTime()) {
                    // 添加裁剪开始前的部分
                    long offset = getOffsetAtTime(start, offsetMap);
                    // The piece before a range keeps its start and stops at the range start, both
                    // shifted by the offset at start. For example, [800-1500] with [1000-4200]
                    // gives [800-1000].
                    Subtitle chunk = new Subtitle(
                            start - offset,
                            clip.getStartTime() - offset,
                            subtitle.getText()
                    );
                    chunk.setWords(subtitle.getWords());
                    chunk.setType(subtitle.getType());
                    chunk.setCode(subtitle.getCode());
                    chunk.setDelFlg(subtitle.getDelFlg());
                    chunks.add(chunk);
                }
                // The scan continues after the cut. In the example start becomes 4200, which is
                // not below 1500, so no tail is added.
                start = clip.getEndTime(); // 更新起始点
            }
        }

        // 添加最后一段（如果存在）
        if (start < end) {
            // The tail runs from the last range end to the subtitle end. For example, [3000-5000]
            // with [1000-4200] gives [4200-3200, 5000-3200] = [1000-1800].
            long offset = getOffsetAtTime(start, offsetMap);
            // Start and end are each shifted by their own offset, so a later range the tail still
            // touches is also subtracted from its end.
            Subtitle chunk = new Subtitle(
                    start - offset,
                    end - getOffsetAtTime(end, offsetMap),
                    subtitle.getText()
            );
            chunk.setWords(subtitle.getWords());
            chunk.setType(subtitle.getType());
            chunk.setCode(subtitle.getCode());
            chunk.setDelFlg(subtitle.getDelFlg());
            chunks.add(chunk);
        }

        return chunks;
    }

/**
 * 裁剪范围类
 */
public static class ClipRange {
    /**
     * One time span in the same units as Subtitle times, either a deleted run or a merged range.
     */
    private long startTime;
    private long endTime;

    // 构造函数
    public ClipRange() {
    }

    /**
     * Used by mergeOverlappingClips to build a merged span without changing its inputs.
     */
    public ClipRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    // getter 方法
    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    // setter 方法
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        // Formats the span as "裁剪范围: [start-end]".
        return String.format("裁剪范围: [%d-%d]",
                startTime, endTime);
    }
}

    /**
     * 用于时间-偏移量映射
     */
    private static class TimeOffset {
        /**
         * time is the end of a cut range; offset is the total cut length that applies to times
         * from there on.
         */
        private long time;
        private long offset;

        public TimeOffset(long time, long offset) {
            this.time = time;
            this.offset = offset;
        }

        public long getTime() {
            return time;
        }

        public long getOffset() {
            return offset;
        }
    }

    /**
     * 合并连续字幕
     */
    private static List<Subtitle> mergeConsecutiveSubtitles(List<Subtitle> subtitles) {
        // Lists of zero or one item are returned as the same object, not a copy.
        if (subtitles.size() <= 1) {
            return subtitles;
        }

        List<Subtitle> result = new ArrayList<>();
        Subtitle current = subtitles.get(0);

        for (int i = 1; i < subtitles.size(); i++) {
            Subtitle next = subtitles.get(i);

            // 允许50ms间隔的字幕合并
            if (next.getStartTime() <= current.getEndTime() + 50) {
                // A next subtitle starting within 50 of the current end is joined. For example,
                // current [0-1000] and next [1050-1600] become [0-1600] with the texts joined by a
                // newline.
                Subtitle merged = new Subtitle(
                        current.getStartTime(),
                        next.getEndTime(),
                        current.getText() + "\n" + next.getText()
                );
                // The merged item takes code, type, delFlg and words from the earlier subtitle
                // only.
                merged.setCode(current.getCode());
                merged.setType(current.getType());
                merged.setDelFlg(current.getDelFlg());
                merged.setWords(current.getWords());
                current = merged;
            } else {
                // A larger gap closes the current item and starts a new one from next.
                result.add(current);
                current = next;
            }
        }
        // The last open item is added after the loop.
        result.add(current);

        return result;
    }
}
