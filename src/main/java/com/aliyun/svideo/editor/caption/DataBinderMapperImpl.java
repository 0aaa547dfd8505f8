package com.aliyun.svideo.editor.caption;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.aliyun.svideo.editor.caption.databinding.CaptionEditControllerBindingImpl;
import com.aliyun.svideo.editor.caption.databinding.CaptionEditPanelBindingImpl;
import com.aliyun.svideo.editor.caption.databinding.CaptionEditPanelResourceItemBindingImpl;

/** The caption module's data-binding mapper: each of its binding layouts, by id and root tag, to its binding. */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        if (layoutId == R.layout.caption_edit_controller && "layout/caption_edit_controller_0".equals(tag)) {
            return new CaptionEditControllerBindingImpl(component, view);
        }
        if (layoutId == R.layout.caption_edit_panel && "layout/caption_edit_panel_0".equals(tag)) {
            return new CaptionEditPanelBindingImpl(component, view);
        }
        if (layoutId == R.layout.caption_edit_panel_resource_item
                && "layout/caption_edit_panel_resource_item_0".equals(tag)) {
            return new CaptionEditPanelResourceItemBindingImpl(component, view);
        }
        return null;
    }
}
