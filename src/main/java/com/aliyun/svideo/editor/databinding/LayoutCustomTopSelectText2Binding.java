/*
 * Binds the layout_custom_top_select_text2 layout, a LinearLayoutCompat root with three required
 * children: an indicator view, an arrow image and a name text. inflate builds the tree from that
 * layout and hands it to bind. bind finds each child by id and creates the holder only when all
 * three exist. If a child is absent, bind throws a NullPointerException that names the first
 * missing id.
 */
package com.aliyun.svideo.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.svideo.editor.R;

public final class LayoutCustomTopSelectText2Binding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Typed as a plain View, so any view class placed under the indicator id satisfies the lookup
   * with no cast failure.
   */
  @NonNull
  public final View indicator;

  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final AppCompatTextView tvTopName;

  /**
   * Private, so callers get an instance only from bind, after all three children have been
   * confirmed present.
   */
  private LayoutCustomTopSelectText2Binding(@NonNull LinearLayoutCompat rootView,
      @NonNull View indicator, @NonNull AppCompatImageView ivArrow,
      @NonNull AppCompatTextView tvTopName) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.ivArrow = ivArrow;
    this.tvTopName = tvTopName;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomTopSelectText2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomTopSelectText2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the view is attached below only when requested, and
    // that needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_custom_top_select_text2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomTopSelectText2Binding bind(@NonNull View rootView) {
    // Records the id of each lookup in turn; for example, if ivArrow is missing, id equals
    // R.id.ivArrow when the code leaves the block.
    int id;
    missingId: {
      id = R.id.indicator;
      View indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.tvTopName;
      AppCompatTextView tvTopName = ViewBindings.findChildViewById(rootView, id);
      if (tvTopName == null) {
        break missingId;
      }

      // Reached only when indicator, ivArrow and tvTopName are all non-null; the cast requires a
      // LinearLayoutCompat root.
      return new LayoutCustomTopSelectText2Binding((LinearLayoutCompat) rootView, indicator,
          ivArrow, tvTopName);
    }
    // Runs only after a break and turns the recorded id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
