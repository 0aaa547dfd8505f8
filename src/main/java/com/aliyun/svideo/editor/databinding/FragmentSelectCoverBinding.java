/*
 * Wraps the fragment_select_cover layout in one object whose final fields hold its 18 required
 * child views, rooted at a ConstraintLayout. Both inflate methods end in bind, which finds every
 * view by resource ID before the private constructor runs. If any view is absent, no instance is
 * built and a NullPointerException names the first missing ID.
 */
package com.aliyun.svideo.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.svideo.editor.R;
import com.aliyun.ugsv.common.widget.QMUILoadingView;
import com.ruffian.library.widget.REditText;
import com.ruffian.library.widget.RFrameLayout;

/**
 * Immutable after construction; instances come only from bind, directly or through inflate.
 */
public final class FragmentSelectCoverBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the supplied root to that class, and getRoot
   * returns it with that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout addCoverView;

  @NonNull
  public final LinearLayoutCompat bottomView;

  @NonNull
  public final AppCompatButton btnChangeCover;

  @NonNull
  public final AppCompatButton btnNextStep;

  @NonNull
  public final AppCompatButton btnPreStep;

  @NonNull
  public final AppCompatButton btnUpload;

  @NonNull
  public final RFrameLayout disableEdit;

  @NonNull
  public final RFrameLayout disableStyle;

  @NonNull
  public final REditText editTittle;

  @NonNull
  public final AppCompatImageView ivCover;

  @NonNull
  public final RelativeLayout ivCoverView;

  @NonNull
  public final LinearLayoutCompat linearChange;

  @NonNull
  public final QMUILoadingView loading;

  @NonNull
  public final RecyclerView mRecycleView;

  @NonNull
  public final AppCompatTextView tvAddTitle;

  @NonNull
  public final AppCompatTextView tvCoverStyle;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final Switch viewSwitch;

  /**
   * Only stores references that bind has already checked for null.
   */
  private FragmentSelectCoverBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout addCoverView, @NonNull LinearLayoutCompat bottomView,
      @NonNull AppCompatButton btnChangeCover, @NonNull AppCompatButton btnNextStep,
      @NonNull AppCompatButton btnPreStep, @NonNull AppCompatButton btnUpload,
      @NonNull RFrameLayout disableEdit, @NonNull RFrameLayout disableStyle,
      @NonNull REditText editTittle, @NonNull AppCompatImageView ivCover,
      @NonNull RelativeLayout ivCoverView, @NonNull LinearLayoutCompat linearChange,
      @NonNull QMUILoadingView loading, @NonNull RecyclerView mRecycleView,
      @NonNull AppCompatTextView tvAddTitle, @NonNull AppCompatTextView tvCoverStyle,
      @NonNull AppCompatTextView tvTitle, @NonNull Switch viewSwitch) {
    this.rootView = rootView;
    this.addCoverView = addCoverView;
    this.bottomView = bottomView;
    this.btnChangeCover = btnChangeCover;
    this.btnNextStep = btnNextStep;
    this.btnPreStep = btnPreStep;
    this.btnUpload = btnUpload;
    this.disableEdit = disableEdit;
    this.disableStyle = disableStyle;
    this.editTittle = editTittle;
    this.ivCover = ivCover;
    this.ivCoverView = ivCoverView;
    this.linearChange = linearChange;
    this.loading = loading;
    this.mRecycleView = mRecycleView;
    this.tvAddTitle = tvAddTitle;
    this.tvCoverStyle = tvCoverStyle;
    this.tvTitle = tvTitle;
    this.viewSwitch = viewSwitch;
  }

  /**
   * Returns the root passed to bind, not a parent it may have been attached to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes null and false, so the root comes back detached and without parent-derived layout
   * params.
   */
  @NonNull
  public static FragmentSelectCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since addView is called on it otherwise.
   */
  @NonNull
  public static FragmentSelectCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only supplies layout params, and the returned
    // view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.fragment_select_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs the 18 lookups in field-declaration order and stops at the first failure; rootView must
   * be a ConstraintLayout, or the final cast throws ClassCastException.
   */
  @NonNull
  public static FragmentSelectCoverBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the error path below knows which ID failed.
    int id;
    // Any break skips the return; for example, if tvTitle were absent, the sixteen lookups before
    // it succeed and id is left at R.id.tvTitle for the message.
    missingId: {
      id = R.id.addCoverView;
      // A null result means no view under rootView carries this ID; a view with the ID but another
      // class fails with ClassCastException on this assignment instead.
      RelativeLayout addCoverView = ViewBindings.findChildViewById(rootView, id);
      if (addCoverView == null) {
        break missingId;
      }

      id = R.id.bottomView;
      LinearLayoutCompat bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.btnChangeCover;
      AppCompatButton btnChangeCover = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeCover == null) {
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

      id = R.id.btnUpload;
      AppCompatButton btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.disableEdit;
      RFrameLayout disableEdit = ViewBindings.findChildViewById(rootView, id);
      if (disableEdit == null) {
        break missingId;
      }

      id = R.id.disableStyle;
      RFrameLayout disableStyle = ViewBindings.findChildViewById(rootView, id);
      if (disableStyle == null) {
        break missingId;
      }

      id = R.id.editTittle;
      REditText editTittle = ViewBindings.findChildViewById(rootView, id);
      if (editTittle == null) {
        break missingId;
      }

      id = R.id.ivCover;
      AppCompatImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivCoverView;
      RelativeLayout ivCoverView = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverView == null) {
        break missingId;
      }

      id = R.id.linearChange;
      LinearLayoutCompat linearChange = ViewBindings.findChildViewById(rootView, id);
      if (linearChange == null) {
        break missingId;
      }

      id = R.id.loading;
      QMUILoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.mRecycleView;
      RecyclerView mRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (mRecycleView == null) {
        break missingId;
      }

      id = R.id.tvAddTitle;
      AppCompatTextView tvAddTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAddTitle == null) {
        break missingId;
      }

      id = R.id.tvCoverStyle;
      AppCompatTextView tvCoverStyle = ViewBindings.findChildViewById(rootView, id);
      if (tvCoverStyle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Last lookup; getting past it means every required view was found.
      id = R.id.viewSwitch;
      Switch viewSwitch = ViewBindings.findChildViewById(rootView, id);
      if (viewSwitch == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order, which the compiler checks
      // only by type.
      return new FragmentSelectCoverBinding((ConstraintLayout) rootView, addCoverView, bottomView,
          btnChangeCover, btnNextStep, btnPreStep, btnUpload, disableEdit, disableStyle, editTittle,
          ivCover, ivCoverView, linearChange, loading, mRecycleView, tvAddTitle, tvCoverStyle,
          tvTitle, viewSwitch);
    }
    // Resolves the numeric ID into its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no partly filled binding can escape bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
