/*
 * Shows a centered, full-width dialog after a first payment: a grid of the reward gifts, a line
 * with the first entry's draw count and gift name, and three buttons that open the wallet, close
 * the dialog, or open the draw web page. The bean is held only in a field set by the second
 * constructor, so with the no-argument constructor it stays null and the grid is skipped.
 * onCreateView styles the window, and onViewCreated wires the clicks to onClick and fills the
 * content. Every view lookup goes through findCachedView, which keeps found views per id until
 * onDestroyView clears the map.
 */
package com.hm.hxz.ui.me.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.hxz.ui.me.dialog.apdpter.PaySuccessNoticeAdapter
import com.hm.hxz.ui.web.CommonWebViewActivity
import com.hm.hxz.utils.PageNavigator
import com.hm.yuanwei.R
import com.pelridor.erban.ResourceIds
import com.pelridor.xchat_core.im.custom.bean.NotificationFirstPayBean
import com.pelridor.xchat_core.im.custom.bean.NotificationFirstPayDataBean
import com.pelridor.xchat_framework.util.util.SpUtils

class PaySuccessNotliceDialog : BaseDialogFragment, View.OnClickListener {
    private var bean: NotificationFirstPayBean? = null

    constructor()

    @SuppressLint("ValidFragment")
    constructor(bean: NotificationFirstPayBean) : this() {
        this.bean = bean
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog!!.window.let {
            // The window's content view is passed only to supply layout params; the false flag
            // leaves the inflated view unattached, because the dialog attaches the returned view
            // itself.
            val view = inflater.inflate(
                R.layout.dialog_pay_success, it?.findViewById<ViewGroup>(R.id.content)
                , false
            )
            if (it != null) {
                it.decorView.setPadding(0, 0, 0, 0)
                // A transparent window background and zero decor padding leave only the layout's
                // own drawing visible.
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                it.setGravity(Gravity.CENTER)
            }
            isCancelable = true
            return view

        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All three clickable views share this fragment as listener, and onClick tells them apart
        // by id.
        findCachedView(ResourceIds.id.tv_dialog_pay_success)!!.setOnClickListener(this)
        findCachedView(ResourceIds.id.iv_pay_success_exit)!!.setOnClickListener(this)
        findCachedView(ResourceIds.id.tv_dialog_pay_gotopay)!!.setOnClickListener(this)

        bean?.let {
            showGiftList(it)
        }
        // If bean is null, data is empty, or its first element is another type, the exception is
        // swallowed and the text keeps its layout value. For example, giftNum 3 and a gift name X
        // give "3次【X】抽奖机会", with the count and the rest in two font colors.
        try {
            findCachedView(ResourceIds.id.tv_dialog_pay_content)!!.let {
                it as TextView
                it.text = Html.fromHtml("<font color=\"#AD2AFF\">" +
                        (bean!!.data[0] as NotificationFirstPayDataBean).giftNum + "次</font>" +
                        "<font color=\"#ffffff\">" + "【" + (bean!!.data[0] as NotificationFirstPayDataBean).giftName + "】抽奖机会</font>")

            }
        } catch (e: java.lang.Exception) {
        }
    }

    private fun showGiftList(bean: NotificationFirstPayBean) {
        try {
            // The span count equals the number of gifts, so all of them sit on one row; 3 gifts
            // give 3 columns. An empty list gives a span count of 0, which GridLayoutManager
            // rejects, and the catch then dismisses the dialog.
            val gridLayoutManager = GridLayoutManager(activity, bean!!.data.size)
            findCachedView(ResourceIds.id.rv_dialog_pay_success)!!.let {
                it as RecyclerView
                it.layoutManager = gridLayoutManager
            }
            val adapter = PaySuccessNoticeAdapter(R.layout.item_pay_success, bean!!.data)
            findCachedView(ResourceIds.id.rv_dialog_pay_success)!!.let {
                it as RecyclerView
                it.adapter = adapter
            }
        } catch (e: Exception) {
            dismiss()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_dialog_pay_success -> {//充值
                PageNavigator.openWallet(activity)
                dismiss()
            }
            R.id.iv_pay_success_exit -> {//退出
                dismiss()
            }
            // The draw page URL is read from preferences under the key drawActUrl.
            R.id.tv_dialog_pay_gotopay -> {
                //充值弹窗进入抽奖活动
                CommonWebViewActivity.start(
                    activity,
                    SpUtils.getPref(activity, "drawActUrl", "").toString()
                )
                dismiss()
            }

        }
    }

    private var viewCache: java.util.HashMap<Int, View>? = null

    /**
     * Returns null while the fragment has no view. Only non-null results are stored, so a missed
     * id is looked up again on the next call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = java.util.HashMap()
        }
        var v: View? = viewCache!![id]
        if (v == null) {
            v = view?.findViewById(id) ?: return null
            viewCache!![id] = v
        }
        return v
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Clearing the map here keeps views from a destroyed hierarchy from being handed out after the
     * view is created again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
