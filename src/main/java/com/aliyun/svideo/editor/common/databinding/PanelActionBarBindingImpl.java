/*
 * Connects an ActionBarViewModel to the two buttons through dirty flags. setViewModel stores the
 * model and sets bit 0x1, invalidateAll sets 0x2, and either one requests a rebind. On that pass
 * executeBindings takes and clears the flags and, if either bit is set, installs debounced
 * listeners calling the model's cancel and confirm methods.
 */
package com.aliyun.svideo.editor.common.databinding;

import android.view.View;

import com.aliyun.svideo.editor.common.BR;
import com.aliyun.svideo.editor.common.panel.viewmodel.ActionBarViewModel;
import com.aliyun.svideo.editor.common.util.bindingadapter.CustomBindingAdapterKt;

/** Binds an ActionBarViewModel to panel_action_bar: back goes to onCancelClick, confirm to onConfirmClick. */
public class PanelActionBarBindingImpl extends PanelActionBarBinding {
    public PanelActionBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Finds the three views (root, back and confirm) in the inflated tree; their array
        // positions 0, 1 and 2 are the indices the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private PanelActionBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                      Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[1], (android.widget.ImageView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        this.btnBack.setTag(null);
        this.btnConfirm.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This overwrites rather than ORs the flags, because a full rebind covers the
            // viewModel bit too.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel != variableId) {
            return false;
        }
        setViewModel((ActionBarViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(ActionBarViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock means a setViewModel made during this pass sets
            // a fresh bit and gets its own pass instead of being lost.
            mDirtyFlags = 0;
        }
        ActionBarViewModel viewModel = mViewModel;
        if ((dirtyFlags & 0x3L) != 0) {
            // A null model passes null, which removes the click listener. Every pass installs a
            // new debounced listener, so its click timer restarts.
            CustomBindingAdapterKt.debouncedListener(this.btnBack, viewModel == null ? null : viewModel::onCancelClick);
            CustomBindingAdapterKt.debouncedListener(this.btnConfirm, viewModel == null ? null : viewModel::onConfirmClick);
        }
    }

    // flag 0 (0x1L): viewModel, flag 1 (0x2L): everything
    private long mDirtyFlags = 0xffffffffffffffffL;
}
