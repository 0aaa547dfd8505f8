package com.aliyun.svideo.editor.common;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.aliyun.svideo.editor.common.databinding.PanelActionBarBindingImpl;

/** The common module's data-binding mapper: its binding layout, by id and root tag, to its binding. */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.panel_action_bar && "layout/panel_action_bar_0".equals(view.getTag())) {
            return new PanelActionBarBindingImpl(component, view);
        }
        return null;
    }
}
