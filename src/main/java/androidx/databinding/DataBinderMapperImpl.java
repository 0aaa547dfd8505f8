/*
 * Maps a layout id, together with the tag on that layout's inflated root, to a new binding over
 * the root view. Each check needs both to match. The tag is the one data binding puts on a binding
 * layout's root, of the form layout/<name>_0. A root inflated from some other layout, or whose tag
 * was since replaced, therefore matches no pair. The first pair that matches builds its Impl with
 * the component and the view; when none matches, the caller gets null.
 */
package androidx.databinding;

import android.view.View;

import com.aliyun.svideo.editor.R;
import com.aliyun.svideo.editor.caption.databinding.CaptionEditControllerBindingImpl;
import com.aliyun.svideo.editor.caption.databinding.CaptionEditPanelBindingImpl;
import com.aliyun.svideo.editor.caption.databinding.CaptionEditPanelResourceItemBindingImpl;
import com.aliyun.svideo.editor.clip.databinding.UgsvEditorClipVolumePanelBindingImpl;
import com.aliyun.svideo.editor.common.databinding.PanelActionBarBindingImpl;
import com.aliyun.svideo.editor.effect.databinding.UgsvEditorEffectSelectPanelBindingImpl;

/**
 * The app's data-binding mapper (what the data-binding compiler generates), which DataBindingUtil
 * asks: each binding layout of the panels, by id and root tag, to its binding.
 */
class DataBinderMapperImpl {
    /** The binding of the layout layoutId whose root is view, or null when the layout has none. */
    ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Read once for all the checks. A null or non-string tag fails every equals below, so an
        // untagged root always gets null.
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
        if (layoutId == R.layout.ugsv_editor_clip_volume_panel && "layout/ugsv_editor_clip_volume_panel_0".equals(tag)) {
            return new UgsvEditorClipVolumePanelBindingImpl(component, view);
        }
        if (layoutId == R.layout.panel_action_bar && "layout/panel_action_bar_0".equals(tag)) {
            return new PanelActionBarBindingImpl(component, view);
        }
        if (layoutId == R.layout.ugsv_editor_effect_select_panel
                && "layout/ugsv_editor_effect_select_panel_0".equals(tag)) {
            return new UgsvEditorEffectSelectPanelBindingImpl(component, view);
        }
        // No pair matched: either the layout id is not one of these six, or the id is known but
        // its root carries a different tag.
        return null;
    }
}
