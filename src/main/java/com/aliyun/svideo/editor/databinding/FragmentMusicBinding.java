/*
 * Wraps fragment_music, a pull-to-refresh layout around a list. The root SwipeRefreshLayout is
 * taken as is, and the RecyclerView is found by id beneath it. inflate builds the tree and calls
 * bind, which either returns a holder with both views or throws naming the missing id.
 */
package com.aliyun.svideo.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.svideo.editor.R;

/**
 * Holds the views of fragment_music. Every field is assigned once in bind and is non-null once
 * the object exists.
 */
public final class FragmentMusicBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView mRecycleView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentMusicBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView mRecycleView, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.mRecycleView = mRecycleView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the SwipeRefreshLayout as the inflate result; the parent, if any, only
    // supplies layout params until the root is added to it below.
    View root = inflater.inflate(R.layout.fragment_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mRecycleView;
      RecyclerView mRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (mRecycleView == null) {
        break missingId;
      }

      // The root needs no lookup and is simply cast, so a root of another type throws
      // ClassCastException; swipeRefreshLayout and getRoot() return the same object.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      return new FragmentMusicBinding((SwipeRefreshLayout) rootView, mRecycleView,
          swipeRefreshLayout);
    }
    // Reached only through the break above, when id still holds R.id.mRecycleView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
