/*
 * Binds the dialog_add_card_confirm layout: a LinearLayout root with a CheckBox, two ImageView
 * buttons and two TextViews. inflate creates the tree and passes it to bind. bind looks up each
 * child by id, throws a NullPointerException naming the first one absent, and only then calls the
 * private constructor. The result holds just these final references, so callers read the dialog's
 * views from its public fields.
 */
package com.aliyun.svideo.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.svideo.editor.R;

public final class DialogAddCardConfirmBinding implements ViewBinding {
  /**
   * Private, returned by getRoot; the public root field points to the same object.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as CheckBox, so a view with id chb of another class throws ClassCastException during
   * bind rather than being reported as missing.
   */
  @NonNull
  public final CheckBox chb;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivConfirm;

  /**
   * Filled by casting rootView, not by id lookup, so it always equals getRoot().
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvCheck;

  @NonNull
  public final TextView tvMsg;

  /**
   * Private, so bind, after its checks, is the only caller.
   */
  private DialogAddCardConfirmBinding(@NonNull LinearLayout rootView, @NonNull CheckBox chb,
      @NonNull ImageView ivCancel, @NonNull ImageView ivConfirm, @NonNull LinearLayout root,
      @NonNull TextView tvCheck, @NonNull TextView tvMsg) {
    this.rootView = rootView;
    this.chb = chb;
    this.ivCancel = ivCancel;
    this.ivConfirm = ivConfirm;
    this.root = root;
    this.tvCheck = tvCheck;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddCardConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout attributes get no parent LayoutParams and the view is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddCardConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent only supplies layout params and
    // addView attaches it; attachToParent true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_add_card_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddCardConfirmBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on leaving the block, id names the missing one.
    int id;
    missingId: {
      id = R.id.chb;
      CheckBox chb = ViewBindings.findChildViewById(rootView, id);
      if (chb == null) {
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

      // Placed after the first three lookups; a root of another type throws ClassCastException
      // here, and tv_check and tv_msg are never looked up.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.tv_check;
      TextView tvCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvCheck == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      return new DialogAddCardConfirmBinding((LinearLayout) rootView, chb, ivCancel, ivConfirm,
          root, tvCheck, tvMsg);
    }
    // id is the first absent one in lookup order; a tree lacking only tv_msg reports
    // "<package>:id/tv_msg".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
