/*
 * Edits a title text with an on/off flag and shows a business card with its own on/off flag,
 * inside a FragmentCopyWriting parent that holds the shared current content and card. On lazy load
 * it copies the parent's state into the views, or fetches the default card from the network when
 * the parent has no card name. User changes such as pressed switches, text edits while switch1 is
 * on, or a new card all call refresh, which rebuilds TitleInfo and CardInfo from the visible texts
 * and hands them to the parent's onInfoChange. The two JSON getters serialize the current state
 * with "1"/"0" flags. Several methods cast parentFragment to FragmentCopyWriting, so the fragment
 * must be hosted by it.
 */
package com.aliyun.svideo.editor.fragment.card

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.aliyun.svideo.base.callback.ErrorCallback
import com.aliyun.svideo.editor.VideoCreateNetHelper
import com.aliyun.svideo.editor.base.BaseFragment
import com.aliyun.svideo.editor.bean.CardInfo
import com.aliyun.svideo.editor.bean.TitleInfo
import com.aliyun.svideo.editor.databinding.FragmentCardBinding
import com.aliyun.svideo.editor.fragment.FragmentCopyWriting
import com.aliyun.svideo.editor.fragment.dialogfragment.AddCardDialogFragment
import com.aliyun.svideo.editor.fragment.dialogfragment.CardListDialogFragment
import com.aliyun.ugsv.common.utils.FastClickUtil
import com.aliyun.ugsv.common.utils.ToastUtil
import com.google.gson.Gson
import com.google.gson.JsonObject

class FragmentCard : BaseFragment<FragmentCardBinding>() {

    private val TAG = "FragmentCard"

    /**
     * Read lazily from the arguments set by newInstance, defaulting to empty; requireArguments
     * throws if no arguments were set.
     */
    private val name: String by lazy { requireArguments().getString("name", "") }
    /**
     * Last card loaded or chosen; null means there is no card, which keeps switch2 from being
     * turned on.
     */
    var cardInfo: CardInfo? = null

    /**
     * Attached in onResume and removed in onPause, so text edits only trigger refresh while the
     * fragment is resumed.
     */
    var textWatcher: TextWatcher? = null
    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCardBinding {
        return FragmentCardBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rlMyCard.setOnClickListener {
            //切换名片
            CardListDialogFragment
                .newInstance()
                .show(childFragmentManager, "CardListDialogFragment")
        }

        // The isPressed check limits refresh to user taps; the programmatic isChecked writes in
        // onLazyLoad and getDefaultCard do not push to the parent here.
        binding.switch1.setOnCheckedChangeListener { compoundButton, checked ->
            if (compoundButton.isPressed) {
                refresh()
            }
        }
        // With no card, a user's attempt to turn the switch on is reverted; the revert re-enters
        // this listener with isChecked false, so it stops there.
        binding.switch2.setOnCheckedChangeListener { buttonView, isChecked ->
            if (cardInfo == null) {
                if (isChecked && buttonView.isPressed) {
                    ToastUtil.showToast(context, "暂无名牌")
                    binding.switch2.isChecked = false
                }
            } else {
                if (buttonView.isPressed) {
                    refresh()
                }
            }

        }
        //添加SV名片
        binding.ivAddCard.setOnClickListener {
            // Ignores rapid repeat taps so only one add dialog opens.
            if (FastClickUtil.isFastClick()) return@setOnClickListener
            val dialogFragment = AddCardDialogFragment.newInstance()
            dialogFragment.setListener(object : AddCardDialogFragment.BusinessCardListener {
                override fun onSave() {
                    // Fetches the default card only when none is loaded yet, so an existing card
                    // is not replaced.
                    if (cardInfo == null) getDefaultCard()
                }
            })

            dialogFragment.show(childFragmentManager, "BusinessCardDialog")
        }
        // Sets up the loading, success and error states that loadSir switches between.
        setupLoadService(binding.container)
    }

    override fun onResume() {
        super.onResume()
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Edits made while switch1 is off are not pushed; refresh picks up the current
                // text on the next switch tap.
                if (binding.switch1.isChecked) refresh()
            }

        }
        binding.etContent.addTextChangedListener(textWatcher)
    }

    override fun onPause() {
        super.onPause()
        if (null != textWatcher) {
            binding.etContent.removeTextChangedListener(textWatcher)
        }

    }

    /**
     * Builds a new local CardInfo from the displayed texts rather than the cardInfo field, so the
     * parent receives what is on screen. For example, with switch1 on and text "  hi ", the title
     * gets content "hi" and flag "1".
     */
    private fun refresh() {

        val titleInfo = TitleInfo()
        titleInfo.content = binding.etContent.text.trim().toString()
        if (binding.switch1.isChecked) {
            titleInfo.flag = "1"
        } else {
            titleInfo.flag = "0"
        }

        val cardInfo = CardInfo()
        cardInfo.name = binding.tvName.text.trim().toString()
        cardInfo.infoOne = binding.tvIntro1.text.trim().toString()
        cardInfo.infoTwo = binding.tvIntro2.text.trim().toString()
        cardInfo.infoThree = binding.tvIntro3.text.trim().toString()

        if (binding.switch2.isChecked) {
            cardInfo.flag = "1"
        } else {
            cardInfo.flag = "0"
        }
        (parentFragment as FragmentCopyWriting).onInfoChange(cardInfo, titleInfo)
    }

    /**
     * On success, a non-null "data" object replaces cardInfo with flag "1". If the response has no
     * data and no card was loaded before, the card area is hidden and the add button shown. A
     * request error shows ErrorCallback, from which onClickReload retries.
     */
    fun getDefaultCard() {
        VideoCreateNetHelper.getDefaultCard({
            loadSir.showSuccess()
            val gson = Gson()
            val jsonObject = gson.fromJson(it, JsonObject::class.java)
            if (jsonObject.has("data") && !jsonObject.get("data").isJsonNull) {
                val dataObject = jsonObject.getAsJsonObject("data")
                cardInfo = gson.fromJson(dataObject.toString(), CardInfo::class.java)
                cardInfo!!.flag = "1"
                ToastUtil.showToast(context, "已读取你的默认人设名牌")
            }
            if (cardInfo == null) {
                binding.switch2.isChecked = false
                (parentFragment as FragmentCopyWriting).currCardInfo?.flag = "0"
                binding.llCard.visibility = View.GONE
                binding.ivAddCard.visibility = View.VISIBLE
            } else {
                binding.switch2.isChecked = true
                binding.ivAddCard.visibility = View.GONE
                binding.llCard.visibility = View.VISIBLE
                binding.tvName.text = cardInfo!!.name
                binding.tvIntro1.text = cardInfo!!.infoOne
                binding.tvIntro2.text = cardInfo!!.infoTwo
                binding.tvIntro3.text = cardInfo!!.infoThree
                // Pushes the loaded card to the parent, since the programmatic switch change above
                // does not trigger refresh.
                refresh()
            }

        }, {
            loadSir.showCallback(ErrorCallback::class.java)
        })
    }

    /**
     * switch1 is set before setText, so if the watcher is already attached, the text change sees
     * the restored flag.
     */
    override fun onLazyLoad() {
        Log.d("FragmentSelectCover", "onViewCreated: $name")
        val fragment = parentFragment as FragmentCopyWriting
        if ("1" == fragment.currContent?.flag) {
            binding.switch1.isChecked = true
        } else {
            binding.switch1.isChecked = false
        }
        binding.etContent.setText(fragment.currContent?.content ?: "")
        if ("1" == fragment.currCardInfo?.flag) {
            binding.switch2.isChecked = true
        } else {
            binding.switch2.isChecked = false
        }

        // A missing or empty card name counts as no card and triggers the network fetch.
        val cardName = fragment.currCardInfo?.name ?: ""
        if (cardName.isEmpty()) {
            getDefaultCard()
        } else {
            cardInfo = fragment.currCardInfo
            binding.tvName.text = cardName
            binding.tvIntro1.text = fragment.currCardInfo?.infoOne ?: ""
            binding.tvIntro2.text = fragment.currCardInfo?.infoTwo ?: ""
            binding.tvIntro3.text = fragment.currCardInfo?.infoThree ?: ""
            binding.ivAddCard.visibility = View.GONE
            binding.llCard.visibility = View.VISIBLE
            // Queues showSuccess on the view's message queue instead of calling it immediately.
            binding.tvIntro2.post {
                loadSir.showSuccess()
            }
        }
    }

    override fun onClickReload() {
        super.onClickReload()
        getDefaultCard()
    }

    companion object {
        /**
         * Stores name under the "name" key that the lazy name property reads back.
         */
        fun newInstance(name: String): FragmentCard {
            val args = Bundle()
            val fragment = FragmentCard()
            args.putString("name", name)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Replaces the card and its displayed texts, then refresh sends it to the parent with the
     * current switch2 state.
     */
    fun changeCardInfo(card: CardInfo) {
        cardInfo = card
        binding.tvName.text = card.name
        binding.tvIntro1.text = card.infoOne
        binding.tvIntro2.text = card.infoTwo
        binding.tvIntro3.text = card.infoThree
        refresh()
    }

    /**
     * Produces keys content, flag and styleId. For example, switch1 on with text "hi" gives
     * content "hi" and flag "1".
     */
    fun getContentJsonData(): String {
        val switch = if (binding.switch1.isChecked) ("1") else ("0")
        val content = binding.etContent.text.trim().toString()
        val data = HashMap<String, String>()
        data["content"] = content
        data["flag"] = switch
        data["styleId"] = (parentFragment as FragmentCopyWriting).selectStyleId
        return Gson().toJson(data)
    }

    /**
     * Reads the cardInfo field, not the displayed texts. With no card and switch2 off, the result
     * has flag "0" and empty strings for the four card fields.
     */
    fun getCardJsonData(): String {
        val switch2 = if (binding.switch2.isChecked) ("1") else ("0")
        val data = HashMap<String, String>()
        data["flag"] = switch2
        data["name"] = cardInfo?.name ?: ""
        data["infoOne"] = cardInfo?.infoOne ?: ""
        data["infoTwo"] = cardInfo?.infoTwo ?: ""
        data["infoThree"] = cardInfo?.infoThree ?: ""
        return Gson().toJson(data)
    }
}
