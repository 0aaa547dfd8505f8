/*
 * Wraps fragment_card_style, whose only view is the root RecyclerView mRecycleView. inflate builds
 * the tree and hands its root to bind. bind rejects null with a NullPointerException naming
 * rootView, casts the root and stores it both as the root and as mRecycleView.
 */
package com.aliyun.svideo.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.aliyun.svideo.editor.R;

/**
 * Holds the views of fragment_card_style. Every field is assigned once in bind and is non-null once
 * the object exists.
 */
public final class FragmentCardStyleBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView mRecycleView;

  private FragmentCardStyleBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView mRecycleView) {
    this.rootView = rootView;
    this.mRecycleView = mRecycleView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCardStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCardStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns the layout's RecyclerView even when a parent is given.
    // The parent only supplies layout params, and the view is added to it afterwards if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_card_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCardStyleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView mRecycleView = (RecyclerView) rootView;

    return new FragmentCardStyleBinding((RecyclerView) rootView, mRecycleView);
  }
}
