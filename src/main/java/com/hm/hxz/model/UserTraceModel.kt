/*
 * Reads and clears the signed-in user's footprint list through two server calls, both built from
 * the uid and ticket taken from the auth core at call time; the model holds no state, and results
 * go straight to the caller's callback.
 */
package com.hm.hxz.model

import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.manager.BaseMvpModel
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.util.RequestParams

/**
 * 用户足迹
 */

class UserTraceModel : BaseMvpModel(){
    //获取用户足迹
    fun loadUserTrace(callBack: HttpCallbacks.ResponseCallback<*>){
        val createParams = RequestParams.getDefaultParams()
        val authCore = CoreManager.getCore(IAuthCore::class.java)
        createParams.put("uid", authCore!!.currentUid.toString())
        val authCore1 = CoreManager.getCore(IAuthCore::class.java)
        createParams.put("ticket", authCore1!!.ticket)
        // Loading uses GET, and clearing below uses POST with the same uid and ticket parameters,
        // so the two calls differ only in endpoint and HTTP method.
        HttpCallbacks.get().get(UriProvider.User.getUserTrace(), createParams, callBack)
    }
    //清除我的足迹
    fun clearUserTrace(callBack: HttpCallbacks.ResponseCallback<*>){
        val createParams = RequestParams.getDefaultParams()
        val authCore = CoreManager.getCore(IAuthCore::class.java)
        createParams.put("uid", authCore!!.currentUid.toString())
        val authCore1 = CoreManager.getCore(IAuthCore::class.java)
        createParams.put("ticket", authCore1!!.ticket)
        HttpCallbacks.get().post(UriProvider.User.cleanMyTrace(), createParams, callBack)
    }
}
