/*
 * Binds the highlight-word dialog layout to typed fields: a checkbox, a LinearLayout container,
 * close, confirm, left and right images, and two RecyclerViews. inflate builds the tree from the
 * layout resource and passes its root to bind, which looks up the eight children in a fixed order
 * and builds the binding only if every lookup succeeds. A failed lookup ends bind with an
 * exception naming that id, so a returned binding never holds a null view.
 */
package com.aliyun.svideo.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.svideo.editor.R;

public final class DialogFragmentHighlightWordBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Bound under the id chb; the field is typed CheckBox, so the view with that id must be a
     * CheckBox or a subclass.
     */
    @NonNull
    public final CheckBox chb;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivConfirm;

    @NonNull
    public final ImageView ivLeft;

    @NonNull
    public final ImageView ivRight;

    /**
     * rv and rv2 are two distinct RecyclerViews found by separate ids; this class gives neither an
     * adapter.
     */
    @NonNull
    public final RecyclerView rv;

    @NonNull
    public final RecyclerView rv2;

    /**
     * Only bind calls this, passing eight children it has already checked for null.
     */
    private DialogFragmentHighlightWordBinding(@NonNull RelativeLayout rootView,
            @NonNull CheckBox chb, @NonNull LinearLayout container, @NonNull ImageView ivClose,
            @NonNull ImageView ivConfirm, @NonNull ImageView ivLeft, @NonNull ImageView ivRight,
            @NonNull RecyclerView rv, @NonNull RecyclerView rv2) {
        this.rootView = rootView;
        this.chb = chb;
        this.container = container;
        this.ivClose = ivClose;
        this.ivConfirm = ivConfirm;
        this.ivLeft = ivLeft;
        this.ivRight = ivRight;
        this.rv = rv;
        this.rv2 = rv2;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentHighlightWordBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): no parent, nothing attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFragmentHighlightWordBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params, but the root is attached only below, so bind receives
        // the inflated root itself.
        View root = inflater.inflate(R.layout.dialog_fragment_highlight_word, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, else NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFragmentHighlightWordBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing id is reported.
        int id;
        // id is reassigned before every lookup so that, after a break, it names the lookup that
        // failed.
        missingId: {
            id = R.id.chb;
            // The lookup searches beneath the root; a view with the right id but the wrong widget
            // class throws ClassCastException on assignment instead of taking the null path.
            CheckBox chb = ViewBindings.findChildViewById(rootView, id);
            if (chb == null) {
                break missingId;
            }

            id = R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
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

            id = R.id.iv_left;
            ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivLeft == null) {
                break missingId;
            }

            id = R.id.iv_right;
            ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
            if (ivRight == null) {
                break missingId;
            }

            id = R.id.rv;
            RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
            if (rv == null) {
                break missingId;
            }

            id = R.id.rv2;
            RecyclerView rv2 = ViewBindings.findChildViewById(rootView, id);
            if (rv2 == null) {
                break missingId;
            }

            // All eight children exist; the root must be a RelativeLayout or this cast throws.
            return new DialogFragmentHighlightWordBinding((RelativeLayout) rootView, chb, container,
                    ivClose, ivConfirm, ivLeft, ivRight, rv, rv2);
        }
        // If the layout lacks only rv2, the first seven lookups succeed and the exception message
        // carries the resource name of rv2.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
