/*
 * Shows the first-recharge offer dialog: a three-column grid built from the first config entry's
 * detail list, an exit button, and a button that opens the wallet. When from is "main", it renders
 * the bean passed to the constructor and records the show through ShowDialogCountUtils. Any other
 * value makes it fetch the bean with FirstPayRequest, render it on success and dismiss on error.
 * Views are found through getCachedView, which keeps findViewById results in viewCache until
 * onDestroyView clears it. The constructor values live only in fields, so an instance rebuilt by
 * the system has an empty from and takes the fetch path.
 */
package com.hm.hxz.ui.me.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.hxz.ui.me.dialog.model.FirstPayRequest
import com.hm.hxz.ui.me.dialog.apdpter.FirstPayAdapter
import com.hm.hxz.utils.PageNavigator
import com.hm.hxz.utils.ShowDialogCountUtils
import com.hm.yuanwei.R
import com.pelridor.erban.ResourceIds
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.home.FirstPayBean
import com.pelridor.xchat_framework.http_image.result.ServiceResult

class FirstPayDialog : BaseDialogFragment, View.OnClickListener {

    private val viewCache: HashMap<Int, View?> = HashMap()
    private var payRequest: FirstPayRequest? = null
    private var payBean: FirstPayBean? = null
    private var showCount = 0
    private var uid: String = ""
    private var from: String = ""

    constructor() : super()

    /**
     * Without this constructor, payBean stays null, uid and from stay empty, and count stays 0.
     */
    constructor(data : FirstPayBean, uid : String, count : Int, from:String) {
        this.payBean = data
        this.showCount = count
        this.uid = uid
        this.from = from
    }

    fun showDialog(fragmentManager: FragmentManager) {
        this.show(fragmentManager, "FirstPayDialog")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Requires the fragment to be shown as a dialog through show, since dialog is null
        // otherwise and the non-null assertion throws.
        val window = dialog!!.window
        // The window content view is passed only for layout params (attach is false); the
        // DialogFragment attaches the returned view itself.
        val view = inflater.inflate(
                R.layout.dialog_first_pay,
                window?.findViewById<ViewGroup>(
                        R.id.content),
                false
        )
        // The transparent background and zero decor padding let the layout draw its own edges.
        // setLayout(-1, -2) means full width and wrap-content height, centred on screen.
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
        if (from != "main"){
            payRequest = FirstPayRequest()
        }
        (getCachedView(ResourceIds.ViewIds.iv_first_pay_exit) as ImageView).setOnClickListener(this)
        (getCachedView(ResourceIds.ViewIds.iv_first_pay_btn) as ImageView).setOnClickListener(this)

        if (from != "main") {
            // A response that is not a success shows nothing and leaves the dialog open with an
            // empty grid; only an exception dismisses it.
            payRequest?.execute(object : HttpCallbacks.ResponseCallback<ServiceResult<FirstPayBean>>() {

                override fun onResponse(response: ServiceResult<FirstPayBean>) {
                    if (response.isSuccess) {
                        showPayList(response.data)
                    }
                }

                override fun onError(exception: Exception?) {
                    this@FirstPayDialog.dismiss()
                }
            })
        } else {
            payBean?.let {
                showPayList(it)
            }
        }
    }

    private fun showPayList(data: FirstPayBean) {
        // The network callback can arrive after the view is destroyed, when every cached lookup
        // would return null and the casts below would throw.
        if (view == null) return
        val layoutManager = GridLayoutManager(activity, 3)
        (getCachedView(ResourceIds.ViewIds.rv_dialog_first_pay) as RecyclerView).layoutManager = layoutManager
        // config[0] throws on an empty config list; the catch turns that, or any adapter failure,
        // into a dismissal instead of an empty dialog.
        try {
            val payList = data.config[0].detailList
            val listAdapter = FirstPayAdapter(R.layout.item_first_pay, payList)
            (getCachedView(ResourceIds.ViewIds.rv_dialog_first_pay) as RecyclerView).adapter = listAdapter
            // The show is recorded only after the adapter is set, so a dialog closed by the catch
            // is not counted, and only the "main" path counts.
            if (from == "main") {
                ShowDialogCountUtils.recordShow(uid, showCount)
            }
        } catch (e: Exception) {
            this@FirstPayDialog.dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_first_pay_exit -> {
                dismiss()
            }
            R.id.iv_first_pay_btn -> {
                PageNavigator.openWallet(activity)
                this@FirstPayDialog.dismiss()
            }
        }
    }

    /**
     * Returns null while the fragment has no view. A missing id stores null, which reads back as a
     * miss, so that lookup is tried again on the next call.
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
     * Clearing the cache stops views from a destroyed hierarchy being returned after the view is
     * created again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
