/*
 * Wraps the item_bgm_music_list layout in an object exposing its six required child views, rooted
 * at a LinearLayoutCompat. Both inflate methods delegate to bind, which finds each view by ID and
 * builds the binding only when all six exist. Otherwise it throws a NullPointerException naming
 * the first missing ID.
 */
package com.aliyun.svideo.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.svideo.editor.R;
import com.ruffian.library.widget.RImageView;

/**
 * Holds only view references fixed at construction; the private constructor leaves bind as the
 * sole way to create one.
 */
public final class ItemBgmMusicListBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView ivCheck;

  @NonNull
  public final RImageView ivCover;

  @NonNull
  public final AppCompatTextView tvMusicArts;

  @NonNull
  public final AppCompatTextView tvMusicDuration;

  @NonNull
  public final AppCompatTextView tvMusicName;

  @NonNull
  public final LinearLayoutCompat viewSelectMusic;

  private ItemBgmMusicListBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView ivCheck, @NonNull RImageView ivCover,
      @NonNull AppCompatTextView tvMusicArts, @NonNull AppCompatTextView tvMusicDuration,
      @NonNull AppCompatTextView tvMusicName, @NonNull LinearLayoutCompat viewSelectMusic) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.ivCover = ivCover;
    this.tvMusicArts = tvMusicArts;
    this.tvMusicDuration = tvMusicDuration;
    this.tvMusicName = tvMusicName;
    this.viewSelectMusic = viewSelectMusic;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBgmMusicListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null; inflation itself never attaches, so the
   * layout root is what gets bound.
   */
  @NonNull
  public static ItemBgmMusicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_bgm_music_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the six IDs in field order; rootView must be a LinearLayoutCompat, or the cast in the
   * return throws ClassCastException.
   */
  @NonNull
  public static ItemBgmMusicListBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out with id still set to it; for example, a layout without tvMusicName
    // has four successful lookups before id stays at R.id.tvMusicName.
    missingId: {
      id = R.id.ivCheck;
      AppCompatImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.ivCover;
      RImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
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

      id = R.id.viewSelectMusic;
      LinearLayoutCompat viewSelectMusic = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectMusic == null) {
        break missingId;
      }

      // Reached only after all six lookups return non-null, so every @NonNull field is filled.
      return new ItemBgmMusicListBinding((LinearLayoutCompat) rootView, ivCheck, ivCover,
          tvMusicArts, tvMusicDuration, tvMusicName, viewSelectMusic);
    }
    // Resolves the numeric ID into its resource name so the message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
