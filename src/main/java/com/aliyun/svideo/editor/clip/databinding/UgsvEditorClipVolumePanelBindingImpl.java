/*
 * Binds a volume panel layout to a VolumePanelViewModel. Two seek bars and their text labels show
 * the view model's music and origin progress, two clickable views pass clicks to the view model,
 * and an included action bar receives the view model's action bar model. Setters and change
 * callbacks set bits in mDirtyFlags and request a rebind; executeBindings later takes and clears
 * those bits and updates only the view groups whose inputs changed. When a seek bar is dragged, an
 * inverse listener writes its progress back into the view model. The nested action bar binding
 * gets the same invalidation, pending check, lifecycle owner and execution calls.
 */
package com.aliyun.svideo.editor.clip.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.aliyun.svideo.editor.clip.BR;
import com.aliyun.svideo.editor.clip.volume.VolumePanelViewModel;
import com.aliyun.svideo.editor.common.util.bindingadapter.CustomBindingAdapterKt;

public class UgsvEditorClipVolumePanelBindingImpl extends UgsvEditorClipVolumePanelBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized for the 11 binding slots that mapBindings fills; the view in slot 2 contains the
        // included panel_action_bar layout, whose binding is stored in slot 8.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(2, 
            new String[] {"panel_action_bar"},
            new int[] {8},
            new int[] {com.aliyun.svideo.editor.common.R.layout.panel_action_bar});
        // These two title views have IDs but no expressions, so they are only looked up, into
        // slots 9 and 10, and never updated by executeBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.aliyun.svideo.editor.clip.R.id.ugsv_origin_title, 9);
        sViewsWithIds.put(com.aliyun.svideo.editor.clip.R.id.ugsv_music_title, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView2;
    // listeners
    private OnClickListenerImpl mViewModelOnSpaceClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mViewModelOnCheckAllClickAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener ugsvEditorMusicSeekbarandroidProgressAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs from the seek bar change listener installed in executeBindings under flag 0x4. It
        // reads the current progress and stores it in the view model, so dragging the music bar
        // updates musicProgress.
        @Override
        public void onChange() {
            // Inverse of viewModel.musicProgress
            int musicProgress = ugsvEditorMusicSeekbar.getProgress();
            // viewModel
            VolumePanelViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            // With no view model set, the drag is not recorded anywhere and the next rebind sets
            // the bar back to 0.
            if (viewModelJavaLangObjectNull) {

                viewModel.setMusicProgress(musicProgress);
            }
        }
    };
    private androidx.databinding.InverseBindingListener ugsvEditorOriginSeekbarandroidProgressAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Origin counterpart of the music listener above; it stores the origin bar's progress
        // through setOriginProgress.
        @Override
        public void onChange() {
            // Inverse of viewModel.originProgress
            int originProgress = ugsvEditorOriginSeekbar.getProgress();
            // viewModel
            VolumePanelViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModel.setOriginProgress(originProgress);
            }
        }
    };

    public UgsvEditorClipVolumePanelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and returns the 11-slot array that the
        // private constructor reads by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private UgsvEditorClipVolumePanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves two observed-field slots: 0 for the action bar binding and 1 for the view
        // model, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (com.aliyun.svideo.editor.common.databinding.PanelActionBarBinding) bindings[8]
            , (android.view.View) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.SeekBar) bindings[5]
            , (android.widget.SeekBar) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            );
        // Registers the nested action bar binding so that its changes reach onFieldChange as local
        // field 0.
        setContainedBinding(this.actionBar);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Tags are reset to null once the views have been located, so none of these views keeps a
        // tag value from the layout.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.speedPanelSpace.setTag(null);
        this.ugsvEditorEnhanceCheckAll.setTag(null);
        this.ugsvEditorMusicSeekbar.setTag(null);
        this.ugsvEditorOriginSeekbar.setTag(null);
        this.ugsvMusicProgress.setTag(null);
        this.ugsvOriginProgress.setTag(null);
        setRootTag(root);
        // Forces a first full pass, which is what installs the seek bar listeners and the initial
        // view model values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so every pending bit is replaced by 0x4 alone;
                // executeBindings treats 0x4 as both a view model reload (mask 0x6) and a listener
                // reinstall.
                mDirtyFlags = 0x4L;
        }
        // The action bar keeps its own dirty state, so it must be invalidated separately.
        actionBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks this binding's own flags first, then the nested action bar's pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (actionBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any variable ID other than viewModel, so the caller can tell the
        // variable does not belong to this layout.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((VolumePanelViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable VolumePanelViewModel ViewModel) {
        // Observes the new view model as local field 1, so its change notifications are routed to
        // onChangeViewModel.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next executeBindings reread every view model value and rebind the
            // click listeners.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The nested action bar is given the same lifecycle owner as this binding.
        this.actionBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeActionBar((com.aliyun.svideo.editor.common.databinding.PanelActionBarBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((VolumePanelViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActionBar(com.aliyun.svideo.editor.common.databinding.PanelActionBarBinding ActionBar, int fieldId) {
        // Only a whole-object change counts; notifications for any other field return false and
        // mark nothing dirty.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(VolumePanelViewModel viewModel, int fieldId) {
        // Likewise, only BR._all on the view model sets 0x2; notifications for single properties
        // with other IDs do not trigger a rebind here.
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
        // Flags are copied and cleared together under the lock, so changes that arrive during this
        // pass set new bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelMusicProgress = 0;
        com.aliyun.svideo.editor.common.panel.viewmodel.ActionBarViewModel viewModelActionBarViewModel = null;
        int viewModelOriginProgress = 0;
        java.lang.String viewModelMusicProgressText = null;
        com.aliyun.svideo.editor.clip.volume.VolumePanelViewModel viewModel = mViewModel;
        java.lang.String viewModelOriginProgressText = null;
        OnClickListenerImpl viewModelOnSpaceClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 viewModelOnCheckAllClickAndroidViewViewOnClickListener = null;

        // The mask 0x6 matches the view model bit 0x2 or the full invalidation bit 0x4. For
        // example, after setViewModel the flags are 0x2 and 0x2 & 0x6 is nonzero, so values are
        // reread; an action bar change alone sets 0x1, and 0x1 & 0x6 is 0, so this block is
        // skipped.
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null view model the locals keep their defaults (progress 0, null texts,
                // null listeners, null action bar model), and the block below pushes these
                // defaults, clearing the views.
                if (viewModel != null) {
                    // read viewModel::onSpaceClick
                    viewModelOnSpaceClickAndroidViewViewOnClickListener = (((mViewModelOnSpaceClickAndroidViewViewOnClickListener == null) ? (mViewModelOnSpaceClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnSpaceClickAndroidViewViewOnClickListener).setValue(viewModel));
                    // read viewModel.originProgressText
                    viewModelOriginProgressText = viewModel.getOriginProgressText();
                    // read viewModel::onCheckAllClick
                    viewModelOnCheckAllClickAndroidViewViewOnClickListener = (((mViewModelOnCheckAllClickAndroidViewViewOnClickListener == null) ? (mViewModelOnCheckAllClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewModelOnCheckAllClickAndroidViewViewOnClickListener).setValue(viewModel));
                    // read viewModel.musicProgress
                    viewModelMusicProgress = viewModel.getMusicProgress();
                    // read viewModel.actionBarViewModel
                    viewModelActionBarViewModel = viewModel.getActionBarViewModel();
                    // read viewModel.musicProgressText
                    viewModelMusicProgressText = viewModel.getMusicProgressText();
                    // read viewModel.originProgress
                    viewModelOriginProgress = viewModel.getOriginProgress();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            this.actionBar.setViewModel(viewModelActionBarViewModel);
            // The listener instances are cached in fields and reused; setValue only swaps the view
            // model they call into.
            CustomBindingAdapterKt.debouncedListener(this.speedPanelSpace, viewModelOnSpaceClickAndroidViewViewOnClickListener);
            CustomBindingAdapterKt.debouncedListener(this.ugsvEditorEnhanceCheckAll, viewModelOnCheckAllClickAndroidViewViewOnClickListener);
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.ugsvEditorMusicSeekbar, viewModelMusicProgress);
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.ugsvEditorOriginSeekbar, viewModelOriginProgress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ugsvMusicProgress, viewModelMusicProgressText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ugsvOriginProgress, viewModelOriginProgressText);
        }
        // Only set on full invalidation. The inverse listeners read mViewModel when they fire, so
        // they do not need reinstalling when the view model changes.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.SeekBarBindingAdapter.setOnSeekBarChangeListener(this.ugsvEditorMusicSeekbar, (androidx.databinding.adapters.SeekBarBindingAdapter.OnStartTrackingTouch)null, (androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch)null, (androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged)null, ugsvEditorMusicSeekbarandroidProgressAttrChanged);
            androidx.databinding.adapters.SeekBarBindingAdapter.setOnSeekBarChangeListener(this.ugsvEditorOriginSeekbar, (androidx.databinding.adapters.SeekBarBindingAdapter.OnStartTrackingTouch)null, (androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch)null, (androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged)null, ugsvEditorOriginSeekbarandroidProgressAttrChanged);
        }
        // Runs the nested action bar's pending bindings after this binding's own updates,
        // including the new action bar view model set above.
        executeBindingsOn(actionBar);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private VolumePanelViewModel value;
        public OnClickListenerImpl setValue(VolumePanelViewModel value) {
            this.value = value;
            // Returning null for a null view model means the view is given no listener at all
            // instead of one that calls into a null value.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onSpaceClick(view); 
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, but clicks go to onCheckAllClick.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private VolumePanelViewModel value;
        public OnClickListenerImpl1 setValue(VolumePanelViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onCheckAllClick(view); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): actionBar
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
