/*
 * Binds the back-confirm dialog layout to typed references. inflate builds the view tree from the
 * layout resource and hands its root to bind, which finds the cancel image, the confirm image and
 * the message text beneath that root and stores them in final fields. Each inflate call yields a
 * fresh tree, while bind on an existing tree only wraps the views already there.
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

/**
 * Instances come only from bind, since the constructor is private, and every field is set once
 * there.
 */
public final class DialogEditVideoBackConfirmBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivCancel;

    @NonNull
    public final ImageView ivConfirm;

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView tvMsg;

    private DialogEditVideoBackConfirmBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivCancel, @NonNull ImageView ivConfirm, @NonNull LinearLayout root,
            @NonNull TextView tvMsg) {
        this.rootView = rootView;
        this.ivCancel = ivCancel;
        this.ivConfirm = ivConfirm;
        // root is the same LinearLayout object that getRoot returns, because bind casts the layout
        // root into both slots.
        this.root = root;
        this.tvMsg = tvMsg;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogEditVideoBackConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogEditVideoBackConfirmBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attach false lets the parent build layout params from the
        // root's layout attributes, yet returns the inflated root rather than the parent, which is
        // what bind needs.
        View root = inflater.inflate(R.layout.dialog_edit_video_back_confirm, parent, false);
        if (attachToParent) {
            // parent must be non-null here; attachToParent true with a null parent throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogEditVideoBackConfirmBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing id is reported.
        int id;
        missingId: {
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

            // The layout root fills this field directly, so it can never be the missing id; this
            // cast runs before the tv_msg lookup, so a root that is not a LinearLayout throws
            // ClassCastException even when tv_msg is also absent.
            LinearLayout root = (LinearLayout) rootView;

            id = R.id.tv_msg;
            TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
            if (tvMsg == null) {
                break missingId;
            }

            return new DialogEditVideoBackConfirmBinding((LinearLayout) rootView, ivCancel,
                    ivConfirm, root, tvMsg);
        }
        // id still holds the id whose lookup failed, and getResourceName turns it into a readable
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
