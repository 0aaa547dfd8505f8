/*
 * Binds the item_select_cover_style layout, a LinearLayoutCompat root with four required children:
 * a cover image, an inner RConstraintLayout, a check image and an unchecked view. Its fields match
 * the card style binding, but it inflates a different layout, so a view from one cannot be passed
 * to the other's bind unless it holds the same ids and types. inflate builds the tree and calls
 * bind. bind creates the holder only once every child is found, and otherwise throws a
 * NullPointerException naming the first missing id.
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

public final class ItemSelectCoverStyleBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final RImageView ivCoverStyle;

  /**
   * This is the inner RConstraintLayout found by id, separate from the outer root that getRoot
   * returns.
   */
  @NonNull
  public final RConstraintLayout rootItem;

  @NonNull
  public final AppCompatImageView viewCheck;

  @NonNull
  public final RView viewUnCheck;

  private ItemSelectCoverStyleBinding(@NonNull LinearLayoutCompat rootView,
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
  public static ItemSelectCoverStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectCoverStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached; the branch below adds it only when asked, and that needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_select_cover_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectCoverStyleBinding bind(@NonNull View rootView) {
    // The most recent id tried is kept here, so a failed lookup is reported by name after leaving
    // the labeled block.
    int id;
    missingId: {
      // Lookups run in field order, so when several children are missing only the first one
      // appears in the exception.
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

      // Reached only when all four lookups returned non-null views; the cast assumes a
      // LinearLayoutCompat root.
      return new ItemSelectCoverStyleBinding((LinearLayoutCompat) rootView, ivCoverStyle, rootItem,
          viewCheck, viewUnCheck);
    }
    // Converts the failing numeric id to its resource name so the exception message can be read.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
