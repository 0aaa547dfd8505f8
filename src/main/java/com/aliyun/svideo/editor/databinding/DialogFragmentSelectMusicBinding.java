/*
 * Binds the select-music dialog layout, rooted at a ConstraintLayout, to thirteen typed child
 * views: bottomView, btnCancel, btnSure, hasSelectMusic, ivMusicCover, ivRemove, mSearchMusic,
 * mTabRecycleView, mViewPager, tvMusicArts, tvMusicDuration, tvMusicName and viewSelectMusic.
 * inflate builds the view tree from the layout resource and calls bind. bind resolves the thirteen
 * children in that fixed order, each one required, and throws naming the first absent id. The
 * binding only stores references and sets no text, adapter or listener on the views.
 */
package com.aliyun.svideo.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.aliyun.svideo.editor.R;
import com.ruffian.library.widget.RImageView;

/**
 * Every public field is final and non-null once bind returns, since bind throws before
 * construction if any lookup fails.
 */
public final class DialogFragmentSelectMusicBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayoutCompat bottomView;

    @NonNull
    public final AppCompatButton btnCancel;

    @NonNull
    public final AppCompatButton btnSure;

    /**
     * hasSelectMusic and viewSelectMusic are two separate LinearLayoutCompat children, each found
     * by its own id.
     */
    @NonNull
    public final LinearLayoutCompat hasSelectMusic;

    /**
     * Typed RImageView, so the view with id ivMusicCover must be an RImageView or a subclass, or
     * bind throws ClassCastException.
     */
    @NonNull
    public final RImageView ivMusicCover;

    @NonNull
    public final AppCompatImageView ivRemove;

    /**
     * Typed AppCompatEditText; a plain EditText under this id would fail the cast in bind.
     */
    @NonNull
    public final AppCompatEditText mSearchMusic;

    /**
     * mTabRecycleView and mViewPager are bound as found; this class sets no adapter on either.
     */
    @NonNull
    public final RecyclerView mTabRecycleView;

    @NonNull
    public final ViewPager2 mViewPager;

    @NonNull
    public final AppCompatTextView tvMusicArts;

    @NonNull
    public final AppCompatTextView tvMusicDuration;

    @NonNull
    public final AppCompatTextView tvMusicName;

    @NonNull
    public final LinearLayoutCompat viewSelectMusic;

    /**
     * Receives views bind has already checked; the argument order matches the field order, and
     * mixing two same-typed arguments would swap fields silently.
     */
    private DialogFragmentSelectMusicBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayoutCompat bottomView, @NonNull AppCompatButton btnCancel,
            @NonNull AppCompatButton btnSure, @NonNull LinearLayoutCompat hasSelectMusic,
            @NonNull RImageView ivMusicCover, @NonNull AppCompatImageView ivRemove,
            @NonNull AppCompatEditText mSearchMusic, @NonNull RecyclerView mTabRecycleView,
            @NonNull ViewPager2 mViewPager, @NonNull AppCompatTextView tvMusicArts,
            @NonNull AppCompatTextView tvMusicDuration, @NonNull AppCompatTextView tvMusicName,
            @NonNull LinearLayoutCompat viewSelectMusic) {
        this.rootView = rootView;
        this.bottomView = bottomView;
        this.btnCancel = btnCancel;
        this.btnSure = btnSure;
        this.hasSelectMusic = hasSelectMusic;
        this.ivMusicCover = ivMusicCover;
        this.ivRemove = ivRemove;
        this.mSearchMusic = mSearchMusic;
        this.mTabRecycleView = mTabRecycleView;
        this.mViewPager = mViewPager;
        this.tvMusicArts = tvMusicArts;
        this.tvMusicDuration = tvMusicDuration;
        this.tvMusicName = tvMusicName;
        this.viewSelectMusic = viewSelectMusic;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout that bind cast from the view it was given.
        return rootView;
    }

    @NonNull
    public static DialogFragmentSelectMusicBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFragmentSelectMusicBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false gives the root the parent's layout params yet returns
        // the root, which is what bind must receive.
        View root = inflater.inflate(R.layout.dialog_fragment_select_music, parent, false);
        if (attachToParent) {
            // With attachToParent true, a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFragmentSelectMusicBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing id is reported.
        int id;
        // Each lookup sets id first; a null result breaks out with that id kept for the message.
        missingId: {
            id = R.id.bottomView;
            // Searches the views beneath the root for bottomView; the variable's type supplies the
            // cast.
            LinearLayoutCompat bottomView = ViewBindings.findChildViewById(rootView, id);
            if (bottomView == null) {
                break missingId;
            }

            id = R.id.btnCancel;
            AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnSure;
            AppCompatButton btnSure = ViewBindings.findChildViewById(rootView, id);
            if (btnSure == null) {
                break missingId;
            }

            id = R.id.hasSelectMusic;
            LinearLayoutCompat hasSelectMusic = ViewBindings.findChildViewById(rootView, id);
            if (hasSelectMusic == null) {
                break missingId;
            }

            id = R.id.ivMusicCover;
            RImageView ivMusicCover = ViewBindings.findChildViewById(rootView, id);
            if (ivMusicCover == null) {
                break missingId;
            }

            id = R.id.ivRemove;
            AppCompatImageView ivRemove = ViewBindings.findChildViewById(rootView, id);
            if (ivRemove == null) {
                break missingId;
            }

            id = R.id.mSearchMusic;
            AppCompatEditText mSearchMusic = ViewBindings.findChildViewById(rootView, id);
            if (mSearchMusic == null) {
                break missingId;
            }

            id = R.id.mTabRecycleView;
            RecyclerView mTabRecycleView = ViewBindings.findChildViewById(rootView, id);
            if (mTabRecycleView == null) {
                break missingId;
            }

            id = R.id.mViewPager;
            // A view found under this id that is not a ViewPager2 throws ClassCastException here
            // rather than being reported as missing.
            ViewPager2 mViewPager = ViewBindings.findChildViewById(rootView, id);
            if (mViewPager == null) {
                break missingId;
            }

            id = R.id.tvMusicArts;
            AppCompatTextView tvMusicArts = ViewBindings.findChildViewById(rootView, id);
            if (tvMusicArts == null) {
                break missingId;
            }

            id = R.id.tvMusicDuration;
            AppCompatTextView tvMusicDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvMusicDuration == null) {
                break missingId;
            }

            id = R.id.tvMusicName;
            AppCompatTextView tvMusicName = ViewBindings.findChildViewById(rootView, id);
            if (tvMusicName == null) {
                break missingId;
            }

            id = R.id.viewSelectMusic;
            LinearLayoutCompat viewSelectMusic = ViewBindings.findChildViewById(rootView, id);
            if (viewSelectMusic == null) {
                break missingId;
            }

            // Reached only after all thirteen lookups succeed; the cast throws ClassCastException
            // if the root is not a ConstraintLayout.
            return new DialogFragmentSelectMusicBinding((ConstraintLayout) rootView, bottomView,
                    btnCancel, btnSure, hasSelectMusic, ivMusicCover, ivRemove, mSearchMusic,
                    mTabRecycleView, mViewPager, tvMusicArts, tvMusicDuration, tvMusicName,
                    viewSelectMusic);
        }
        // Lookups stop at the first absent view: a layout missing both ivRemove and tvMusicName
        // reports only ivRemove, since that id is checked earlier.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
