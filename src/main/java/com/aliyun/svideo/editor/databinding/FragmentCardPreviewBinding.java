/*
 * Wraps fragment_card_preview, whose root view is itself the RecyclerView rv, so bind needs no id
 * lookup. It rejects null, casts the root and stores it twice: once as the root and once as rv.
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
 * Holds the views of fragment_card_preview. Every field is assigned once in bind and is non-null once
 * the object exists.
 */
public final class FragmentCardPreviewBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView rv;

  private FragmentCardPreviewBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.rv = rv;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCardPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCardPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the RecyclerView, not the parent, comes back from inflate; it is
    // added to the parent afterwards on request.
    View root = inflater.inflate(R.layout.fragment_card_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCardPreviewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given view is not a RecyclerView; rv and getRoot() are the
    // same object.
    RecyclerView rv = (RecyclerView) rootView;

    return new FragmentCardPreviewBinding((RecyclerView) rootView, rv);
  }
}
