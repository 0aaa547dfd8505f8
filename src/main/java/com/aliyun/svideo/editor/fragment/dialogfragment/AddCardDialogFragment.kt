/*
 * Shows a bottom-anchored form that collects a name and three intro lines and saves them as a
 * business card. Tapping confirm opens a second confirmation dialog with a default checkbox. That
 * dialog's confirm callback builds a CardInfo from the trimmed field text and hands it to
 * saveCard, which calls VideoCreateNetHelper.saveCardInfo behind a loading spinner. On success it
 * refreshes a parent CardListDialogFragment if there is one, notifies the listener and closes
 * itself; on failure it keeps the form open and shows a toast.
 */
package com.aliyun.svideo.editor.fragment.dialogfragment

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.aliyun.svideo.editor.R
import com.aliyun.svideo.editor.VideoCreateNetHelper
import com.aliyun.svideo.editor.bean.CardInfo
import com.aliyun.svideo.recorder.utils.DialogUtils
import com.aliyun.ugsv.common.utils.FastClickUtil
import com.aliyun.ugsv.common.utils.StringUtils
import com.aliyun.ugsv.common.utils.ToastUtils
import com.aliyun.ugsv.common.widget.AlivcCircleLoadingDialog

class AddCardDialogFragment : DialogFragment() {

    private val TAG = "AddCardDialogFragment"

    /**
     * Implemented by the host; onSave is called only after saveCardInfo reports success.
     */
    interface BusinessCardListener {
        fun onSave()
    }

    private var listener: BusinessCardListener? = null
    /**
     * Loading spinner, created on the first save and reused on later saves.
     */
    private var mDialog: AlivcCircleLoadingDialog? = null

    fun setListener(listener: BusinessCardListener) {
        this.listener = listener
    }

    /**
     * Assigned in onCreateDialog; reading these earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var nameEditText: EditText
    private lateinit var intro1EditText: EditText
    private lateinit var intro2EditText: EditText
    private lateinit var intro3EditText: EditText

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), R.style.BottomDialogStyle)
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_fragment_add_card, null)
        nameEditText = view.findViewById(R.id.nameEditText)
        intro1EditText = view.findViewById(R.id.intro1EditText)
        intro2EditText = view.findViewById(R.id.intro2EditText)
        intro3EditText = view.findViewById(R.id.intro3EditText)

        dialog.setContentView(view)
        val window = dialog.window
        window?.let {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setGravity(Gravity.BOTTOM)
            it.setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), android.R.color.transparent))

            // With isCancelable false and no outside-touch cancel, only the close button or a
            // successful save dismisses the form; both settings apply only when the window exists.
            isCancelable = false
            dialog.setCanceledOnTouchOutside(false)
        }

        view.findViewById<View>(R.id.iv_confirm).setOnClickListener {
            // Rapid repeat taps are dropped, so one tap opens one confirmation dialog.
            if(FastClickUtil.isFastClick()){
                return@setOnClickListener
            }
            // Declared here so the confirm callback can capture it, but it is assigned in the also
            // block after showDialog returns, before the user can reach confirm.
            var chb : CheckBox? = null
            DialogUtils.showDialog(context,
                R.layout.dialog_add_card_confirm,
                R.id.iv_cancel,
                R.id.iv_confirm,
                {},
                {
                    val defaultCheckBox = chb?.findViewById<CheckBox>(R.id.chb)

                    // Trimming means a name of only spaces counts as empty and is rejected below.
                    val strName = nameEditText.text.toString().trim()
                    val strIntro1 = intro1EditText.text.toString().trim()
                    val strIntro2 = intro2EditText.text.toString().trim()
                    val strIntro3 = intro3EditText.text.toString().trim()

                    val cardInfo = CardInfo().apply {
                        name = strName
                        infoOne = strIntro1
                        infoTwo = strIntro2
                        infoThree = strIntro3
                        // Checked maps to 1 and unchecked to 0, e.g. a ticked default box gives
                        // defaultFlg = 1.
                        defaultFlg = if(defaultCheckBox!!.isChecked) 1 else 0
                    }

                    if(StringUtils.isEmpty(strName)){
                        ToastUtils.show(context, "人名不能为空")
                        return@showDialog
                    }

                    saveCard(data = cardInfo)
                }
            ).also { dialog ->
                chb = dialog.findViewById(R.id.chb)
                // The bg_check drawable replaces the stock box, and clearing the tint keeps the
                // drawable's own colours.
                chb!!.setButtonDrawable(R.drawable.bg_check)
                chb!!.buttonTintList = null
                // Tapping the label toggles the checkbox too, so the text acts as part of the
                // control.
                dialog.findViewById<View>(R.id.tv_check)?.setOnClickListener {
                    chb!!.setChecked(!chb!!.isChecked)
                }
            }
        }

        view.findViewById<View>(R.id.iv_close).setOnClickListener{
            dismiss()
        }
        return dialog
    }

    /**
     * Shows the spinner first, then saveCardInfo calls exactly one of the two lambdas for the
     * result.
     */
    private fun saveCard(data : CardInfo){
        if (mDialog == null) {
            mDialog = AlivcCircleLoadingDialog(context, 0)
        }
        mDialog?.show()

        VideoCreateNetHelper.saveCardInfo(data,{
            // When hosted as a child of CardListDialogFragment, getData reloads its list so the
            // new card appears.
            val fragment = parentFragment
            if(fragment is CardListDialogFragment){
                fragment.getData()
            }
            listener?.onSave()
            mDialog?.dismiss()
            dismiss()
        },{
            // The form stays open with its text intact, so the user can confirm again.
            mDialog?.hide()
            ToastUtils.show(context,"保存失败")
        })
    }

    companion object {
        /**
         * Takes no arguments; the listener must be attached separately with setListener.
         */
        fun newInstance(): AddCardDialogFragment {
            return AddCardDialogFragment()
        }
    }

}
