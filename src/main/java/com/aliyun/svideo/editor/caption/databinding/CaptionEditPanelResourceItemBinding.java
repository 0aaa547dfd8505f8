/*
 * Gives one caption resource tile typed access to its image view and the tile's view model. The
 * constructor stores the view once, and setViewModel is left to a concrete subclass.
 */
package com.aliyun.svideo.editor.caption.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.aliyun.svideo.editor.caption.viewmodel.CaptionResourceItemViewModel;

/** The binding of caption_edit_panel_resource_item (one bubble or flower-text tile); Impl binds it. */
public abstract class CaptionEditPanelResourceItemBinding extends ViewDataBinding {
    public final ImageView imageView;

    protected CaptionResourceItemViewModel mViewModel;

    protected CaptionEditPanelResourceItemBinding(Object bindingComponent, View root, int localFieldCount,
                                                  ImageView imageView) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
    }

    public abstract void setViewModel(CaptionResourceItemViewModel viewModel);
}
