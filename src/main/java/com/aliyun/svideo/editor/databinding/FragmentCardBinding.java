/*
 * Inflates or takes the card form layout and looks up its container, text field, add-card image,
 * card list, switches and text labels by id, handing them out as final fields. inflate builds the
 * view tree and passes it to bind. bind checks each id in turn and constructs the object only once
 * every view is found, so a missing view fails at bind time instead of later at use.
 */
package com.aliyun.svideo.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.svideo.editor.R;

/**
 * Holds the views of fragment_card. Every field is assigned once in bind and is non-null once
 * the object exists.
 */
public final class FragmentCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat container;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final AppCompatImageView ivAddCard;

  @NonNull
  public final LinearLayoutCompat llCard;

  @NonNull
  public final AppCompatTextView rlMyCard;

  @NonNull
  public final Switch switch1;

  @NonNull
  public final Switch switch2;

  @NonNull
  public final AppCompatTextView tvIntro1;

  @NonNull
  public final AppCompatTextView tvIntro2;

  @NonNull
  public final AppCompatTextView tvIntro3;

  @NonNull
  public final AppCompatTextView tvName;

  private FragmentCardBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat container, @NonNull EditText etContent,
      @NonNull AppCompatImageView ivAddCard, @NonNull LinearLayoutCompat llCard,
      @NonNull AppCompatTextView rlMyCard, @NonNull Switch switch1, @NonNull Switch switch2,
      @NonNull AppCompatTextView tvIntro1, @NonNull AppCompatTextView tvIntro2,
      @NonNull AppCompatTextView tvIntro3, @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.container = container;
    this.etContent = etContent;
    this.ivAddCard = ivAddCard;
    this.llCard = llCard;
    this.rlMyCard = rlMyCard;
    this.switch1 = switch1;
    this.switch2 = switch2;
    this.tvIntro1 = tvIntro1;
    this.tvIntro2 = tvIntro2;
    this.tvIntro3 = tvIntro3;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the layout's own root as the result, whereas attaching
    // here would return the parent. A non-null parent still supplies fitting layout params, and
    // the root is added to the parent afterwards when asked.
    View root = inflater.inflate(R.layout.fragment_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCardBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves id naming
    // the first view not found; views are checked in this fixed order.
    missingId: {
      id = R.id.container;
      // findChildViewById searches rootView's descendants for the id; null means no view with this
      // id lies beneath it.
      LinearLayoutCompat container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.etContent;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.ivAddCard;
      AppCompatImageView ivAddCard = ViewBindings.findChildViewById(rootView, id);
      if (ivAddCard == null) {
        break missingId;
      }

      id = R.id.llCard;
      LinearLayoutCompat llCard = ViewBindings.findChildViewById(rootView, id);
      if (llCard == null) {
        break missingId;
      }

      id = R.id.rlMyCard;
      AppCompatTextView rlMyCard = ViewBindings.findChildViewById(rootView, id);
      if (rlMyCard == null) {
        break missingId;
      }

      id = R.id.switch1;
      Switch switch1 = ViewBindings.findChildViewById(rootView, id);
      if (switch1 == null) {
        break missingId;
      }

      id = R.id.switch2;
      Switch switch2 = ViewBindings.findChildViewById(rootView, id);
      if (switch2 == null) {
        break missingId;
      }

      id = R.id.tvIntro1;
      AppCompatTextView tvIntro1 = ViewBindings.findChildViewById(rootView, id);
      if (tvIntro1 == null) {
        break missingId;
      }

      id = R.id.tvIntro2;
      AppCompatTextView tvIntro2 = ViewBindings.findChildViewById(rootView, id);
      if (tvIntro2 == null) {
        break missingId;
      }

      id = R.id.tvIntro3;
      AppCompatTextView tvIntro3 = ViewBindings.findChildViewById(rootView, id);
      if (tvIntro3 == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded, so every view passed here is non-null.
      return new FragmentCardBinding((LinearLayoutCompat) rootView, container, etContent, ivAddCard,
          llCard, rlMyCard, switch1, switch2, tvIntro1, tvIntro2, tvIntro3, tvName);
    }
    // getResourceName turns the int id into its package:type/name form for the message, so the
    // error names the view (for example etContent) rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
