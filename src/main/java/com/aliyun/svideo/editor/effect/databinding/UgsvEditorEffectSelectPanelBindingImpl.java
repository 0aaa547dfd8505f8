/*
 * Tracks pending work in one dirty-flag word: setViewModel and invalidateAll set bits and request
 * a rebind, and executeBindings, run later by ViewDataBinding, only clears them, since no view
 * takes a value.
 */
package com.aliyun.svideo.editor.effect.databinding;

import android.view.View;

import com.aliyun.svideo.editor.effect.BR;
import com.aliyun.svideo.editor.effect.VideoEffectSelectViewModel;

/** Binds a VideoEffectSelectViewModel to ugsv_editor_effect_select_panel; no view shows one of its values. */
public class UgsvEditorEffectSelectPanelBindingImpl extends UgsvEditorEffectSelectPanelBinding {
    public UgsvEditorEffectSelectPanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings collects the one tagged view, the root, into bindings[0].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private UgsvEditorEffectSelectPanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
                                                   View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        // The root's tag now leads back to this binding, so it can be found again from the view.
        setRootTag(root);
        // Field initializers run after super returns, so mDirtyFlags is all ones here until
        // invalidateAll sets it to 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
            // Any other id returns false, telling the caller this layout has no such variable.
            return false;
        }
        setViewModel((VideoEffectSelectViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(VideoEffectSelectViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super constructor was given zero local fields, so there is nothing to watch.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    // flag 0 (0x1L): viewModel, flag 1 (0x2L): everything
    private long mDirtyFlags = 0xffffffffffffffffL;
}
