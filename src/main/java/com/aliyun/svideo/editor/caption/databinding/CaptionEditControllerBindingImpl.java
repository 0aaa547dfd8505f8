/*
 * Binds a caption border overlay layout to a CaptionBorderViewModel, linking the delete and edit
 * image buttons to the view model's onDeleteClick and onEditClick through a debounced click
 * adapter. Setting the view model, or invalidating, raises a bit in mDirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits under the object lock. If either of
 * the two bits is set, it rebuilds both listeners. Each listener holder object is created once and
 * then reused; only its target view model is swapped on each pass.
 */
package com.aliyun.svideo.editor.caption.databinding;

import android.view.View;

import com.aliyun.svideo.editor.caption.BR;
import com.aliyun.svideo.editor.caption.R;

public class CaptionEditControllerBindingImpl extends com.aliyun.svideo.editor.caption.databinding.CaptionEditControllerBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views have an id but no binding expression. Each value is the slot the view takes
        // in the array built by mapBindings, after the expression-bound views in slots 0 to 2.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.captionEditControllerContent, 3);
        sViewsWithIds.put(R.id.captionEditControllerTransform, 4);
    }
    // variables
    private OnClickListenerImpl mViewModelOnEditClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mViewModelOnDeleteClickAndroidViewViewOnClickListener;

    public CaptionEditControllerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Five slots: the root overlay, delete and edit buttons at 0 to 2, then content and
        // transform at 3 and 4 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CaptionEditControllerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero is the count of observable fields this layout tracks, which is why onFieldChange
        // has no case to handle.
        super(bindingComponent, root, 0
            , (com.aliyun.svideo.editor.caption.widget.CaptionBorderView) bindings[0]
            , (com.aliyun.svideo.editor.caption.widget.CaptionBorderControllerView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            );
        // Binding marker tags are cleared once mapBindings has placed these views in their slots.
        this.aliyunEditOverlay.setTag(null);
        this.captionEditControllerDelete.setTag(null);
        this.captionEditControllerEdit.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings pass sets the click listeners even
        // before any view model is given.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x2 is the whole-binding bit, and it alone passes the
                // 0x3 test in executeBindings.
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
        // Only the viewModel variable is known to this layout; any other id is left alone and
        // reported with false.
        if (BR.viewModel == variableId) {
            setViewModel((com.aliyun.svideo.editor.caption.viewmodel.CaptionBorderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(com.aliyun.svideo.editor.caption.viewmodel.CaptionBorderViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 records a view model change; the lock is the same one executeBindings takes
            // when it reads and clears the bits.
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
        // Copying and resetting under the lock means a setViewModel that arrives while bindings
        // run sets a fresh bit and schedules another pass, instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.aliyun.svideo.editor.caption.viewmodel.CaptionBorderViewModel viewModel = mViewModel;
        android.view.View.OnClickListener viewModelOnEditClickAndroidViewViewOnClickListener = null;
        com.aliyun.svideo.editor.caption.databinding.CaptionEditControllerBindingImpl.OnClickListenerImpl1 viewModelOnDeleteClickAndroidViewViewOnClickListener = null;

        // 0x3 covers a new view model (0x1) or a full invalidation (0x2). After setViewModel(vm)
        // the flags are 0x1, and 0x1 & 0x3 is nonzero, so both listeners are rebuilt for vm.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null view model both listener locals stay null, so the delete and edit
                // buttons receive a null listener.
                if (viewModel != null) {
                    // read viewModel::onEditClick
                    viewModelOnEditClickAndroidViewViewOnClickListener = (((mViewModelOnEditClickAndroidViewViewOnClickListener == null) ? (mViewModelOnEditClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnEditClickAndroidViewViewOnClickListener).setValue(viewModel));
                    // read viewModel::onDeleteClick
                    viewModelOnDeleteClickAndroidViewViewOnClickListener = (((mViewModelOnDeleteClickAndroidViewViewOnClickListener == null) ? (mViewModelOnDeleteClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewModelOnDeleteClickAndroidViewViewOnClickListener).setValue(viewModel));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.aliyun.svideo.editor.common.util.bindingadapter.CustomBindingAdapterKt.debouncedListener(this.captionEditControllerDelete, viewModelOnDeleteClickAndroidViewViewOnClickListener);
            com.aliyun.svideo.editor.common.util.bindingadapter.CustomBindingAdapterKt.debouncedListener(this.captionEditControllerEdit, viewModelOnEditClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.aliyun.svideo.editor.caption.viewmodel.CaptionBorderViewModel value;
        public OnClickListenerImpl setValue(com.aliyun.svideo.editor.caption.viewmodel.CaptionBorderViewModel value) {
            this.value = value;
            // Returns null for a null view model, so a holder whose onClick would have nothing to
            // call is never handed to a view.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onEditClick(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.aliyun.svideo.editor.caption.viewmodel.CaptionBorderViewModel value;
        public OnClickListenerImpl1 setValue(com.aliyun.svideo.editor.caption.viewmodel.CaptionBorderViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onDeleteClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
