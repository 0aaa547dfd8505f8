/*
 * Finds the picture-in-picture fragment layout's four views under its LinearLayoutCompat root and
 * keeps them in final fields. Both inflate overloads end in bind, which checks each id in turn and
 * throws at the first view it cannot find, so a half-filled binding is never built. Callers use
 * getRoot as the fragment's view and the public fields for the two buttons, the add icon and the
 * list.
 */
package com.aliyun.svideo.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.svideo.editor.R;

/**
 * Holds the views of fragment_picture_in_picture. Every field is assigned once in bind and is non-null once
 * the object exists.
 */
public final class FragmentPictureInPictureBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton btnNextStep;

  @NonNull
  public final AppCompatButton btnPreStep;

  @NonNull
  public final AppCompatImageView ivAdd;

  @NonNull
  public final RecyclerView rv;

  private FragmentPictureInPictureBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton btnNextStep, @NonNull AppCompatButton btnPreStep,
      @NonNull AppCompatImageView ivAdd, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.btnNextStep = btnNextStep;
    this.btnPreStep = btnPreStep;
    this.ivAdd = ivAdd;
    this.rv = rv;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPictureInPictureBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container until something adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPictureInPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here means the parent only supplies layout params, and the addView below does the
    // attaching once, so bind sees the same root whatever the flag.
    View root = inflater.inflate(R.layout.fragment_picture_in_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPictureInPictureBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so when a break leaves the block, id still names the
    // view that was missing.
    missingId: {
      id = R.id.btnNextStep;
      AppCompatButton btnNextStep = ViewBindings.findChildViewById(rootView, id);
      if (btnNextStep == null) {
        break missingId;
      }

      id = R.id.btnPreStep;
      AppCompatButton btnPreStep = ViewBindings.findChildViewById(rootView, id);
      if (btnPreStep == null) {
        break missingId;
      }

      id = R.id.ivAdd;
      AppCompatImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayoutCompat; any other root throws
      // ClassCastException here.
      return new FragmentPictureInPictureBinding((LinearLayoutCompat) rootView, btnNextStep,
          btnPreStep, ivAdd, rv);
    }
    // getResourceName gives the full name, of the form package:id/rv, so the message says which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
