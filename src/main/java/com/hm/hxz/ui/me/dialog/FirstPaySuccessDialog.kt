/*
 * Shows the dialog that follows a successful first recharge: a three-column grid of the items in a
 * NotificationFirstPayBean, plus three actions. The first opens the wallet, the second closes the
 * dialog, and the third opens a web page whose URL is stored under the "drawActUrl" preference.
 * onViewCreated checks the bean, reveals the go-to-pay link and the vw view only when an item
 * needs them, wires the clicks, then fills the grid. Views are found through the same per-id cache
 * used by the other dialogs, which is cleared in onDestroyView.
 */
package com.hm.hxz.ui.me.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.hxz.ui.me.dialog.apdpter.FirstPaySuccessAdapter
import com.hm.hxz.ui.web.CommonWebViewActivity
import com.hm.hxz.utils.PageNavigator
import com.hm.yuanwei.R
import com.pelridor.erban.ResourceIds
import com.pelridor.xchat_core.im.custom.bean.NotificationFirstPayBean
import com.pelridor.xchat_framework.util.util.SpUtils

class FirstPaySuccessDialog : BaseDialogFragment, View.OnClickListener {

    private val viewCache: HashMap<Int, View?> = HashMap()

    private var payBean: NotificationFirstPayBean? = null

    constructor() : super()

    /**
     * The bean is held only in a field, so after system recreation payBean is null and
     * onViewCreated dismisses the dialog.
     */
    constructor(data: NotificationFirstPayBean) {
        this.payBean = data
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val window = dialog!!.window
        val view = inflater.inflate(
                R.layout.dialog_first_pay_success,
                window?.findViewById<ViewGroup>(
                        R.id.content),
                false
        )
        window?.let {
            val decorView = it.decorView
            decorView.setPadding(0, 0, 0, 0)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setLayout(-1, -2)
            it.setGravity(Gravity.CENTER)
        }
        setCancelable(true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The early return keeps the rest of setup from dereferencing the null bean. A dismissed
        // dialog gets no listeners and no grid.
        if (payBean == null) {
            dismiss()
            return
        }
        // The loop stops at the first item with giftType 1, because both views get the same
        // setting. For gift types [2, 1, 1], both views become visible at the second item. With no
        // match, this code leaves their visibility as the layout defines it.
        for (index in payBean!!.data) {
            if (index.giftType == 1) {
                (getCachedView(ResourceIds.ViewIds.tv_dialog_first_pay_gotopay) as TextView).visibility = View.VISIBLE
                // The non-null assertion throws if the layout has no view with this id.
                getCachedView(ResourceIds.ViewIds.vw)!!.visibility = View.VISIBLE
                break
            }
        }

        (getCachedView(ResourceIds.ViewIds.tv_dialog_first_pay_success) as TextView).setOnClickListener(this)
        (getCachedView(ResourceIds.ViewIds.iv_first_pay_success_exit) as ImageView).setOnClickListener(this)
        (getCachedView(ResourceIds.ViewIds.tv_dialog_first_pay_gotopay) as TextView).setOnClickListener(this)

        payBean?.let {
            showGiftList(it)
        }
    }

    private fun showGiftList(list: NotificationFirstPayBean) {
        val layoutManager = GridLayoutManager(activity, 3)
        (getCachedView(ResourceIds.ViewIds.rv_dialog_first_pay_success) as RecyclerView).layoutManager = layoutManager
        // Items use the item_limit_time row layout, the same one LimitedTimePayDialog uses.
        val listAdapter = FirstPaySuccessAdapter(R.layout.item_limit_time, list.data)
        (getCachedView(ResourceIds.ViewIds.rv_dialog_first_pay_success) as RecyclerView).adapter = listAdapter
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_dialog_first_pay_success -> {
                PageNavigator.openWallet(activity)
                this@FirstPaySuccessDialog.dismiss()
            }
            R.id.iv_first_pay_success_exit -> {
                dismiss()
            }
            R.id.tv_dialog_first_pay_gotopay -> {
                // The URL is read from preferences at click time, so a later change to
                // "drawActUrl" takes effect without rebuilding the dialog.
                CommonWebViewActivity.start(activity, SpUtils.getPref(activity, "drawActUrl", "").toString())
                dismiss()
            }
        }
    }

    /**
     * Lookups are cached per id and return null while the fragment has no view. A null result is
     * retried on the next call, because it reads back as a miss.
     */
    private fun getCachedView(id: Int): View? {
        var `view` = viewCache.get(id)
        if (`view` == null) {
            val rootView = this.view ?: return null
            `view` = rootView.findViewById(id)
            viewCache[id] = `view`
        }
        return `view`
    }

    private fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Clearing the cache here stops views from the destroyed hierarchy being handed out if the
     * view is created again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
