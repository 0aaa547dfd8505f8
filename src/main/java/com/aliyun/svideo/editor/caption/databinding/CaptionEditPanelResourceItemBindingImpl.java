/*
 * Binds one caption resource tile, a FrameLayout holding an ImageView, to a
 * CaptionResourceItemViewModel. The tile background follows the view model's checked LiveData, the
 * image shows the resource's cover URL or cover resource id, and tile clicks go to the view
 * model's onClick. Two LiveData fields are observed, checked and resource, so a change in either
 * sets its own dirty bit through onFieldChange. Only the parts that depend on the changed field
 * are then rebound. executeBindings groups its work by masks: 0xd for the background, 0xe for the
 * image and 0xc for the click listener.
 */
package com.aliyun.svideo.editor.caption.databinding;

import android.view.View;

import com.aliyun.svideo.editor.caption.BR;

public class CaptionEditPanelResourceItemBindingImpl extends com.aliyun.svideo.editor.caption.databinding.CaptionEditPanelResourceItemBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No views are found by id alone, because both the root and the image are bound by
        // expressions.
        sViewsWithIds = null;
    }
    // views
    private final android.widget.FrameLayout mboundView0;
    // variables
    private OnClickListenerImpl mViewModelOnClickAndroidViewViewOnClickListener;

    public CaptionEditPanelResourceItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Two slots: the root FrameLayout at 0 and the ImageView at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private CaptionEditPanelResourceItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed fields: local field 0 is viewModel.checked and 1 is
        // viewModel.resource, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[1]
            );
        this.imageView.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the whole-binding bit and is part of all three masks 0xd, 0xe and 0xc, so
                // a full pass refreshes the background, the image and the listener.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.aliyun.svideo.editor.caption.viewmodel.CaptionResourceItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(com.aliyun.svideo.editor.caption.viewmodel.CaptionResourceItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 marks a new view model and also feeds all three masks, since the new view model
            // may hold different LiveData objects.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Receives changes from the LiveData registered in executeBindings; those updates arrive
        // only once a lifecycle owner is set on the binding. An unknown field id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelChecked((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelResource((androidx.lifecycle.MutableLiveData<com.aliyun.svideo.editor.caption.model.CaptionResource>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelChecked(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelChecked, int fieldId) {
        // Only the whole-value notification counts; it sets bit 0x1, which selects the background
        // group in executeBindings.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelResource(androidx.lifecycle.MutableLiveData<com.aliyun.svideo.editor.caption.model.CaptionResource> ViewModelResource, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<com.aliyun.svideo.editor.caption.model.CaptionResource> viewModelResourceGetValue = null;
        com.aliyun.svideo.editor.caption.viewmodel.CaptionResourceItemViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelChecked = null;
        com.aliyun.svideo.editor.caption.model.CaptionResource viewModelResourceValue = null;
        int viewModelResourceValueCoverRes = 0;
        java.lang.String viewModelResourceValueCoverUrl = null;
        android.graphics.drawable.Drawable mboundView0MboundView0AndroidBackgroundBackgroundViewModelCheckedViewModelJavaLangObjectNullBackgroundAppCompatResourcesGetDrawableMboundView0ContextR_drawableEdit_resource_item_checkedBackgroundAppCompatResourcesGetDrawableMboundView0ContextR_drawableEdit_resource_item_unchecked = null;
        com.aliyun.svideo.editor.caption.databinding.CaptionEditPanelResourceItemBindingImpl.OnClickListenerImpl viewModelOnClickAndroidViewViewOnClickListener = null;
        boolean viewModelCheckedJavaLangObjectNull = false;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd means checked (0x1), view model (0x4) or full (0x8). For example, a checked
            // value turning true sets only 0x1, so this group runs while the image group (0xe) and
            // the listener group (0xc) are skipped.
            if ((dirtyFlags & 0xdL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.checked
                            viewModelChecked = viewModel.getChecked();
                        }
                // Re-registers the observer on the current checked LiveData and drops any earlier
                // registration in this slot. A null here removes the registration, so an old view
                // model's LiveData stops driving this tile.
                updateLiveDataRegistration(0, viewModelChecked);


                if ((dirtyFlags & 0xdL) != 0) {
                    // read safeUnbox(viewModel.checked)
                    viewModelCheckedJavaLangObjectNull = androidx.databinding.ViewDataBinding.safeUnbox(viewModelChecked != null ? viewModelChecked.getValue() : null);
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelCheckedJavaLangObjectNull) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                    // read viewModel.checked ? edit_resource_item_checked : edit_resource_item_unchecked
                    mboundView0MboundView0AndroidBackgroundBackgroundViewModelCheckedViewModelJavaLangObjectNullBackgroundAppCompatResourcesGetDrawableMboundView0ContextR_drawableEdit_resource_item_checkedBackgroundAppCompatResourcesGetDrawableMboundView0ContextR_drawableEdit_resource_item_unchecked = viewModelCheckedJavaLangObjectNull ? androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView0.getContext(), com.aliyun.svideo.editor.common.R.drawable.edit_resource_item_checked) : androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView0.getContext(), com.aliyun.svideo.editor.common.R.drawable.edit_resource_item_unchecked);
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.resource
                            viewModelResourceGetValue = viewModel.getResource();
                        }
                // Same re-registration for slot 1, so later resource changes reach
                // onChangeViewModelResource and set bit 0x2.
                updateLiveDataRegistration(1, viewModelResourceGetValue);


                        if (viewModelResourceGetValue != null) {
                            // read viewModel.resource.getValue()
                            viewModelResourceValue = viewModelResourceGetValue.getValue();
                        }


                        // Without a resource value the cover resource id stays 0 and the URL stays
                        // null, and both are still passed to the image adapter.
                        if (viewModelResourceValue != null) {
                            // read viewModel.resource.getValue().getCoverResId()
                            viewModelResourceValueCoverRes = viewModelResourceValue.getCoverResId();
                            // read viewModel.resource.getValue().getCover()
                            viewModelResourceValueCoverUrl = viewModelResourceValue.getCover();
                        }
            }
            if ((dirtyFlags & 0xcL) != 0) {



                    // The listener depends only on the view model reference and not on its
                    // LiveData values, so only bits 0x4 or 0x8 rebuild it.
                    if (viewModel != null) {
                        // read viewModel::onClick
                        viewModelOnClickAndroidViewViewOnClickListener = (((mViewModelOnClickAndroidViewViewOnClickListener == null) ? (mViewModelOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnClickAndroidViewViewOnClickListener).setValue(viewModel));
                    }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Both drawable arguments use the same rounded placeholder shape, and the cover URL
            // and cover resource id are passed together in one call.
            com.aliyun.svideo.editor.common.util.bindingadapter.CustomBindingAdapterKt.bindImageFromUrl(this.imageView, viewModelResourceValueCoverUrl, androidx.appcompat.content.res.AppCompatResources.getDrawable(imageView.getContext(), com.aliyun.svideo.editor.caption.R.drawable.caption_shape_place_holder_r2), androidx.appcompat.content.res.AppCompatResources.getDrawable(imageView.getContext(), com.aliyun.svideo.editor.caption.R.drawable.caption_shape_place_holder_r2), viewModelResourceValueCoverRes, null);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // A null view model gives a null listener here, because setValue returns null.
            com.aliyun.svideo.editor.common.util.bindingadapter.CustomBindingAdapterKt.debouncedListener(this.mboundView0, viewModelOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The background changes only with bits 0x1, 0x4 or 0x8, so a resource change alone
            // leaves it as it is.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, mboundView0MboundView0AndroidBackgroundBackgroundViewModelCheckedViewModelJavaLangObjectNullBackgroundAppCompatResourcesGetDrawableMboundView0ContextR_drawableEdit_resource_item_checkedBackgroundAppCompatResourcesGetDrawableMboundView0ContextR_drawableEdit_resource_item_unchecked);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.aliyun.svideo.editor.caption.viewmodel.CaptionResourceItemViewModel value;
        public OnClickListenerImpl setValue(com.aliyun.svideo.editor.caption.viewmodel.CaptionResourceItemViewModel value) {
            this.value = value;
            // A null target gives null, so a click is never delivered to a missing view model.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.checked
        flag 1 (0x2L): viewModel.resource
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): viewModel.checked ? edit_resource_item_checked : edit_resource_item_unchecked
        flag 5 (0x20L): viewModel.checked ? edit_resource_item_checked : edit_resource_item_unchecked
    flag mapping end*/
}
