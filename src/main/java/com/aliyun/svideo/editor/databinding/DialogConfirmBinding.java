/*
 * Binds the dialog_confirm layout, a LinearLayout root holding a content TextView and two
 * ImageView buttons. inflate builds the tree and passes it to bind, which looks up each child by
 * id and throws a NullPointerException naming the first absent one. The private constructor runs
 * only once all three are found, and the object keeps no state beyond these final references.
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

public final class DialogConfirmBinding implements ViewBinding {
  /**
   * Returned by getRoot; the public root field refers to the same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivConfirm;

  /**
   * Set by casting rootView in bind rather than by id lookup.
   */
  @NonNull
  public final LinearLayout root;

  /**
   * Private, so every instance comes from bind after its checks.
   */
  private DialogConfirmBinding(@NonNull LinearLayout rootView, @NonNull TextView content,
      @NonNull ImageView ivCancel, @NonNull ImageView ivConfirm, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.content = content;
    this.ivCancel = ivCancel;
    this.ivConfirm = ivConfirm;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no parent LayoutParams and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent only shapes layout params; addView
    // does the attaching, and a null parent with attachToParent true throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on leaving the block, id names the missing one.
    int id;
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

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

      // Unlike the other dialogs, the cast comes after all lookups, so a tree missing a child
      // reports that id even when its root is not a LinearLayout; only a complete tree can reach
      // this ClassCastException.
      LinearLayout root = (LinearLayout) rootView;

      return new DialogConfirmBinding((LinearLayout) rootView, content, ivCancel, ivConfirm, root);
    }
    // id is the first absent view in the order content, iv_cancel, iv_confirm; a tree lacking only
    // iv_confirm reports "<package>:id/iv_confirm".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
