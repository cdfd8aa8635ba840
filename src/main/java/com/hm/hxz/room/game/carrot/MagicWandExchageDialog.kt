/*
 * Shows the user's gold balance and magic wand count in a bottom-anchored dialog and lets them
 * exchange gold for wands. Balances come from the pay core's current wallet info at start and from
 * pay-core wallet events afterwards, all routed through updateWalletInfo. Confirm checks the typed
 * amount against the stored balance at 20 coins per wand, then posts uid, ticket and amount to the
 * exchange endpoint. Views are looked up through a lazy id cache that is cleared when the view is
 * destroyed, together with the core-client and layout-listener teardown.
 */
package com.hm.hxz.room.game.carrot

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.hxz.ui.widget.SimpleTextWatcher
import com.hm.hxz.utils.PageNavigator
import com.hm.hxz.utils.WindowAdjustPanHelper
import com.hm.yuanwei.R
import com.pelridor.erban.ResourceIds
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.erban.libcommon.net.http.HttpCallbacks.ResponseCallback
import com.pelridor.erban.libcommon.widget.DrawableTextView
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.pay.IPayCore
import com.pelridor.xchat_core.pay.IPayCoreClient
import com.pelridor.xchat_core.pay.bean.WalletInfo
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.util.RequestParams
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.pelridor.xchat_framework.util.util.ToastHelper

class MagicWandExchageDialog : BaseDialogFragment(), View.OnClickListener {

    /**
     * Last known gold balance, read by the confirm check; it stays 0.0 until wallet info arrives,
     * so any positive amount is refused before then.
     */
    private var goldCoins: Double = 0.0
    private var magicWandNum: Int = 0
    /**
     * Built in onViewCreated around rl_main and bottomView; its layout listener is added there and
     * removed in onDestroyView.
     */
    private var bottomViewHelper: WindowAdjustPanHelper? = null
    /**
     * Created lazily by getCachedView and emptied by clearViewCache, keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val window = dialog!!.window
        // The window content view is passed only for layout params; the view is not attached here
        // because the dialog attaches what this method returns.
        val view = inflater.inflate(R.layout.dialog_hxz_protect_carrot_exchage_magic_wand, window!!.findViewById(android.R.id.content), false)
        setCancelable(true)
        // Zero decor padding and a transparent background let the full-screen layout reach the
        // window edges, with content anchored to the bottom.
        window.decorView.setPadding(0, 0, 0, 0)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window.setGravity(Gravity.BOTTOM)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registration is paired with removeClient in onDestroyView, so wallet events only update
        // views while they exist.
        CoreManager.addClient(this)
        (getCachedView(ResourceIds.ViewIds.iv_close) as ImageView?)!!.setOnClickListener(this)
        (getCachedView(ResourceIds.ViewIds.tv_confirm) as TextView?)!!.setOnClickListener(this)
        (getCachedView(ResourceIds.ViewIds.iv_recharge) as ImageView?)!!.setOnClickListener(this)
        (getCachedView(ResourceIds.ViewIds.rl_main) as RelativeLayout?)!!.setOnClickListener(this)
        (getCachedView(ResourceIds.ViewIds.ll_content) as LinearLayout?)!!.setOnClickListener(this)
        // Created after the listeners so rl_main and bottomView are already in the cache.
        bottomViewHelper = WindowAdjustPanHelper(getCachedView(ResourceIds.ViewIds.rl_main) as ViewGroup, getCachedView(ResourceIds.ViewIds.bottomView)!!)
        bottomViewHelper?.addLayoutListener()
        (getCachedView(ResourceIds.ViewIds.et_num) as EditText?)!!.addTextChangedListener(object : SimpleTextWatcher() {
            // Clearing a lone "0" stops a zero from being the first digit typed.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // A lone "0" is not a valid amount, clear it
                val et_num = getCachedView(ResourceIds.ViewIds.et_num) as EditText?
                if ("0" == et_num!!.text.toString()) {
                    (getCachedView(ResourceIds.ViewIds.et_num) as EditText?)!!.setText("")
                }
            }
        })
        val payCore = CoreManager.getCore(IPayCore::class.java)
        // Seeds the display from cached wallet data; a null wallet leaves the defaults of 0.
        updateWalletInfo(payCore!!.currentWalletInfo)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        bottomViewHelper?.removeLayoutListener()
        CoreManager.removeClient(this)
        clearViewCache()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // rl_main is the full-screen backdrop, so a tap outside the content dismisses;
            // ll_content has its own listener but no branch here, so taps on the content are
            // consumed without closing.
            R.id.iv_close, R.id.rl_main -> {
                dismiss()
            }
            R.id.iv_recharge -> {
                PageNavigator.openWallet(activity)
            }
            R.id.tv_confirm -> {
                val numView = getCachedView(ResourceIds.ViewIds.et_num) as EditText?
                val num = numView!!.text.toString().trim()
                // The trimmed text is checked first so an empty field never reaches toInt.
                if (num.isEmpty()) {
                    ToastHelper.showShort("请输入数量")
                    return
                }
                // Each magic wand costs 20 gold coins
                if (num.toInt() * 20 > goldCoins) {
                    ToastHelper.showShort("金币数量不足")
                    return
                }
                submitExchange(num)
            }
        }
    }

    /**
     * The amount is sent as the trimmed text that was validated, alongside the current uid and
     * ticket.
     */
    private fun submitExchange(num: String) {
        val mRequestParams = RequestParams.getDefaultParams()
        val authCore = CoreManager.getCore(IAuthCore::class.java)
        mRequestParams.put("uid", authCore!!.currentUid.toString())
        val authCoreTicket = CoreManager.getCore(IAuthCore::class.java)
        mRequestParams.put("ticket", authCoreTicket!!.ticket)
        mRequestParams.put("amount", num)
        HttpCallbacks.getInstance().doRequest(UriProvider.ProtectCarrot.purseFairyStick(), mRequestParams, ExchangeCallback())
    }

    /**
     * A private nested class, not inner, so it holds no reference to the dialog and can only show
     * toasts and ask the pay core for fresh data.
     */
    private class ExchangeCallback : ResponseCallback<ServiceResult<String>>() {
        override fun onResponse(response: ServiceResult<String>?) {
            handleExchangeResponse(response!!)
        }

        override fun onError(e: Exception) {
            ToastHelper.showShort("兑换能源失败")
        }

        private fun handleExchangeResponse(response: ServiceResult<String>) {
            // On success the counts are not edited locally; the dialog changes only when a wallet
            // event delivers new data.
            if (response.isSuccess) {
                val payCore = CoreManager.getCore(IPayCore::class.java)
                val auth = CoreManager.getCore(IAuthCore::class.java)
                payCore!!.getWalletInfo(auth!!.currentUid)

                ToastHelper.showShort("兑换能源成功")
            } else {
                ToastHelper.showShort("兑换能源失败")
            }
        }
    }

    /**
     * A null wallet is ignored, so earlier values stay on screen; gold is formatted through the
     * gold_num_text string resource.
     */
    private fun updateWalletInfo(walletInfo: WalletInfo?) {
        if (walletInfo != null) {
            goldCoins = walletInfo.goldNum
            (getCachedView(ResourceIds.ViewIds.tv_carrot_num) as DrawableTextView?)!!.text = context!!.getString(R.string.gold_num_text, goldCoins)
            magicWandNum = walletInfo.fairyStickNum
            (getCachedView(ResourceIds.ViewIds.tv_magic_wand_num) as TextView?)!!.text = magicWandNum.toString()
        }
    }



    /**
     * Both wallet events take the same path, so a fetch result and a change notice update the
     * display the same way.
     */
    @CoreEvent(coreClientClass = IPayCoreClient::class)
    fun onGetWalletInfo(walletInfo: WalletInfo?) {
        updateWalletInfo(walletInfo)
    }

    @CoreEvent(coreClientClass = IPayCoreClient::class)
    fun onWalletInfoUpdate(walletInfo: WalletInfo?) {
        updateWalletInfo(walletInfo)
    }

    /**
     * On a miss it searches the root view and stores the result; before the view exists or after
     * it is gone it returns null without caching, and a stored null triggers a fresh lookup next
     * time.
     */
    fun getCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId]
        if (view == null) {
            val rootView = getView() ?: return null
            view = rootView.findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    /**
     * Run from onDestroyView so a later view instance never receives views from the old hierarchy.
     */
    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }
}
