package com.aliyun.svideo.editor.clip;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.aliyun.svideo.editor.clip.databinding.UgsvEditorClipVolumePanelBindingImpl;

/** The clip module's data-binding mapper: its binding layout, by id and root tag, to its binding. */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.ugsv_editor_clip_volume_panel
                && "layout/ugsv_editor_clip_volume_panel_0".equals(view.getTag())) {
            return new UgsvEditorClipVolumePanelBindingImpl(component, view);
        }
        return null;
    }
}
