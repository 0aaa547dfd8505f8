/*
 * Gives the copy-writing screen typed access to its step buttons, image, layouts, loading spinner,
 * page pager, scroll view and three top selector texts. inflate creates the tree from
 * fragment_copy_writing and always ends in bind, which is also the entry point for a tree built
 * elsewhere. bind resolves every id first and only then builds the object, so any holder that
 * exists has all eleven views, and a layout lacking one fails at once with the missing id's name.
 */
package com.aliyun.svideo.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.aliyun.svideo.editor.R;
import com.aliyun.svideo.editor.widget.CustomTopSelectText2;
import com.aliyun.ugsv.common.widget.QMUILoadingView;

/**
 * Holds the views of fragment_copy_writing. Every field is assigned once in bind and is non-null once
 * the object exists.
 */
public final class FragmentCopyWritingBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton btnNextStep;

  @NonNull
  public final AppCompatButton btnPreStep;

  @NonNull
  public final AppCompatImageView iv;

  @NonNull
  public final LinearLayoutCompat ll;

  @NonNull
  public final QMUILoadingView loading;

  @NonNull
  public final ViewPager2 mViewPager;

  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final CustomTopSelectText2 topCard;

  @NonNull
  public final CustomTopSelectText2 topPreview;

  @NonNull
  public final CustomTopSelectText2 topStyle;

  /**
   * The constructor is private, so bind is the only place that creates the holder, which
   * guarantees the views were all found.
   */
  private FragmentCopyWritingBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton btnNextStep, @NonNull AppCompatButton btnPreStep,
      @NonNull AppCompatImageView iv, @NonNull LinearLayoutCompat ll,
      @NonNull QMUILoadingView loading, @NonNull ViewPager2 mViewPager,
      @NonNull RelativeLayout rlContainer, @NonNull ScrollView scroll,
      @NonNull CustomTopSelectText2 topCard, @NonNull CustomTopSelectText2 topPreview,
      @NonNull CustomTopSelectText2 topStyle) {
    this.rootView = rootView;
    this.btnNextStep = btnNextStep;
    this.btnPreStep = btnPreStep;
    this.iv = iv;
    this.ll = ll;
    this.loading = loading;
    this.mViewPager = mViewPager;
    this.rlContainer = rlContainer;
    this.scroll = scroll;
    this.topCard = topCard;
    this.topPreview = topPreview;
    this.topStyle = topStyle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCopyWritingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and no attach: the root is neither given parent layout params nor
    // added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCopyWritingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than the parent. A non-null
    // parent still shapes its layout params, and attaching is done by hand next.
    View root = inflater.inflate(R.layout.fragment_copy_writing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCopyWritingBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as an early exit. Each lookup writes its id first, so on a break id
    // holds the first missing view; for example, if btnPreStep is absent, id is R.id.btnPreStep
    // and no later view is searched.
    missingId: {
      id = R.id.btnNextStep;
      // The search runs over rootView's descendants, not the root itself; a null result means no
      // view with this id exists beneath it.
      AppCompatButton btnNextStep = ViewBindings.findChildViewById(rootView, id);
      if (btnNextStep == null) {
        break missingId;
      }

      id = R.id.btnPreStep;
      AppCompatButton btnPreStep = ViewBindings.findChildViewById(rootView, id);
      if (btnPreStep == null) {
        break missingId;
      }

      id = R.id.iv;
      AppCompatImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayoutCompat ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.loading;
      QMUILoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.mViewPager;
      ViewPager2 mViewPager = ViewBindings.findChildViewById(rootView, id);
      if (mViewPager == null) {
        break missingId;
      }

      id = R.id.rlContainer;
      RelativeLayout rlContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.topCard;
      CustomTopSelectText2 topCard = ViewBindings.findChildViewById(rootView, id);
      if (topCard == null) {
        break missingId;
      }

      id = R.id.topPreview;
      CustomTopSelectText2 topPreview = ViewBindings.findChildViewById(rootView, id);
      if (topPreview == null) {
        break missingId;
      }

      id = R.id.topStyle;
      CustomTopSelectText2 topStyle = ViewBindings.findChildViewById(rootView, id);
      if (topStyle == null) {
        break missingId;
      }

      // Reached only after all eleven lookups returned non-null views.
      return new FragmentCopyWritingBinding((LinearLayoutCompat) rootView, btnNextStep, btnPreStep,
          iv, ll, loading, mViewPager, rlContainer, scroll, topCard, topPreview, topStyle);
    }
    // Turns the numeric id into its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
