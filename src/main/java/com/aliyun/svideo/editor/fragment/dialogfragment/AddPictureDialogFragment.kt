/*
 * Shows a bottom sheet with three choices, and each one closes the sheet: add a picture, skip
 * ahead to saving, or cancel. The host registers an OnAddPictureListener. The add choice calls
 * onAddPicture, the skip choice calls onJumpToSave, and cancel calls nothing. The view binding is
 * inflated in onCreateDialog before initView wires the click handlers, so that order must be kept.
 */
package com.aliyun.svideo.editor.fragment.dialogfragment

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.aliyun.svideo.editor.R
import com.aliyun.svideo.editor.databinding.DialogFragmentAddPictureBinding

class AddPictureDialogFragment : DialogFragment() {
    private val TAG = "AddPictureDialogFragment"

    /**
     * Nullable; if no listener is set, the add and skip buttons only close the sheet.
     */
    private var mOnAddPictureListener: AddPictureDialogFragment.OnAddPictureListener? = null

    /**
     * Inflated in onCreateDialog; initView reads it, so it must run after inflation.
     */
    private lateinit var mBinding : DialogFragmentAddPictureBinding

    interface OnAddPictureListener {
        fun onAddPicture()

        fun onJumpToSave()
    }

    fun setOnAddPictureListener(onAddPictureListener: AddPictureDialogFragment.OnAddPictureListener){
        mOnAddPictureListener = onAddPictureListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), R.style.BottomDialogStyle)
        mBinding = DialogFragmentAddPictureBinding.inflate(LayoutInflater.from(requireContext()))
        dialog.setContentView(mBinding.root)
        val window = dialog.window
        window?.let {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setGravity(Gravity.BOTTOM)
            it.setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), android.R.color.transparent))
            dialog.setCancelable(false)
            // A tap outside the sheet cancels it.
            dialog.setCanceledOnTouchOutside(true)
        }

        initView()

        return dialog
    }

    private fun initView(){
        mBinding.ivAddPic.setOnClickListener{
            // The sheet is dismissed before the callback, so the host acts with the sheet already
            // closing.
            dismiss()
            mOnAddPictureListener?.onAddPicture()
        }

        mBinding.ivCancel.setOnClickListener {
            dismiss()
        }

        mBinding.ivJumpPic.setOnClickListener {
            dismiss()
            // Skips picture selection and tells the host to go straight to saving.
            mOnAddPictureListener?.onJumpToSave()
        }
    }

    companion object {
        /**
         * Takes no arguments; callbacks are attached afterwards via setOnAddPictureListener.
         */
        fun newInstance(): AddPictureDialogFragment {
            return AddPictureDialogFragment()
        }
    }

}
