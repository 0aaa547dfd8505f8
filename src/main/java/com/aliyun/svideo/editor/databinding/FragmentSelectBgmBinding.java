/*
 * Wraps the fragment_select_bgm layout in one object whose final fields hold its 24 required child
 * views, each typed as the widget class the code expects. Callers either inflate the layout
 * through one of the two inflate methods, which both end in bind, or pass an already inflated root
 * straight to bind. bind looks up every view by resource ID before the private constructor runs,
 * so an instance exists only when all 24 were found. Otherwise it throws a NullPointerException
 * naming the first missing ID.
 */
package com.aliyun.svideo.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.aliyun.svideo.editor.R;
import com.aliyun.svideo.editor.widget.ProgressSliderView;
import com.ruffian.library.widget.RImageView;

/**
 * Holds no state beyond view references set once in the constructor; the class is final and the
 * constructor private, so bind is the only way to build an instance.
 */
public final class FragmentSelectBgmBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, so the ViewBinding contract returns it with its
   * LinearLayoutCompat type.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat bottomView;

  @NonNull
  public final AppCompatImageView btnFromLocal;

  @NonNull
  public final AppCompatImageView btnFromVideo;

  @NonNull
  public final AppCompatButton btnListen;

  @NonNull
  public final AppCompatButton btnNextStep;

  @NonNull
  public final AppCompatButton btnPreStep;

  @NonNull
  public final AppCompatImageView ivAddBgm;

  @NonNull
  public final AppCompatImageView ivDeleteBgm;

  @NonNull
  public final RImageView ivMusicCover;

  @NonNull
  public final LottieAnimationView ivPlaying;

  @NonNull
  public final AppCompatImageView ivUseCheck;

  @NonNull
  public final SeekBar mSeekBar;

  @NonNull
  public final ProgressSliderView progressSliderViewMusic;

  @NonNull
  public final ProgressSliderView progressSliderViewVideo;

  @NonNull
  public final AppCompatTextView tvMusicArts;

  @NonNull
  public final AppCompatTextView tvMusicDuration;

  @NonNull
  public final AppCompatTextView tvMusicName;

  @NonNull
  public final AppCompatTextView tvPlayTime;

  @NonNull
  public final AppCompatTextView tvProgressMusic;

  @NonNull
  public final AppCompatTextView tvProgressVoice;

  @NonNull
  public final AppCompatTextView tvTotalTime;

  @NonNull
  public final LinearLayoutCompat viewAddBgm;

  @NonNull
  public final LinearLayoutCompat viewSelectMusic;

  @NonNull
  public final LinearLayoutCompat viewUseCheck;

  private FragmentSelectBgmBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat bottomView, @NonNull AppCompatImageView btnFromLocal,
      @NonNull AppCompatImageView btnFromVideo, @NonNull AppCompatButton btnListen,
      @NonNull AppCompatButton btnNextStep, @NonNull AppCompatButton btnPreStep,
      @NonNull AppCompatImageView ivAddBgm, @NonNull AppCompatImageView ivDeleteBgm,
      @NonNull RImageView ivMusicCover, @NonNull LottieAnimationView ivPlaying,
      @NonNull AppCompatImageView ivUseCheck, @NonNull SeekBar mSeekBar,
      @NonNull ProgressSliderView progressSliderViewMusic,
      @NonNull ProgressSliderView progressSliderViewVideo,
      @NonNull AppCompatTextView tvMusicArts, @NonNull AppCompatTextView tvMusicDuration,
      @NonNull AppCompatTextView tvMusicName, @NonNull AppCompatTextView tvPlayTime,
      @NonNull AppCompatTextView tvProgressMusic, @NonNull AppCompatTextView tvProgressVoice,
      @NonNull AppCompatTextView tvTotalTime, @NonNull LinearLayoutCompat viewAddBgm,
      @NonNull LinearLayoutCompat viewSelectMusic, @NonNull LinearLayoutCompat viewUseCheck) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.btnFromLocal = btnFromLocal;
    this.btnFromVideo = btnFromVideo;
    this.btnListen = btnListen;
    this.btnNextStep = btnNextStep;
    this.btnPreStep = btnPreStep;
    this.ivAddBgm = ivAddBgm;
    this.ivDeleteBgm = ivDeleteBgm;
    this.ivMusicCover = ivMusicCover;
    this.ivPlaying = ivPlaying;
    this.ivUseCheck = ivUseCheck;
    this.mSeekBar = mSeekBar;
    this.progressSliderViewMusic = progressSliderViewMusic;
    this.progressSliderViewVideo = progressSliderViewVideo;
    this.tvMusicArts = tvMusicArts;
    this.tvMusicDuration = tvMusicDuration;
    this.tvMusicName = tvMusicName;
    this.tvPlayTime = tvPlayTime;
    this.tvProgressMusic = tvProgressMusic;
    this.tvProgressVoice = tvProgressVoice;
    this.tvTotalTime = tvTotalTime;
    this.viewAddBgm = viewAddBgm;
    this.viewSelectMusic = viewSelectMusic;
    this.viewUseCheck = viewUseCheck;
  }

  /**
   * Returns the same view bind received, narrowed to LinearLayoutCompat by the cast in bind.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Passes null and false, so the returned root is detached and gets no layout params from a
   * parent until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentSelectBgmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static FragmentSelectBgmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With the attach flag fixed to false, the inflater uses parent only to build the root's
    // layout params and returns the inflated root itself; attaching is left to the addView call
    // below.
    View root = inflater.inflate(R.layout.fragment_select_bgm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Checks each required child in field-declaration order and builds the binding only if all
   * exist; rootView must itself be a LinearLayoutCompat, or the cast in the return throws
   * ClassCastException after every lookup has succeeded.
   */
  @NonNull
  public static FragmentSelectBgmBinding bind(@NonNull View rootView) {
    // Always holds the ID of the lookup in progress, so after a break it identifies exactly the
    // view that was not found.
    int id;
    // A failed lookup leaves this labeled block through break, skipping the return and falling
    // through to the error path; for example, if ivPlaying were absent, the nine lookups before it
    // succeed, id stays at R.id.ivPlaying, and that name is reported.
    missingId: {
      id = R.id.bottomView;
      // findChildViewById returns null when no view under rootView has this ID; its generic result
      // is cast on assignment, so a view with the right ID but another class fails here with
      // ClassCastException.
      LinearLayoutCompat bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.btnFromLocal;
      AppCompatImageView btnFromLocal = ViewBindings.findChildViewById(rootView, id);
      if (btnFromLocal == null) {
        break missingId;
      }

      id = R.id.btnFromVideo;
      AppCompatImageView btnFromVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnFromVideo == null) {
        break missingId;
      }

      id = R.id.btnListen;
      AppCompatButton btnListen = ViewBindings.findChildViewById(rootView, id);
      if (btnListen == null) {
        break missingId;
      }

      id = R.id.btnNextStep;
      AppCompatButton btnNextStep = ViewBindings.findChildViewById(rootView, id);
      if (btnNextStep == null) {
        break missingId;
      }

      id = R.id.btnPreStep;
      AppCompatButton btnPreStep = ViewBindings.findChildViewById(rootView, id);
      if (btnPreStep == null) {
        break missingId;
      }

      id = R.id.ivAddBgm;
      AppCompatImageView ivAddBgm = ViewBindings.findChildViewById(rootView, id);
      if (ivAddBgm == null) {
        break missingId;
      }

      id = R.id.ivDeleteBgm;
      AppCompatImageView ivDeleteBgm = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteBgm == null) {
        break missingId;
      }

      id = R.id.ivMusicCover;
      RImageView ivMusicCover = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicCover == null) {
        break missingId;
      }

      id = R.id.ivPlaying;
      LottieAnimationView ivPlaying = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaying == null) {
        break missingId;
      }

      id = R.id.ivUseCheck;
      AppCompatImageView ivUseCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivUseCheck == null) {
        break missingId;
      }

      id = R.id.mSeekBar;
      SeekBar mSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (mSeekBar == null) {
        break missingId;
      }

      id = R.id.progressSliderViewMusic;
      ProgressSliderView progressSliderViewMusic = ViewBindings.findChildViewById(rootView, id);
      if (progressSliderViewMusic == null) {
        break missingId;
      }

      id = R.id.progressSliderViewVideo;
      ProgressSliderView progressSliderViewVideo = ViewBindings.findChildViewById(rootView, id);
      if (progressSliderViewVideo == null) {
        break missingId;
      }

      id = R.id.tvMusicArts;
      AppCompatTextView tvMusicArts = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicArts == null) {
        break missingId;
      }

      id = R.id.tvMusicDuration;
      AppCompatTextView tvMusicDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicDuration == null) {
        break missingId;
      }

      id = R.id.tvMusicName;
      AppCompatTextView tvMusicName = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicName == null) {
        break missingId;
      }

      id = R.id.tvPlayTime;
      AppCompatTextView tvPlayTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayTime == null) {
        break missingId;
      }

      id = R.id.tvProgressMusic;
      AppCompatTextView tvProgressMusic = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressMusic == null) {
        break missingId;
      }

      id = R.id.tvProgressVoice;
      AppCompatTextView tvProgressVoice = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressVoice == null) {
        break missingId;
      }

      id = R.id.tvTotalTime;
      AppCompatTextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      id = R.id.viewAddBgm;
      LinearLayoutCompat viewAddBgm = ViewBindings.findChildViewById(rootView, id);
      if (viewAddBgm == null) {
        break missingId;
      }

      id = R.id.viewSelectMusic;
      LinearLayoutCompat viewSelectMusic = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectMusic == null) {
        break missingId;
      }

      // Last of the 24 lookups; reaching the return below means none of them broke out of the
      // block.
      id = R.id.viewUseCheck;
      LinearLayoutCompat viewUseCheck = ViewBindings.findChildViewById(rootView, id);
      if (viewUseCheck == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; many share a type, so swapping two of
      // the same type would still compile.
      return new FragmentSelectBgmBinding((LinearLayoutCompat) rootView, bottomView, btnFromLocal,
          btnFromVideo, btnListen, btnNextStep, btnPreStep, ivAddBgm, ivDeleteBgm, ivMusicCover,
          ivPlaying, ivUseCheck, mSeekBar, progressSliderViewMusic, progressSliderViewVideo,
          tvMusicArts, tvMusicDuration, tvMusicName, tvPlayTime, tvProgressMusic, tvProgressVoice,
          tvTotalTime, viewAddBgm, viewSelectMusic, viewUseCheck);
    }
    // Converts the numeric ID left in id into its resource name, so the message shows a readable
    // name instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported by throwing, not by returning null, so callers of bind and
    // inflate never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
