/*
 * Binds the activity_video_create_edit layout to typed references: a LinearLayout root holding a
 * container, a ViewPager2, an AVActionBar and four CustomTopSelectText views. Callers either call
 * inflate, which builds the view tree and passes it to bind, or call bind on a tree they already
 * have. bind resolves each required child by id and fails with a NullPointerException naming the
 * first absent id. Only after every lookup succeeds does it run the private constructor, so no
 * instance exists with a missing view. The object holds no state beyond these final references.
 */
package com.aliyun.svideo.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.aliyun.aio.avbaseui.widget.AVActionBar;
import com.aliyun.svideo.editor.R;
import com.aliyun.svideo.editor.widget.CustomTopSelectText;

public final class ActivityVideoCreateEditBinding implements ViewBinding {
  /**
   * Same object as the public root field; it stays private so that getRoot is the ViewBinding
   * accessor for it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ViewPager2 mViewPager;

  /**
   * Not looked up by id: bind fills it by casting the root view itself, so it is always the object
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AVActionBar toolbar;

  @NonNull
  public final CustomTopSelectText topBgm;

  @NonNull
  public final CustomTopSelectText topCover;

  @NonNull
  public final CustomTopSelectText topPic;

  @NonNull
  public final CustomTopSelectText topWord;

  /**
   * Private, so bind is the only way to build one; it stores the references without checking them
   * again.
   */
  private ActivityVideoCreateEditBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull ViewPager2 mViewPager, @NonNull LinearLayout root,
      @NonNull AVActionBar toolbar, @NonNull CustomTopSelectText topBgm,
      @NonNull CustomTopSelectText topCover, @NonNull CustomTopSelectText topPic,
      @NonNull CustomTopSelectText topWord) {
    this.rootView = rootView;
    this.container = container;
    this.mViewPager = mViewPager;
    this.root = root;
    this.toolbar = toolbar;
    this.topBgm = topBgm;
    this.topCover = topCover;
    this.topPic = topPic;
    this.topWord = topWord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoCreateEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root attributes get no parent LayoutParams, and the view stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoCreateEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // params here and the addView below does the attaching. attachToParent true with a null parent
    // makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.activity_video_create_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoCreateEditBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on leaving the block, id names the missing one.
    int id;
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.mViewPager;
      ViewPager2 mViewPager = ViewBindings.findChildViewById(rootView, id);
      if (mViewPager == null) {
        break missingId;
      }

      // Casts rather than looks up; a root of any other type throws ClassCastException here,
      // before the remaining lookups run.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.toolbar;
      AVActionBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topBgm;
      CustomTopSelectText topBgm = ViewBindings.findChildViewById(rootView, id);
      if (topBgm == null) {
        break missingId;
      }

      id = R.id.topCover;
      CustomTopSelectText topCover = ViewBindings.findChildViewById(rootView, id);
      if (topCover == null) {
        break missingId;
      }

      id = R.id.topPic;
      CustomTopSelectText topPic = ViewBindings.findChildViewById(rootView, id);
      if (topPic == null) {
        break missingId;
      }

      id = R.id.topWord;
      CustomTopSelectText topWord = ViewBindings.findChildViewById(rootView, id);
      if (topWord == null) {
        break missingId;
      }

      return new ActivityVideoCreateEditBinding((LinearLayout) rootView, container, mViewPager,
          root, toolbar, topBgm, topCover, topPic, topWord);
    }
    // Reached only through a break, so id is the first absent id in lookup order. For example, a
    // tree that has container, mViewPager and toolbar but lacks topBgm reports
    // "<package>:id/topBgm".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
