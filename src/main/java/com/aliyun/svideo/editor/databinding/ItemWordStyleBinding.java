/*
 * Binds the item_word_style layout, whose root RelativeLayout doubles as the rl field, plus two
 * required ImageViews found by id. inflate builds the tree and passes it to bind. bind finds iv
 * and iv_cover, then stores the root twice, once as the root and once as rl. If either image is
 * missing, bind throws a NullPointerException naming that id.
 */
package com.aliyun.svideo.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.svideo.editor.R;

public final class ItemWordStyleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView ivCover;

  /**
   * Not found by id: this is the root view itself, so rl and getRoot() return the same object.
   */
  @NonNull
  public final RelativeLayout rl;

  private ItemWordStyleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iv,
      @NonNull ImageView ivCover, @NonNull RelativeLayout rl) {
    this.rootView = rootView;
    this.iv = iv;
    this.ivCover = ivCover;
    this.rl = rl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWordStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the view is added below only when attachToParent is true, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_word_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWordStyleBinding bind(@NonNull View rootView) {
    // Only iv and iv_cover are looked up by id, so these are the only two ids the error path can
    // report.
    int id;
    missingId: {
      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      // Casting the root here cannot fail for a missing child; it throws ClassCastException only
      // when the root is not a RelativeLayout.
      RelativeLayout rl = (RelativeLayout) rootView;

      return new ItemWordStyleBinding((RelativeLayout) rootView, iv, ivCover, rl);
    }
    // Runs only after one of the two lookups fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
