/*
 * Binds the card list dialog, a RelativeLayout with add and close images and a RecyclerView, to
 * typed fields. inflate builds the view tree and hands its root to bind, which looks the three
 * children up in order and returns a binding only if all are present; otherwise it throws with the
 * first absent id.
 */
package com.aliyun.svideo.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.svideo.editor.R;

public final class DialogFragmentCardListBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivAdd;

    @NonNull
    public final ImageView ivClose;

    /**
     * The RecyclerView is bound as found; this class sets no adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView rv;

    private DialogFragmentCardListBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivAdd, @NonNull ImageView ivClose, @NonNull RecyclerView rv) {
        this.rootView = rootView;
        this.ivAdd = ivAdd;
        this.ivClose = ivClose;
        this.rv = rv;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentCardListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates unattached, with no parent to supply layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFragmentCardListBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to the next step so that the inflated root, not the parent, comes back
        // for bind.
        View root = inflater.inflate(R.layout.dialog_fragment_card_list, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true while parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFragmentCardListBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing id is reported.
        int id;
        // A break carries the failed id to the throw after the block; the block itself ends in a
        // return, so the throw is reached only through a break.
        missingId: {
            id = R.id.iv_add;
            ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
            if (ivAdd == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.rv;
            RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
            if (rv == null) {
                break missingId;
            }

            // Reached only when ivAdd, ivClose and rv are all non-null; a root of any class other
            // than RelativeLayout throws ClassCastException here.
            return new DialogFragmentCardListBinding((RelativeLayout) rootView, ivAdd, ivClose, rv);
        }
        // For a layout without rv, the first two lookups pass and the message names the rv id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
