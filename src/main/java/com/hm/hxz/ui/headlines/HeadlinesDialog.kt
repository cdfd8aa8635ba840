/*
 * Shows the dialog for posting a headline or grabbing one at a price, and sends it through
 * HeadlinesPresenter. The caller sets the mode with setGrab and the price with setGoldPerHeadline
 * before showing it. onViewCreated then fills the header from those fields and the wallet balance,
 * and wires the buttons and the text counter. Views are looked up through a lazily built
 * id-to-view cache, which is emptied in onDestroyView. After a successful publish,
 * onPublishSuccess closes the dialog and updates the local gold balance.
 */
package com.hm.hxz.ui.headlines

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.hm.hxz.presenter.headlines.HeadlinesPresenter
import com.hm.hxz.presenter.headlines.HeadlinesView
import com.hm.hxz.base.fragment.BaseMvpDialogFragment
import com.hm.hxz.utils.ClickDebounce
import com.hm.hxz.utils.PageNavigator
import com.hm.yuanwei.R
import com.pelridor.erban.ResourceIds
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.xchat_core.pay.IPayCore
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.util.util.ToastHelper

/**
 * 抢头条和上头条 dialog
 */
@CreatePresenter(presenterClass = HeadlinesPresenter::class)
class HeadlinesDialog : BaseMvpDialogFragment<HeadlinesView, HeadlinesPresenter>(), View.OnClickListener, HeadlinesView {

    companion object {
        fun newInstance(): HeadlinesDialog = HeadlinesDialog()
    }

    //记录是否是抢头条
    private var grab: Boolean = false
    //记录每条头条价格
    private var goldPerHeadline: Int = 0
    //记录设置的价格是否未超过1000
    private var isWithinLimit: Boolean = false
    
    // View引用缓存
    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.dialog)
    }

    fun setGrab(grab: Boolean) {
        this.grab = grab
    }

    /**
     * The price is capped at 1000: 1500 stores 1000 with isWithinLimit false, and 800 stores 800
     * with isWithinLimit true.
     */
    fun setGoldPerHeadline(goldPerHeadline: Int) {
        if (goldPerHeadline > 1000) {
            this.goldPerHeadline = 1000
        } else {
            this.goldPerHeadline = goldPerHeadline
        }
        this.isWithinLimit = goldPerHeadline <= 1000
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Both `!!` operators throw if the fragment has no dialog or window at this point.
        val window = dialog!!.window!!

        // Passing the content view as the parent gives the inflated root its layout params, while
        // attachToRoot false leaves adding the view to the fragment.
        val view = inflater.inflate(R.layout.dialog_hxz_grad_or_make_headlines, window.findViewById<ViewGroup>(android.R.id.content), false)
        isCancelable = true

        window.decorView.setPadding(0, 0, 0, 0)
        // A colour of 0 is fully transparent, so only the layout's own background is drawn.
        window.setBackgroundDrawable(ColorDrawable(0))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both steps read views through getCachedView, which needs the hierarchy that getView()
        // returns, so they cannot run any earlier.
        refreshHeader()
        bindListeners()
    }

    private fun refreshHeader() {
        // A missing view makes this cast throw instead of returning null. The same image also
        // serves as the submit button in bindListeners.
        val ivDialog = getCachedView(ResourceIds.ViewIds.iv_make_headlines_dialog) as ImageView
        if (grab) {
            ivDialog.setImageResource(R.drawable.hxz_ic_grab_headlines_dialog)
        } else {
            ivDialog.setImageResource(R.drawable.hxz_ic_make_headlines_dialog)
        }
        val tvTitle = getCachedView(ResourceIds.ViewIds.tv_headlines_title) as TextView
        tvTitle.text = if (grab) "我要抢头条" else "我要上头条"
        val tvCurrent = getCachedView(ResourceIds.ViewIds.tv_current_gold) as TextView
        // Shows the price after the 1000 cap.
        tvCurrent.text = "${goldPerHeadline}金币/条"
        val goldNum = CoreManager.getCore(IPayCore::class.java).goldNum
        val tvGold = getCachedView(ResourceIds.ViewIds.tv_gold_number) as TextView
        // The balance is read once, when the view is created. It does not update while the dialog
        // stays open.
        tvGold.text = getString(R.string.charge_gold, goldNum)
    }

    private fun bindListeners() {
        val ivRule = getCachedView(ResourceIds.ViewIds.iv_headlines_rule) as ImageView
        ivRule.setOnClickListener(this)
        val ivRecharge = getCachedView(ResourceIds.ViewIds.iv_recharge) as ImageView
        ivRecharge.setOnClickListener(this)
        val ivSubmit = getCachedView(ResourceIds.ViewIds.iv_make_headlines_dialog) as ImageView
        ivSubmit.setOnClickListener(this)
        val etContent = getCachedView(ResourceIds.ViewIds.et_headlines_content) as EditText
        etContent.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                // Rewrites the counter on every edit: five characters show "5/36" and an empty
                // field shows "0/36".
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (!TextUtils.isEmpty(s)) {
                        val tvTag = getCachedView(ResourceIds.ViewIds.tv_content_tag) as TextView
                        tvTag.text = s.length.toString() + "/36"
                    } else {
                        val tvTag = getCachedView(ResourceIds.ViewIds.tv_content_tag) as TextView
                        tvTag.text = "0/36"
                    }
                }

                override fun afterTextChanged(s: Editable) {

                }
            })
    }

    override fun onClick(v: View?) {
        // Fast repeated taps are ignored before the id is checked, so one burst of taps cannot
        // publish twice.
        if (ClickDebounce.isFastDoubleClick()) {
            return
        }
        when (v?.id) {
            R.id.iv_headlines_rule -> {
                //点击头条规则
                HeadlinesRuleDialog.newInstance().show(childFragmentManager, "HeadlinesRuleDialog")
            }
            R.id.iv_make_headlines_dialog -> {
                // 点击上头条与抢头条
                val etContent = getCachedView(ResourceIds.ViewIds.et_headlines_content) as EditText
                val content = etContent.text.toString().trim()
                if (TextUtils.isEmpty(content)) {
                    ToastHelper.showShort("请输入头条内容")
                    return
                }
                // Sends mode 2 for grab and 1 for post, with the capped price and the trimmed
                // text. Text that is empty after trimming was rejected above with a toast.
                mvpPresenter.publish(if (grab) 2 else 1, goldPerHeadline, content)
            }
            R.id.iv_recharge -> {
                PageNavigator.openWallet(context)
            }
        }
    }

    override fun showToast(message: String) {
        ToastHelper.showShort(message)
    }

    override fun onPublishSuccess(amount: Int) {
        dismiss()
        // Deducts the spent amount locally first, then asks for fresh wallet information.
        CoreManager.getCore(IPayCore::class.java).minusGold(amount)
        CoreManager.getCore(IPayCore::class.java).getCurrentWalletInfo()
    }
    
    /**
     * 清理View缓存
     */
    fun clearViewCache() {
        viewCache?.clear()
    }
    
    /**
     * 获取View并缓存，避免重复findViewById
     */
    fun getCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        
        // A null entry counts as a miss, so an id that was not found is looked up again on every
        // call.
        var view = viewCache!![viewId]
        if (view == null) {
            view = getView()?.findViewById(viewId)
            viewCache!![viewId] = view
        }
        
        return view
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here stops a recreated view from getting references into the destroyed
        // hierarchy.
        clearViewCache()
    }
}
