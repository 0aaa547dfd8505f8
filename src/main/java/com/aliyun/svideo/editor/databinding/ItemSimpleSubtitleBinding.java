/*
 * Binds the item_simple_subtitle layout, a LinearLayout root with seven required children: three
 * ImageViews, a RelativeLayout and three TextViews. inflate builds the view tree from the layout
 * and passes it to bind. bind resolves each child by id, one after another, and builds the holder
 * only once every lookup has returned a view. getRoot exposes the outer LinearLayout for adding to
 * a container. A missing child ends binding with a NullPointerException that names its resource
 * id, and the lookups after it never run.
 */
package com.aliyun.svideo.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.svideo.editor.R;

public final class ItemSimpleSubtitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under the id named iv, which is separate from iv_cover and iv_delete; all three must be
   * present.
   */
  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivDelete;

  /**
   * ivCover and rlCover are found separately by id, so bind does not require either one to be
   * nested inside the other.
   */
  @NonNull
  public final RelativeLayout rlCover;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvStartTime;

  /**
   * Private, so every instance goes through bind and therefore holds seven non-null children.
   */
  private ItemSimpleSubtitleBinding(@NonNull LinearLayout rootView, @NonNull ImageView iv,
      @NonNull ImageView ivCover, @NonNull ImageView ivDelete, @NonNull RelativeLayout rlCover,
      @NonNull TextView tvContent, @NonNull TextView tvDuration, @NonNull TextView tvStartTime) {
    this.rootView = rootView;
    this.iv = iv;
    this.ivCover = ivCover;
    this.ivDelete = ivDelete;
    this.rlCover = rlCover;
    this.tvContent = tvContent;
    this.tvDuration = tvDuration;
    this.tvStartTime = tvStartTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSimpleSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSimpleSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent can supply layout params without adding the view; adding
    // is done explicitly just below.
    View root = inflater.inflate(R.layout.item_simple_subtitle, parent, false);
    // When attachToParent is true, the parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSimpleSubtitleBinding bind(@NonNull View rootView) {
    // Updated before each lookup; for example, if tv_duration is absent, id equals
    // R.id.tv_duration when the break is taken, and that name is reported.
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

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.rl_cover;
      RelativeLayout rlCover = ViewBindings.findChildViewById(rootView, id);
      if (rlCover == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      // Reached only when all seven views were found; the cast requires the layout root to be a
      // LinearLayout.
      return new ItemSimpleSubtitleBinding((LinearLayout) rootView, iv, ivCover, ivDelete, rlCover,
          tvContent, tvDuration, tvStartTime);
    }
    // Runs only after a break; getResourceName turns the failing id into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
