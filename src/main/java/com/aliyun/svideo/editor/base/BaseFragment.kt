/*
 * Holds a ViewBinding for the life of the view, calls onLazyLoad once per view on its first
 * resume, and keeps an event-bus registration from onViewCreated to onDestroyView. onDestroyView
 * clears the binding and the load flag, so a recreated view loads again. It also takes a
 * PageControlListener from the host Context, sets up a LoadSir error page whose retry button calls
 * onClickReload, and shows toasts only while attached.
 */
package com.aliyun.svideo.editor.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import com.aliyun.svideo.base.callback.ErrorCallback
import com.aliyun.svideo.editor.R
import com.aliyun.ugsv.common.event.EventBusHelper
import com.aliyun.ugsv.common.event.EventInfo
import com.aliyun.ugsv.common.utils.ToastUtils
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseFragment<VB : ViewBinding> : Fragment() {
    private var _binding: VB? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView.
     */
    val binding: VB get() = _binding!!
    private var isViewCreated = false
    private var isDataLoaded = false

    /**
     * This is null unless the attached Context implements PageControlListener, and it is cleared
     * again on detach.
     */
    var pageControlListener: PageControlListener? = null
        protected set

    abstract fun createViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): VB

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = createViewBinding(inflater, container)
        isViewCreated = true
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBusHelper.register(this)
    }

    abstract fun onLazyLoad()

    /**
     * Reading this before setupLoadService has run throws UninitializedPropertyAccessException.
     */
    lateinit var loadSir: LoadService<Any>

    fun setupLoadService(view: View) {
        loadSir = LoadSir.getDefault().register(view) {
        }

        // Connects the error page's retry button to onClickReload, which does nothing unless a
        // subclass overrides it.
        loadSir.setCallBack(ErrorCallback::class.java) { context, view ->
            view.findViewById<View>(R.id.btn_retry).setOnClickListener {
                onClickReload()
            }
        }
    }

    open fun onClickReload(){}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is PageControlListener) {
            pageControlListener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        pageControlListener = null
    }

    override fun onResume() {
        super.onResume()
        tryLoadData()
    }

    private fun tryLoadData() {
        if (!isDataLoaded) {
            // The flag is set before onLazyLoad runs, so later resumes skip loading until
            // onDestroyView resets it.
            isDataLoaded = true
            onLazyLoad()
        }
    }

    fun showToast(msg: String) {
        // requireActivity throws when the fragment is not attached, so isAdded is checked first.
        if (!isAdded||requireActivity().isFinishing) {
            return
        }

        // Posting to the UI thread lets background threads call showToast.
        requireActivity().runOnUiThread {
            ToastUtils.show(requireActivity(),msg)
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
        isViewCreated = false
        isDataLoaded = false
        _binding = null
        EventBusHelper.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(eventInfo: EventInfo) {
    }


    interface PageControlListener {
        fun goToNextPage(
            status: String,
            needUpdate: Boolean,
            needFinish: Boolean = false,
            onError: (String) -> Unit = {},
        )

        fun goToPreviousPage()
    }


}
