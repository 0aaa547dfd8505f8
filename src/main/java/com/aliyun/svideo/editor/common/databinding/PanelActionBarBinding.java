/*
 * Gives a panel's action bar typed access to its back and confirm buttons and the
 * ActionBarViewModel they call. PanelActionBarBindingImpl supplies setViewModel and the work of
 * binding the listeners.
 */
package com.aliyun.svideo.editor.common.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.aliyun.svideo.editor.common.panel.viewmodel.ActionBarViewModel;

/** The binding of panel_action_bar (back and confirm of a panel); Impl binds it. */
public abstract class PanelActionBarBinding extends ViewDataBinding {
    public final ImageView btnBack;
    public final ImageView btnConfirm;

    /**
     * Last view model stored by setViewModel. executeBindings reads it, and a null one there
     * clears both listeners.
     */
    protected ActionBarViewModel mViewModel;

    protected PanelActionBarBinding(Object bindingComponent, View root, int localFieldCount, ImageView btnBack,
                                    ImageView btnConfirm) {
        super(bindingComponent, root, localFieldCount);
        this.btnBack = btnBack;
        this.btnConfirm = btnConfirm;
    }

    public abstract void setViewModel(ActionBarViewModel viewModel);
}
