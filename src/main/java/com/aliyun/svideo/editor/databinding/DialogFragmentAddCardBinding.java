/*
 * Binds the add-card dialog layout, a RelativeLayout holding a name field, three intro fields and
 * close and confirm images, to typed fields. Either inflate overload builds the view tree from the
 * layout resource and passes its root to bind. bind resolves the six children by id in a fixed
 * order and builds the binding only when all six are found, so callers read the public fields
 * without further lookups.
 */
package com.aliyun.svideo.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.svideo.editor.R;

/**
 * The constructor is private, so bind is the only way to get an instance, and every public field
 * is final.
 */
public final class DialogFragmentAddCardBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final EditText intro1EditText;

    @NonNull
    public final EditText intro2EditText;

    @NonNull
    public final EditText intro3EditText;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivConfirm;

    @NonNull
    public final EditText nameEditText;

    /**
     * Takes views that bind has already checked for null; it does no lookups of its own.
     */
    private DialogFragmentAddCardBinding(@NonNull RelativeLayout rootView,
            @NonNull EditText intro1EditText, @NonNull EditText intro2EditText,
            @NonNull EditText intro3EditText, @NonNull ImageView ivClose,
            @NonNull ImageView ivConfirm, @NonNull EditText nameEditText) {
        this.rootView = rootView;
        this.intro1EditText = intro1EditText;
        this.intro2EditText = intro2EditText;
        this.intro3EditText = intro3EditText;
        this.ivClose = ivClose;
        this.ivConfirm = ivConfirm;
        this.nameEditText = nameEditText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentAddCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Equal to inflate(inflater, null, false), so the root is attached to nothing.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFragmentAddCardBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching keeps the parent's layout params on the root
        // and returns the root rather than the parent, which bind requires.
        View root = inflater.inflate(R.layout.dialog_fragment_add_card, parent, false);
        if (attachToParent) {
            // Adds the root after inflation; with attachToParent true, a null parent throws
            // NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFragmentAddCardBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing id is reported.
        int id;
        // Each break leaves this block with id still set to the failed lookup, so control skips
        // the constructor and reaches the throw below.
        missingId: {
            id = R.id.intro1EditText;
            // findChildViewById returns the view typed by the target variable; a view with this id
            // but another widget class fails with ClassCastException rather than taking the null
            // path.
            EditText intro1EditText = ViewBindings.findChildViewById(rootView, id);
            if (intro1EditText == null) {
                break missingId;
            }

            id = R.id.intro2EditText;
            EditText intro2EditText = ViewBindings.findChildViewById(rootView, id);
            if (intro2EditText == null) {
                break missingId;
            }

            id = R.id.intro3EditText;
            EditText intro3EditText = ViewBindings.findChildViewById(rootView, id);
            if (intro3EditText == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.iv_confirm;
            ImageView ivConfirm = ViewBindings.findChildViewById(rootView, id);
            if (ivConfirm == null) {
                break missingId;
            }

            id = R.id.nameEditText;
            EditText nameEditText = ViewBindings.findChildViewById(rootView, id);
            if (nameEditText == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout root is not a RelativeLayout;
            // it runs only after all six ids are found.
            return new DialogFragmentAddCardBinding((RelativeLayout) rootView, intro1EditText,
                    intro2EditText, intro3EditText, ivClose, ivConfirm, nameEditText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Lookups stop at the first gap: a layout holding all three intro fields but lacking
        // iv_close passes three lookups, fails the fourth and names the iv_close id here.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
