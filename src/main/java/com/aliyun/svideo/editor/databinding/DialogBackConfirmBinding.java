/*
 * Binds the dialog_back_confirm layout, a LinearLayout root with two ImageView buttons and a
 * message TextView. inflate creates the tree and hands it to bind, which looks up each child by id
 * and throws a NullPointerException naming the first one absent. The private constructor runs only
 * after all three are found, and the result holds nothing beyond these final references.
 */
package com.aliyun.svideo.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.svideo.editor.R;

public final class DialogBackConfirmBinding implements ViewBinding {
  /**
   * Returned by getRoot and the same object as the public root field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivConfirm;

  /**
   * Set from a cast of rootView in bind, not from an id lookup.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvMsg;

  /**
   * Private; bind is its only caller and has already checked every argument.
   */
  private DialogBackConfirmBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCancel,
      @NonNull ImageView ivConfirm, @NonNull LinearLayout root, @NonNull TextView tvMsg) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.ivConfirm = ivConfirm;
    this.root = root;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBackConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root gets no parent LayoutParams and comes back
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBackConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only supplies layout params; addView attaches it,
    // and throws a NullPointerException if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.dialog_back_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBackConfirmBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on leaving the block, id names the missing one.
    int id;
    missingId: {
      id = R.id.iv_cancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.iv_confirm;
      ImageView ivConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivConfirm == null) {
        break missingId;
      }

      // Runs between the iv_confirm and tv_msg lookups; a root that is not a LinearLayout throws
      // ClassCastException here before tv_msg is looked up.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.tv_msg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      return new DialogBackConfirmBinding((LinearLayout) rootView, ivCancel, ivConfirm, root,
          tvMsg);
    }
    // Reached only through a break; if iv_cancel and iv_confirm are both absent, only
    // "<package>:id/iv_cancel" is named, since it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
