/*
 * Gives the volume panel typed access to its action bar, the two volume seek bars with their
 * percent labels, the check-all icon and the blank space above the panel, along with the
 * VolumePanelViewModel they are bound to. The action bar is itself a nested binding, so its
 * buttons are reached through actionBar rather than directly. The constructor stores each view
 * once, and setViewModel is left to a concrete subclass.
 */
package com.aliyun.svideo.editor.clip.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.aliyun.svideo.editor.clip.volume.VolumePanelViewModel;
import com.aliyun.svideo.editor.common.databinding.PanelActionBarBinding;

/** The binding of ugsv_editor_clip_volume_panel (original and music volume); Impl binds it. */
public abstract class UgsvEditorClipVolumePanelBinding extends ViewDataBinding {
    /**
     * Nested binding of panel_action_bar. Its view model is a separate variable of that binding,
     * and VolumePanelViewModel offers actionBarViewModel for it.
     */
    public final PanelActionBarBinding actionBar;
    public final View speedPanelSpace;
    public final ImageView ugsvEditorEnhanceCheckAll;
    public final SeekBar ugsvEditorMusicSeekbar;
    public final SeekBar ugsvEditorOriginSeekbar;
    public final TextView ugsvMusicProgress;
    public final TextView ugsvOriginProgress;

    protected VolumePanelViewModel mViewModel;

    protected UgsvEditorClipVolumePanelBinding(Object bindingComponent, View root, int localFieldCount,
                                               PanelActionBarBinding actionBar, View speedPanelSpace,
                                               ImageView ugsvEditorEnhanceCheckAll, SeekBar ugsvEditorMusicSeekbar,
                                               SeekBar ugsvEditorOriginSeekbar, TextView ugsvMusicProgress,
                                               TextView ugsvMusicTitle, TextView ugsvOriginProgress,
                                               TextView ugsvOriginTitle) {
        super(bindingComponent, root, localFieldCount);
        this.actionBar = actionBar;
        this.speedPanelSpace = speedPanelSpace;
        this.ugsvEditorEnhanceCheckAll = ugsvEditorEnhanceCheckAll;
        this.ugsvEditorMusicSeekbar = ugsvEditorMusicSeekbar;
        this.ugsvEditorOriginSeekbar = ugsvEditorOriginSeekbar;
        this.ugsvMusicProgress = ugsvMusicProgress;
        this.ugsvOriginProgress = ugsvOriginProgress;
    }

    public abstract void setViewModel(VolumePanelViewModel viewModel);
}
