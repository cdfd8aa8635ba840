/*
 * Builds parameter maps for charge and payment requests and sends them through the shared
 * HttpCallbacks instance, handing each response only to the caller's callback. Every method starts
 * from RequestParams.getDefaultParams and adds its own fields. The list fetches read the cached
 * login user and leave out the user field when none is cached. The payment methods read the ticket
 * and uid from the auth core on each call. Optional string arguments are added only when they are
 * not the empty string. The two list fetches use GET and all other calls use POST. The model keeps
 * no state between calls.
 */
package com.hm.hxz.ui.me.wallet.model

import android.app.Activity
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.manager.BaseMvpModel
import com.pelridor.xchat_core.user.IUserCore
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.util.RequestParams

class ChargeModel : BaseMvpModel() {

    fun fetchChargeList(callBack: HttpCallbacks.ResponseCallback<*>) {
        val map = RequestParams.getDefaultParams().apply {
            // channelType is always "1"; erbanNo is added only when a cached user exists, so a
            // logged-out request goes without it.
            this["channelType"] = "1"
            if (CoreManager.getCore(IUserCore::class.java).cacheLoginUserInfo != null) {
                // The core is looked up again and dereferenced with !!, so this relies on the
                // cached user not turning null between the check and this read.
                val cacheLoginUserInfo = CoreManager.getCore<IUserCore>(IUserCore::class.java).cacheLoginUserInfo!!
                this["erbanNo"] = cacheLoginUserInfo.erbanNo.toString()
            }
        }
        HttpCallbacks.getInstance().get(UriProvider.Pay.getChargeList(), map, callBack)
    }


    /**
     * Same pattern as fetchChargeList, but it sends uid instead of erbanNo and sets no
     * channelType.
     */
    fun fetchCustomChargeList(callBack: HttpCallbacks.ResponseCallback<*>) {
        val map = RequestParams.getDefaultParams().apply {
            if (CoreManager.getCore(IUserCore::class.java).cacheLoginUserInfo != null) {
                val cacheLoginUserInfo = CoreManager.getCore<IUserCore>(IUserCore::class.java).cacheLoginUserInfo!!
                this["uid"] = cacheLoginUserInfo.uid.toString()
            }
        }
        HttpCallbacks.getInstance().get(UriProvider.Pay.getChargeCustomCharge(), map, callBack)
    }

    fun payNowWithAlipay(chargeProdId: String, customAmount: String, callBack: HttpCallbacks.ResponseCallback<*>) {
        // The channel name and type are fixed here; for example, payNowWithAlipay("p1", "") posts
        // payChannel=ipayNow_alipay, payChannelType=12 and resultType=1, with no customAmount.
        applyPayNow(chargeProdId, "ipayNow_alipay", "12", customAmount, callBack)
    }

    /**
     * PayNow充值，customAmount为空时不传该参数
     */
    private fun applyPayNow(chargeProdId: String, payChannel: String, payChannelType: String, customAmount: String, callBack: HttpCallbacks.ResponseCallback<*>) {
        val map = RequestParams.getDefaultParams().apply {
            // The ticket and uid come from the auth core at call time, not from the cached user
            // info that the list fetches use.
            this["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
            this["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
            this["chargeProdId"] = chargeProdId
            this["payChannel"] = payChannel
            this["payChannelType"] = payChannelType
            this["resultType"] = "1"
            // Only the exact empty string is left out; a blank value such as a single space is
            // still sent.
            if ("" != customAmount) {
                this["customAmount"] = customAmount
            }
        }
        HttpCallbacks.getInstance().post(UriProvider.Pay.applyByPayNow(), map, callBack)
    }

    /**
     * Same fields as applyPayNow except payChannelType; here the caller chooses payChannel.
     */
    fun applyZpay(chargeProdId: String, payChannel: String, customAmount: String, callBack: HttpCallbacks.ResponseCallback<*>) {
        val map = RequestParams.getDefaultParams().apply {
            this["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
            this["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
            this["chargeProdId"] = chargeProdId
            this["payChannel"] = payChannel
            this["resultType"] = "1"
            if ("" != customAmount) {
                this["customAmount"] = customAmount
            }
        }
        HttpCallbacks.getInstance().post(UriProvider.Pay.applyByZpay(), map, callBack)
    }

    /**
     * Unlike the other apply methods, it fixes payChannel to alipay_app and sends no resultType.
     */
    fun applyAliPay(chargeProdId: String, customAmount: String, callBack: HttpCallbacks.ResponseCallback<*>) {
        val map = RequestParams.getDefaultParams().apply {
            this["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
            this["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
            this["chargeProdId"] = chargeProdId
            this["payChannel"] = "alipay_app"
            if ("" != customAmount) {
                this["customAmount"] = customAmount
            }
        }
        HttpCallbacks.getInstance().post(UriProvider.Pay.getAliPay(), map, callBack)
    }

    fun applyJoinPay(chargeProdId: String, payChannel: String, customAmount: String, appType: String, callBack: HttpCallbacks.ResponseCallback<*>) {
        val map = RequestParams.getDefaultParams().apply {
            this["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
            this["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
            this["chargeProdId"] = chargeProdId
            this["payChannel"] = payChannel
            this["resultType"] = "1"
            if ("" != customAmount) {
                this["customAmount"] = customAmount
            }
            // appType is left out the same way; for example, customAmount "50" with appType ""
            // sends customAmount=50 and no appType.
            if ("" != appType) {
                this["appType"] = appType
            }
        }
        HttpCallbacks.getInstance().post(UriProvider.Pay.getJoinPay(), map, callBack)
    }

    fun fetchGhId(activity: Activity, callBack: HttpCallbacks.ResponseCallback<*>) {
        val map = RequestParams.getDefaultParams().apply {
            // The package name is the only field added to the defaults; no ticket or uid is sent.
            this["pgName"] = activity.packageName
        }
        HttpCallbacks.getInstance().post(UriProvider.Pay.getGhId(), map, callBack)
    }
}
