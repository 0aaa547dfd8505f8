/*
 * Binds the item_subtitle layout, a LinearLayout root with four required children: a
 * CustomEditText, a delete image and two TextViews. inflate builds the view tree and passes it to
 * bind. bind looks up each child by id and builds the holder only when all four are found. Callers
 * use the public fields in place of findViewById. A missing child ends binding with a
 * NullPointerException that names the first id that could not be found.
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
import com.aliyun.svideo.editor.widget.CustomEditText;

public final class ItemSubtitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the project's CustomEditText, so the et_content view in the layout must be that class
   * or a subclass of it.
   */
  @NonNull
  public final CustomEditText etContent;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final TextView tvFlag;

  @NonNull
  public final TextView tvStartTime;

  private ItemSubtitleBinding(@NonNull LinearLayout rootView, @NonNull CustomEditText etContent,
      @NonNull ImageView ivDelete, @NonNull TextView tvFlag, @NonNull TextView tvStartTime) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.ivDelete = ivDelete;
    this.tvFlag = tvFlag;
    this.tvStartTime = tvStartTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; the view is added below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubtitleBinding bind(@NonNull View rootView) {
    // Holds the id of each lookup in turn, so whichever one fails is the id that gets reported.
    int id;
    missingId: {
      id = R.id.et_content;
      // If et_content exists but is not a CustomEditText, this assignment throws
      // ClassCastException rather than the missing-view exception.
      CustomEditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.tv_flag;
      TextView tvFlag = ViewBindings.findChildViewById(rootView, id);
      if (tvFlag == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      // Runs only once every lookup has succeeded; the cast requires a LinearLayout root.
      return new ItemSubtitleBinding((LinearLayout) rootView, etContent, ivDelete, tvFlag,
          tvStartTime);
    }
    // Reached only through a break; the resource name of the failing id forms the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
