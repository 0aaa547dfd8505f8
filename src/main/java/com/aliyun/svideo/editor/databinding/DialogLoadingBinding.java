/*
 * Binds the loading dialog layout, rooted at a RelativeLayout, to typed fields: quit and retry
 * text views, an image, three RelativeLayouts (the root itself plus rl_exception and rl_normal), a
 * text view tv and an error-message text view. inflate builds the tree from the layout resource
 * and calls bind, which resolves seven children by id in a fixed order and uses the root view for
 * rlCover. The binding keeps references only and changes no view state.
 */
package com.aliyun.svideo.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.svideo.editor.R;

public final class DialogLoadingBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * btnQuit and btnRetry are typed TextView, so the views with these ids may be any TextView, a
     * Button subclass included.
     */
    @NonNull
    public final TextView btnQuit;

    @NonNull
    public final TextView btnRetry;

    @NonNull
    public final ImageView ivAnalyse;

    /**
     * The same object that getRoot returns; bind fills it from the root view, not from a lookup by
     * id.
     */
    @NonNull
    public final RelativeLayout rlCover;

    @NonNull
    public final RelativeLayout rlException;

    @NonNull
    public final RelativeLayout rlNormal;

    @NonNull
    public final TextView tv;

    @NonNull
    public final TextView tvErrMsg;

    /**
     * Only bind calls this, passing rootView twice in effect: once as rootView and once as
     * rlCover.
     */
    private DialogLoadingBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnQuit,
            @NonNull TextView btnRetry, @NonNull ImageView ivAnalyse,
            @NonNull RelativeLayout rlCover, @NonNull RelativeLayout rlException,
            @NonNull RelativeLayout rlNormal, @NonNull TextView tv, @NonNull TextView tvErrMsg) {
        this.rootView = rootView;
        this.btnQuit = btnQuit;
        this.btnRetry = btnRetry;
        this.ivAnalyse = ivAnalyse;
        this.rlCover = rlCover;
        this.rlException = rlException;
        this.rlNormal = rlNormal;
        this.tv = tv;
        this.tvErrMsg = tvErrMsg;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, leaving the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is forced false so the returned view is the inflated root; attaching, if asked
        // for, follows.
        View root = inflater.inflate(R.layout.dialog_loading, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLoadingBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing id is reported.
        int id;
        // A break leaves this block with id set to the view that was not found.
        missingId: {
            id = R.id.btn_quit;
            TextView btnQuit = ViewBindings.findChildViewById(rootView, id);
            if (btnQuit == null) {
                break missingId;
            }

            id = R.id.btn_retry;
            TextView btnRetry = ViewBindings.findChildViewById(rootView, id);
            if (btnRetry == null) {
                break missingId;
            }

            id = R.id.iv_analyse;
            ImageView ivAnalyse = ViewBindings.findChildViewById(rootView, id);
            if (ivAnalyse == null) {
                break missingId;
            }

            // rlCover needs no lookup and can never trigger the missing-id path; because this cast
            // runs before the rl_exception lookup, a root that is not a RelativeLayout throws
            // ClassCastException even if later ids are also absent.
            RelativeLayout rlCover = (RelativeLayout) rootView;

            id = R.id.rl_exception;
            RelativeLayout rlException = ViewBindings.findChildViewById(rootView, id);
            if (rlException == null) {
                break missingId;
            }

            id = R.id.rl_normal;
            RelativeLayout rlNormal = ViewBindings.findChildViewById(rootView, id);
            if (rlNormal == null) {
                break missingId;
            }

            id = R.id.tv;
            TextView tv = ViewBindings.findChildViewById(rootView, id);
            if (tv == null) {
                break missingId;
            }

            id = R.id.tv_err_msg;
            TextView tvErrMsg = ViewBindings.findChildViewById(rootView, id);
            if (tvErrMsg == null) {
                break missingId;
            }

            // rootView is cast again here for the root field, so rlCover and rootView end up as
            // the same object.
            return new DialogLoadingBinding((RelativeLayout) rootView, btnQuit, btnRetry, ivAnalyse,
                    rlCover, rlException, rlNormal, tv, tvErrMsg);
        }
        // If only tv_err_msg is absent, the six lookups before it succeed and the message names
        // tv_err_msg.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
