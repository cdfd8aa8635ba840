/*
 * Sends the teen-mode status, teen password, sign and first-pay checks to the server. Each method
 * starts from the default parameters, adds the signed-in user's ticket and uid from IAuthCore, and
 * issues a doGet to a UriProvider address. Nothing is kept between calls, so the answer reaches
 * the caller only through its callback.
 */
package com.hm.hxz.home2

import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.manager.BaseMvpModel
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.util.RequestParams

class TeenModeModel : BaseMvpModel() {

    //获取青少年状态是否开启模式
    fun fetchTeenModeStatus(callBack: HttpCallbacks.ResponseCallback<*>) {
        val params = RequestParams.getDefaultParams()
        params["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        params["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        HttpCallbacks.getInstance().doGet(UriProvider.User.getEnterTeenMode(), params, callBack)
    }

    //检查青少年密码
    fun checkTeenPassword(cipherCode: String, callBack: HttpCallbacks.ResponseCallback<*>) {
        val params = RequestParams.getDefaultParams()
        // The password code is added exactly as the caller gives it, with no check for empty
        // input.
        params["cipherCode"] = cipherCode
        params["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        params["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        HttpCallbacks.getInstance().doGet(UriProvider.User.checkTeenPassword(), params, callBack)
    }

    //调用checkSign接口
    fun checkSign(callBack: HttpCallbacks.ResponseCallback<*>) {
        val params = RequestParams.getDefaultParams()
        params["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        params["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        // Carries only the ticket and uid, so the sign state is always asked for the current user.
        HttpCallbacks.getInstance().doGet(UriProvider.checkSign(), params, callBack)
    }

    /**
     * Sends the same ticket and uid as the other checks, plus a fixed type value.
     */
    fun checkFirstPay(callBack: HttpCallbacks.ResponseCallback<*>) {
        val params = RequestParams.getDefaultParams()
        params["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        params["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        // The type is always "1"; callers cannot choose another value.
        params["type"] = "1"
        HttpCallbacks.getInstance().doGet(UriProvider.checkFirstPay(), params, callBack)
    }
}
