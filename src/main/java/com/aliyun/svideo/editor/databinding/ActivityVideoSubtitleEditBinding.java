/*
 * Binds the activity_video_subtitle_edit layout, a LinearLayout root with twenty-one required
 * descendants: a TextureView inside an AspectRatioFrameLayout, frame and linear containers, seven
 * ImageView controls, a SeekBar, a RecyclerView, two TextViews, an action bar and a plain
 * placeholder View. inflate builds the tree and hands it to bind. bind walks the ids in a fixed
 * order and stops at the first one it cannot find, throwing a NullPointerException that names it.
 * When all are present, it passes them to the private constructor. The finished object only
 * exposes final references, so callers reach the views directly through its public fields.
 */
package com.aliyun.svideo.editor.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.aio.avbaseui.widget.AVActionBar;
import com.aliyun.svideo.editor.R;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

public final class ActivityVideoSubtitleEditBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot; it is the same object as the public root field.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A TextureView rather than a SurfaceView, so whatever renders into it draws as a normal view
   * that can sit inside the aspect-ratio frame.
   */
  @NonNull
  public final TextureView exoVideoView;

  @NonNull
  public final FrameLayout flCover;

  @NonNull
  public final FrameLayout flVideo;

  @NonNull
  public final ImageView ivFinish;

  @NonNull
  public final ImageView ivMergeDown;

  @NonNull
  public final ImageView ivMergeUp;

  @NonNull
  public final ImageView ivMirror;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivReplace;

  @NonNull
  public final ImageView ivSplit;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final LinearLayout llEditArea;

  @NonNull
  public final LinearLayout llNext;

  @NonNull
  public final SeekBar progress;

  /**
   * Filled by casting rootView in bind, not by an id lookup, so it is always the object getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final AVActionBar toolbar;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTip;

  /**
   * Typed as plain View, so any widget carrying v_replace_placeholder satisfies the lookup and no
   * cast can fail for it.
   */
  @NonNull
  public final View vReplacePlaceholder;

  /**
   * ExoPlayer's AspectRatioFrameLayout; bind requires it like every other field, so the layout
   * must declare it under this exact id.
   */
  @NonNull
  public final AspectRatioFrameLayout videoFrameLayout;

  /**
   * Private, so bind is the only way to create an instance; it assigns the twenty-three references
   * without checking them again.
   */
  private ActivityVideoSubtitleEditBinding(@NonNull LinearLayout rootView,
      @NonNull TextureView exoVideoView, @NonNull FrameLayout flCover, @NonNull FrameLayout flVideo,
      @NonNull ImageView ivFinish, @NonNull ImageView ivMergeDown, @NonNull ImageView ivMergeUp,
      @NonNull ImageView ivMirror, @NonNull ImageView ivNext, @NonNull ImageView ivPlay,
      @NonNull ImageView ivReplace, @NonNull ImageView ivSplit, @NonNull LinearLayout llContainer,
      @NonNull LinearLayout llEditArea, @NonNull LinearLayout llNext, @NonNull SeekBar progress,
      @NonNull LinearLayout root, @NonNull RecyclerView rv, @NonNull AVActionBar toolbar,
      @NonNull TextView tvTime, @NonNull TextView tvTip, @NonNull View vReplacePlaceholder,
      @NonNull AspectRatioFrameLayout videoFrameLayout) {
    this.rootView = rootView;
    this.exoVideoView = exoVideoView;
    this.flCover = flCover;
    this.flVideo = flVideo;
    this.ivFinish = ivFinish;
    this.ivMergeDown = ivMergeDown;
    this.ivMergeUp = ivMergeUp;
    this.ivMirror = ivMirror;
    this.ivNext = ivNext;
    this.ivPlay = ivPlay;
    this.ivReplace = ivReplace;
    this.ivSplit = ivSplit;
    this.llContainer = llContainer;
    this.llEditArea = llEditArea;
    this.llNext = llNext;
    this.progress = progress;
    this.root = root;
    this.rv = rv;
    this.toolbar = toolbar;
    this.tvTime = tvTime;
    this.tvTip = tvTip;
    this.vReplacePlaceholder = vReplacePlaceholder;
    this.videoFrameLayout = videoFrameLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoSubtitleEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the returned root is detached and the layout's root attributes
    // get no parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoSubtitleEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot even when attaching, so the parent is used only to build
    // layout params and addView does the attaching. attachToParent true with a null parent throws
    // a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_video_subtitle_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoSubtitleEditBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on leaving the block, id names the missing one.
    int id;
    missingId: {
      id = R.id.exo_video_view;
      // findChildViewById is generic, so the result is cast to the declared type on assignment; a
      // view with this id but of another class throws ClassCastException instead of being reported
      // as missing.
      TextureView exoVideoView = ViewBindings.findChildViewById(rootView, id);
      if (exoVideoView == null) {
        break missingId;
      }

      id = R.id.fl_cover;
      FrameLayout flCover = ViewBindings.findChildViewById(rootView, id);
      if (flCover == null) {
        break missingId;
      }

      id = R.id.fl_video;
      FrameLayout flVideo = ViewBindings.findChildViewById(rootView, id);
      if (flVideo == null) {
        break missingId;
      }

      id = R.id.iv_finish;
      ImageView ivFinish = ViewBindings.findChildViewById(rootView, id);
      if (ivFinish == null) {
        break missingId;
      }

      id = R.id.iv_merge_down;
      ImageView ivMergeDown = ViewBindings.findChildViewById(rootView, id);
      if (ivMergeDown == null) {
        break missingId;
      }

      id = R.id.iv_merge_up;
      ImageView ivMergeUp = ViewBindings.findChildViewById(rootView, id);
      if (ivMergeUp == null) {
        break missingId;
      }

      id = R.id.iv_mirror;
      ImageView ivMirror = ViewBindings.findChildViewById(rootView, id);
      if (ivMirror == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_replace;
      ImageView ivReplace = ViewBindings.findChildViewById(rootView, id);
      if (ivReplace == null) {
        break missingId;
      }

      id = R.id.iv_split;
      ImageView ivSplit = ViewBindings.findChildViewById(rootView, id);
      if (ivSplit == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.ll_edit_area;
      LinearLayout llEditArea = ViewBindings.findChildViewById(rootView, id);
      if (llEditArea == null) {
        break missingId;
      }

      id = R.id.ll_next;
      LinearLayout llNext = ViewBindings.findChildViewById(rootView, id);
      if (llNext == null) {
        break missingId;
      }

      id = R.id.progress;
      SeekBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Done between the progress and rv lookups; a root that is not a LinearLayout throws
      // ClassCastException here, and the lookups after it never run.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      AVActionBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.v_replace_placeholder;
      View vReplacePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (vReplacePlaceholder == null) {
        break missingId;
      }

      id = R.id.videoFrameLayout;
      // Last lookup: reaching it means the twenty earlier ids all resolved.
      AspectRatioFrameLayout videoFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoFrameLayout == null) {
        break missingId;
      }

      // Reached only when no lookup broke out, so every argument is non-null, matching the
      // @NonNull fields.
      return new ActivityVideoSubtitleEditBinding((LinearLayout) rootView, exoVideoView, flCover,
          flVideo, ivFinish, ivMergeDown, ivMergeUp, ivMirror, ivNext, ivPlay, ivReplace, ivSplit,
          llContainer, llEditArea, llNext, progress, root, rv, toolbar, tvTime, tvTip,
          vReplacePlaceholder, videoFrameLayout);
    }
    // Reached only through a break. For example, a tree lacking iv_play but holding the eight
    // views looked up before it reports "<package>:id/iv_play", even if later ids are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
