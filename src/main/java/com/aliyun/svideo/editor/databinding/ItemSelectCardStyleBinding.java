/*
 * Binds the item_select_card_style layout, a LinearLayoutCompat root with four required children:
 * a cover image, an inner RConstraintLayout, a check image and an unchecked view. inflate builds
 * the view tree and passes it to bind. bind finds each child by id and creates the holder only
 * when all four exist. Otherwise it throws a NullPointerException that names the first missing id.
 */
package com.aliyun.svideo.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.svideo.editor.R;
import com.ruffian.library.widget.RConstraintLayout;
import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RView;

public final class ItemSelectCardStyleBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final RImageView ivCoverStyle;

  /**
   * Found by id as a child, so this is a separate view from the outer LinearLayoutCompat that
   * getRoot returns.
   */
  @NonNull
  public final RConstraintLayout rootItem;

  /**
   * viewCheck and viewUnCheck are separate required views; bind fails if either one is missing
   * from the layout.
   */
  @NonNull
  public final AppCompatImageView viewCheck;

  @NonNull
  public final RView viewUnCheck;

  private ItemSelectCardStyleBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RImageView ivCoverStyle, @NonNull RConstraintLayout rootItem,
      @NonNull AppCompatImageView viewCheck, @NonNull RView viewUnCheck) {
    this.rootView = rootView;
    this.ivCoverStyle = ivCoverStyle;
    this.rootItem = rootItem;
    this.viewCheck = viewCheck;
    this.viewUnCheck = viewUnCheck;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectCardStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectCardStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; attaching with a null parent while attachToParent is true throws
    // at addView.
    View root = inflater.inflate(R.layout.item_select_card_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectCardStyleBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the error path can name the child that failed.
    int id;
    missingId: {
      id = R.id.ivCoverStyle;
      RImageView ivCoverStyle = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverStyle == null) {
        break missingId;
      }

      id = R.id.rootItem;
      RConstraintLayout rootItem = ViewBindings.findChildViewById(rootView, id);
      if (rootItem == null) {
        break missingId;
      }

      id = R.id.viewCheck;
      AppCompatImageView viewCheck = ViewBindings.findChildViewById(rootView, id);
      if (viewCheck == null) {
        break missingId;
      }

      id = R.id.viewUnCheck;
      RView viewUnCheck = ViewBindings.findChildViewById(rootView, id);
      if (viewUnCheck == null) {
        break missingId;
      }

      // The cast requires that the root of item_select_card_style is a LinearLayoutCompat.
      return new ItemSelectCardStyleBinding((LinearLayoutCompat) rootView, ivCoverStyle, rootItem,
          viewCheck, viewUnCheck);
    }
    // Runs only after a break, turning the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
