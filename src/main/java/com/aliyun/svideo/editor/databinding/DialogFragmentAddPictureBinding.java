/*
 * Binds the add-picture dialog, whose root is a LinearLayoutCompat, to three AppCompatImageView
 * children: ivAddPic, ivCancel and ivJumpPic. inflate builds the tree from the layout resource and
 * calls bind. bind finds the three images under the root in that order and either returns a
 * binding holding them or throws for the first one absent.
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

public final class DialogFragmentAddPictureBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final AppCompatImageView ivAddPic;

    @NonNull
    public final AppCompatImageView ivCancel;

    @NonNull
    public final AppCompatImageView ivJumpPic;

    /**
     * Stores views already checked by bind; argument order matches the field order.
     */
    private DialogFragmentAddPictureBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull AppCompatImageView ivAddPic, @NonNull AppCompatImageView ivCancel,
            @NonNull AppCompatImageView ivJumpPic) {
        this.rootView = rootView;
        this.ivAddPic = ivAddPic;
        this.ivCancel = ivCancel;
        this.ivJumpPic = ivJumpPic;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentAddPictureBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root detached and without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFragmentAddPictureBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params here; attaching happens below so that the root,
        // not the parent, is returned.
        View root = inflater.inflate(R.layout.dialog_fragment_add_picture, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true, else
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFragmentAddPictureBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing id is reported.
        int id;
        // A failed lookup breaks out of this block with id naming the view that was not found.
        missingId: {
            id = R.id.ivAddPic;
            AppCompatImageView ivAddPic = ViewBindings.findChildViewById(rootView, id);
            if (ivAddPic == null) {
                break missingId;
            }

            id = R.id.ivCancel;
            AppCompatImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
            if (ivCancel == null) {
                break missingId;
            }

            id = R.id.ivJumpPic;
            AppCompatImageView ivJumpPic = ViewBindings.findChildViewById(rootView, id);
            if (ivJumpPic == null) {
                break missingId;
            }

            // All three images were found; the cast throws ClassCastException if the root is not a
            // LinearLayoutCompat.
            return new DialogFragmentAddPictureBinding((LinearLayoutCompat) rootView, ivAddPic,
                    ivCancel, ivJumpPic);
        }
        // Turns the int id into its resource name so the exception names the absent child, for
        // example ivJumpPic when only the first two images exist.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
