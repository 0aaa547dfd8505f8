/*
 * Holds typed references to the views of the item_bgm_music_tab layout, whose root is a
 * LinearLayoutCompat. Both inflate overloads build the view tree from that layout and pass it to
 * bind, which finds each required child by id and stores it in a new instance. getRoot returns the
 * outer view for adding to a parent or list. If either child is absent, bind throws a
 * NullPointerException that names that child's resource id.
 */
package com.aliyun.svideo.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.svideo.editor.R;
import com.ruffian.library.widget.RView;

public final class ItemBgmMusicTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView tvTabName;

  @NonNull
  public final RView viewBottom;

  private ItemBgmMusicTabBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView tvTabName, @NonNull RView viewBottom) {
    this.rootView = rootView;
    this.tvTabName = tvTabName;
    this.viewBottom = viewBottom;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBgmMusicTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBgmMusicTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies layout params; when
    // attachToParent is true the parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.item_bgm_music_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBgmMusicTabBinding bind(@NonNull View rootView) {
    // Keeps the id of the most recent lookup, so after a break the code below the block can name
    // the exact child that was missing.
    int id;
    missingId: {
      id = R.id.tvTabName;
      AppCompatTextView tvTabName = ViewBindings.findChildViewById(rootView, id);
      if (tvTabName == null) {
        break missingId;
      }

      id = R.id.viewBottom;
      RView viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      // Assumes the layout root is a LinearLayoutCompat; binding any other root view type throws
      // ClassCastException here.
      return new ItemBgmMusicTabBinding((LinearLayoutCompat) rootView, tvTabName, viewBottom);
    }
    // getResourceName gives the full "package:type/entry" name, so the message identifies the id
    // without a numeric lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
