/*
 * Runs the two network steps of phone verification for a PhoneBindView: asking the server to text
 * a code to a phone number, then submitting that code with the signed-in user's uid, ticket and
 * access token. Both start from RequestParams.getDefaultParams(), send through the HttpCallbacks
 * singleton and hand the ServiceResult to the view. Success goes to onSendCodeSuccess or
 * onVerifySuccess, and a server message or exception text goes to showError. The presenter keeps
 * no state between the calls, so the view must call sendSmsCode and then checkSmsCode itself.
 */
package com.hm.hxz.ui.me.setting.presenter

import android.content.Context
import com.hm.hxz.ui.me.setting.view.PhoneBindView
import com.pelridor.erban.libcommon.base.BasePresenter
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.util.RequestParams
import com.pelridor.xchat_framework.http_image.result.ServiceResult

/**
 * <p>
 * 手机验证
 * <p>
 */
class PhoneBindPresenter : BasePresenter<PhoneBindView>() {

    fun checkSmsCode(phone: String, smsCode: String) {
        val map = RequestParams.getDefaultParams()
        // The uid is turned into text by the string template before it goes into the parameter
        // map.
        map["uid"] = "${CoreManager.getCore(IAuthCore::class.java).currentUid}"
        map["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        val currentAccount = CoreManager.getCore(IAuthCore::class.java).currentAccount
        map["access_token"] = currentAccount.access_token
        map["phone"] = "${phone}"
        map["smsCode"] = smsCode
        // Sent as a POST to the address from UriProvider.cancellation(). Only isSuccess and
        // message are read from the result.
        HttpCallbacks.getInstance().post(UriProvider.cancellation(), map, object : HttpCallbacks.ResponseCallback<ServiceResult<String>>() {
            override fun onResponse(result: ServiceResult<String>?) {
                handleResult(result)
            }

            override fun onError(e: Exception?) {
                mMvpView!!.showError(e!!.message.toString())
            }

            private fun handleResult(result: ServiceResult<String>?) {
                // A null result is still reported, so the view always gets exactly one callback
                // from this request.
                if (result == null) {
                    mMvpView!!.showError("数据异常")
                    return
                }
                if (result.isSuccess) {
                    mMvpView!!.onVerifySuccess()
                } else {
                    mMvpView!!.showError(result.message)
                }
            }
        })
    }

    fun sendSmsCode(phone: String, context: Context) {
        val map = RequestParams.getDefaultParams()
        map["phone"] = phone
        map["type"] = "6"
        map["phoneCode"] = "示例平台"
        // Sent as a GET, unlike the code check. The result type is a wildcard because its data is
        // never read.
        HttpCallbacks.getInstance().get(UriProvider.getNewSMSCode(), map, object : HttpCallbacks.ResponseCallback<ServiceResult<*>>() {
            override fun onResponse(result: ServiceResult<*>?) {
                handleResult(result)
            }

            override fun onError(e: Exception) {
                mMvpView!!.showError(e.message.toString())
            }

            private fun handleResult(result: ServiceResult<*>?) {
                // A null result gives the view no callback at all, so the view will not hear back
                // in that case.
                if (result != null) {
                    if (result.isSuccess) {
                        mMvpView!!.onSendCodeSuccess()
                    } else {
                        mMvpView!!.showError(result.message)
                    }
                }
            }
        })
    }
}
