/*
 * Declares the effect panel binding's view model slot. getViewModel returns null until
 * setViewModel is called. UgsvEditorEffectSelectPanelBindingImpl stores the value and schedules a
 * rebind.
 */
package com.aliyun.svideo.editor.effect.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.aliyun.svideo.editor.effect.VideoEffectSelectViewModel;

/** The binding of ugsv_editor_effect_select_panel (the list of video effects); Impl binds it. */
public abstract class UgsvEditorEffectSelectPanelBinding extends ViewDataBinding {
    protected VideoEffectSelectViewModel mViewModel;

    protected UgsvEditorEffectSelectPanelBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public VideoEffectSelectViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(VideoEffectSelectViewModel viewModel);
}
