/*
 * Binds the caption edit panel layout to a CaptionEditViewModel. The only bound behaviour is the
 * back button, which calls the view model's onCancelClick through a debounced click adapter. The
 * text field, tab strip, divider and page pager are only looked up by id and handed to the base
 * class. setViewModel or invalidateAll set bits in mDirtyFlags and request a rebind.
 * executeBindings then clears those bits and refreshes the listener.
 */
package com.aliyun.svideo.editor.caption.databinding;

import android.view.View;

import com.aliyun.svideo.editor.caption.BR;
import com.aliyun.svideo.editor.caption.R;

public class CaptionEditPanelBindingImpl extends com.aliyun.svideo.editor.caption.databinding.CaptionEditPanelBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 2 to 5 hold views that have an id but no expression; slot 1 is the back button and
        // slot 0 the root ConstraintLayout.
        sViewsWithIds.put(R.id.captionEditText, 2);
        sViewsWithIds.put(R.id.captionEditTabs, 3);
        sViewsWithIds.put(R.id.tab_divider, 4);
        sViewsWithIds.put(R.id.captionEditTabsPages, 5);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    private OnClickListenerImpl mViewModelOnCancelClickAndroidViewViewOnClickListener;

    public CaptionEditPanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Six slots, matching the root plus the five views passed to the base constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CaptionEditPanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.google.android.material.tabs.TabLayout) bindings[3]
            , (androidx.viewpager2.widget.ViewPager2) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (android.view.View) bindings[4]
            );
        this.btnBack.setTag(null);
        // The root is kept in this class because the base constructor receives no root field; its
        // tag is then cleared like the back button's.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Full invalidation, so the first pass runs with bit 0x2 even when no view model has been
        // set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Any variable id other than viewModel is ignored and reported with false.
        if (BR.viewModel == variableId) {
            setViewModel((com.aliyun.svideo.editor.caption.viewmodel.CaptionEditViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(com.aliyun.svideo.editor.caption.viewmodel.CaptionEditViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 marks a view model change and is one of the bits tested by the 0x3 mask in
            // executeBindings.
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
        long dirtyFlags = 0;
        // Taken and reset under the lock, so a change made during binding schedules another pass
        // instead of being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.aliyun.svideo.editor.caption.viewmodel.CaptionEditViewModel viewModel = mViewModel;
        android.view.View.OnClickListener viewModelOnCancelClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null view model leaves the local listener null, so the back button's listener
                // is set to null.
                if (viewModel != null) {
                    // read viewModel::onCancelClick
                    viewModelOnCancelClickAndroidViewViewOnClickListener = (((mViewModelOnCancelClickAndroidViewViewOnClickListener == null) ? (mViewModelOnCancelClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnCancelClickAndroidViewViewOnClickListener).setValue(viewModel));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.aliyun.svideo.editor.common.util.bindingadapter.CustomBindingAdapterKt.debouncedListener(this.btnBack, viewModelOnCancelClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.aliyun.svideo.editor.caption.viewmodel.CaptionEditViewModel value;
        public OnClickListenerImpl setValue(com.aliyun.svideo.editor.caption.viewmodel.CaptionEditViewModel value) {
            this.value = value;
            // Null for a null target, so onClick never runs without a view model to call.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onCancelClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
