/*
 * Gives the caption edit panel's code typed access to its back button, tab strip, tab pages and
 * text field, plus the CaptionEditViewModel the layout works with. The constructor stores each
 * view it is handed once, so the fields are final. A concrete subclass supplies setViewModel.
 */
package com.aliyun.svideo.editor.caption.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.aliyun.svideo.editor.caption.viewmodel.CaptionEditViewModel;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;

/** The binding of caption_edit_panel (text field, tabs and pages of the caption editor); Impl binds it. */
public abstract class CaptionEditPanelBinding extends ViewDataBinding {
    public final ImageView btnBack;
    public final TabLayout captionEditTabs;
    public final ViewPager2 captionEditTabsPages;
    public final TextInputEditText captionEditText;

    /**
     * Held for the concrete subclass to read when it binds; null until something assigns it.
     */
    protected CaptionEditViewModel mViewModel;

    protected CaptionEditPanelBinding(Object bindingComponent, View root, int localFieldCount, ImageView btnBack,
                                      TabLayout captionEditTabs, ViewPager2 captionEditTabsPages,
                                      TextInputEditText captionEditText, View tabDivider) {
        super(bindingComponent, root, localFieldCount);
        this.btnBack = btnBack;
        this.captionEditTabs = captionEditTabs;
        this.captionEditTabsPages = captionEditTabsPages;
        this.captionEditText = captionEditText;
    }

    public abstract void setViewModel(CaptionEditViewModel viewModel);
}
