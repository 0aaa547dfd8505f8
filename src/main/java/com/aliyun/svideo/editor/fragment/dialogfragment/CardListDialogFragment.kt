/*
 * Shows a half-screen bottom dialog that fetches a list of cards from the network and lets the
 * user add, delete or mark a card as default, or pick one for the parent fragment. onCreateDialog
 * builds the window, wires the add and close buttons, registers a LoadSir wrapper around the
 * RecyclerView, then calls getData. getData parses the JSON reply into CardInfo items and attaches
 * a new adapter whose callbacks lead to deleteItem and setDefault. deleteItem reloads the whole
 * list after success, while setDefault updates only the two affected rows. Both requests share one
 * lazily created loading dialog.
 */
package com.aliyun.svideo.editor.fragment.dialogfragment

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.svideo.base.callback.ErrorCallback
import com.aliyun.svideo.base.callback.LoadingCallback
import com.aliyun.svideo.editor.R
import com.aliyun.svideo.editor.VideoCreateNetHelper
import com.aliyun.svideo.editor.adapter.CardInfoAdapter
import com.aliyun.svideo.editor.bean.CardInfo
import com.aliyun.svideo.editor.fragment.card.FragmentCard
import com.aliyun.svideo.recorder.utils.DialogUtils
import com.aliyun.ugsv.common.utils.FastClickUtil
import com.aliyun.ugsv.common.utils.ScreenUtils
import com.aliyun.ugsv.common.utils.ToastUtils
import com.aliyun.ugsv.common.widget.AlivcCircleLoadingDialog
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir

class CardListDialogFragment : DialogFragment() {
    /**
     * Assigned in onCreateDialog before the first getData call, since the request callbacks and
     * the retry button switch its states.
     */
    lateinit var loadSir : LoadService<Any>
    val TAG = "CardListDialogFragment"
    private var rv : RecyclerView? = null
    private var mAdapter: CardInfoAdapter? = null

    /**
     * Created on first use by deleteItem or setDefault and reused after that.
     */
    private var mDialog:AlivcCircleLoadingDialog? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), R.style.BottomDialogStyle)
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_fragment_card_list, null)
        dialog.setContentView(view)
        val window = dialog.window
        if (window !=  null) {
            // The height is half the screen height, so a 2000px-high screen gives a 1000px-high
            // dialog.
            window.setLayout(WindowManager.LayoutParams.FILL_PARENT, ScreenUtils.getHeight(window.context) / 2)
            window.setGravity(Gravity.BOTTOM)
            window.setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), android.R.color.transparent))
            // Blocks back-press and outside-touch dismissal, so only the close button or picking a
            // card closes the dialog.
            isCancelable = false
            dialog.setCanceledOnTouchOutside(false)
        }
        view.findViewById<View>(R.id.iv_add).setOnClickListener {
            // Debounces rapid taps so the add dialog is not opened twice.
            if (FastClickUtil.isFastClick()) {
                return@setOnClickListener
            }
            val addCardDialog = AddCardDialogFragment.newInstance()
            // Shown through childFragmentManager, so it is a child of this dialog fragment.
            addCardDialog.show(childFragmentManager, "BusinessCardDialog")
        }
        view.findViewById<View>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        rv = view.findViewById(R.id.rv)
        rv!!.layoutManager = LinearLayoutManager(context)
        // 先定义加载列表的动画View
        loadSir = LoadSir.getDefault().register(rv, object : Callback.OnReloadListener {
            // Left empty because retrying is handled by the btn_retry listener on the error view.
            override fun onReload(v: View) {
            }

        })
        // Gives the error view's retry button its behaviour: show the loading state, then fetch
        // again.
        loadSir.setCallBack(ErrorCallback::class.java) { _, view ->
            view.findViewById<View>(R.id.btn_retry).setOnClickListener {
                loadSir.showCallback(LoadingCallback::class.java)
                getData()
            }
        }
        // Starts the first fetch while the dialog is still being built.
        getData()
        return dialog
    }

    fun getData(){
        // The success state is shown before parsing, so a reply without a "data" key leaves no
        // adapter attached.
        VideoCreateNetHelper.getCardList(
                onSuccess = {
                    loadSir.showSuccess()
                    val gson = Gson()
                    val data = gson.fromJson(it,JsonObject::class.java)
                    if(data.has("data")){
                        // 此时的data是cardInfo列表数据
                        val cardListNode = data.getAsJsonArray("data").toString()
                        // 以下是把json数据转化为CardInfo列表
                        val listType = object : TypeToken<List<CardInfo>>() {}.type

                        // The TypeToken keeps the generic element type, so Gson builds CardInfo
                        // objects rather than untyped maps.
                        val cardInfoList:List<CardInfo> = gson.fromJson(cardListNode, listType)
                        // A new adapter is made on every fetch, so reloading after a delete
                        // replaces the rows instead of adding them twice.
                        mAdapter = CardInfoAdapter()
                        mAdapter?.apply {
                            setListener(object : CardInfoAdapter.ItemChangeListener{
                                override fun onDelete(position: Int) {
                                    if (FastClickUtil.isFastClick()) {
                                        return
                                    }
                                    // Deletion runs only from the second callback; the first
                                    // callback does nothing.
                                    DialogUtils.showDialog(this@CardListDialogFragment.context, R.layout.dialog_delete_card_confirm, R.id.iv_cancel, R.id.iv_confirm , {

                                    },{
                                        deleteItem(position)
                                    })
                                }

                                override fun onSetDefault(position: Int) {
                                    if (FastClickUtil.isFastClick()) {
                                        return
                                    }
                                    setDefault(position)
                                }
                            })
                            setItemClickListener { _, i ->
                                (this@CardListDialogFragment.parentFragment as FragmentCard).changeCardInfo(mAdapter!!.getItem(i))
                                this@CardListDialogFragment.dismiss()
                            }
                            addData(cardInfoList)
                        }
                        rv?.adapter = mAdapter
                    }
                },
                onFail = {
                    loadSir.showCallback(ErrorCallback::class.java)
                }
        )
    }

    internal fun deleteItem(position:Int){
        val id = mAdapter?.getItem(position)?.id ?: ""
        if (mDialog == null) {
            mDialog = AlivcCircleLoadingDialog(context, 0)
        }
        mDialog?.show()
        // On success the list switches to the loading state and is fetched again in full, so
        // positions are rebuilt from the server's data.
        VideoCreateNetHelper.deleteCard(id ,
                onSuccess = {
                    loadSir.showCallback(LoadingCallback::class.java)
                    mDialog?.dismiss()
                    getData()
                },
                onFail = {
                    mDialog?.dismiss()
                    ToastUtils.show(context, "删除失败")
                })
    }
    internal fun setDefault(position:Int){

        val item = mAdapter?.getItem(position)
        if (mDialog == null) {
            mDialog = AlivcCircleLoadingDialog(context, 0)
        }
        mDialog?.show()
        // The request carries only the id and defaultFlg = 1, not the whole item.
        val card = CardInfo().apply {
            id = item?.id
            defaultFlg = 1
        }
        VideoCreateNetHelper.setDefaultCard(card ,
                onSuccess = {
                    mDialog?.dismiss()
                    mAdapter?.apply {
                        // Example: if row 2 was the default and row 5 is tapped, row 2's flag
                        // becomes 0, row 5's becomes 1, and both rows are redrawn.
                        val oldPosition = defautPosition
                        if(oldPosition >= 0){
                            getItem(oldPosition).setDefaultFlg(0)
                        }
                        getItem(position).setDefaultFlg(1)
                        notifyItemChanged(oldPosition)
                        notifyItemChanged(position)
                    }
                },
                onFail = {
                    mDialog?.dismiss()
                    ToastUtils.show(context, "设置默认失败")
                })

    }

    companion object {
        /**
         * Takes no arguments; the card list is loaded in onCreateDialog.
         */
        fun newInstance(): CardListDialogFragment {
            return CardListDialogFragment()
        }
    }
}
