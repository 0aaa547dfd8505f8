/*
 * Declares the controller layout's views as final fields, each handed in once through the
 * constructor by the Impl subclass, plus the view model slot that setViewModel fills.
 * DataBinderMapperImpl builds that Impl for caption_edit_controller roots, so the fields are set
 * before any caller sees the binding.
 */
package com.aliyun.svideo.editor.caption.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.aliyun.svideo.editor.caption.viewmodel.CaptionBorderViewModel;
import com.aliyun.svideo.editor.caption.widget.CaptionBorderControllerView;
import com.aliyun.svideo.editor.caption.widget.CaptionBorderView;

/** The binding of caption_edit_controller (the frame around a selected caption); Impl binds it. */
public abstract class CaptionEditControllerBinding extends ViewDataBinding {
    public final CaptionBorderView aliyunEditOverlay;
    public final CaptionBorderControllerView captionEditControllerContent;
    public final ImageView captionEditControllerDelete;
    public final ImageView captionEditControllerEdit;
    public final ImageView captionEditControllerTransform;

    /**
     * Protected so that the subclass can read it when it binds; it is null until setViewModel is
     * called.
     */
    protected CaptionBorderViewModel mViewModel;

    protected CaptionEditControllerBinding(Object bindingComponent, View root, int localFieldCount,
                                           CaptionBorderView aliyunEditOverlay,
                                           CaptionBorderControllerView captionEditControllerContent,
                                           ImageView captionEditControllerDelete, ImageView captionEditControllerEdit,
                                           ImageView captionEditControllerTransform) {
        // localFieldCount, the number of observable fields the subclass tracks, is passed through
        // to ViewDataBinding unchanged.
        super(bindingComponent, root, localFieldCount);
        this.aliyunEditOverlay = aliyunEditOverlay;
        this.captionEditControllerContent = captionEditControllerContent;
        this.captionEditControllerDelete = captionEditControllerDelete;
        this.captionEditControllerEdit = captionEditControllerEdit;
        this.captionEditControllerTransform = captionEditControllerTransform;
    }

    public abstract void setViewModel(CaptionBorderViewModel viewModel);
}
