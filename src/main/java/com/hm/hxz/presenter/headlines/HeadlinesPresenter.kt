/*
 * Posts a headline with the logged-in uid and ticket, the type, the gold price and the text, and
 * reports the outcome to HeadlinesView. Success hands back the goldNum this call sent, not an
 * amount from the server. A null or failed answer, or a thrown error, becomes a toast with a fixed
 * fallback.
 */
package com.hm.hxz.presenter.headlines

import com.pelridor.erban.libcommon.base.BasePresenter
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.pelridor.xchat_framework.http_image.util.RequestParams

/**
 * Puts a paid headline up on the square.
 */
class HeadlinesPresenter : BasePresenter<HeadlinesView>() {

    /** type 1 makes a headline, 2 grabs the live one; goldNum is its price. */
    fun publish(type: Int, goldNum: Int, content: String) {
        val params = RequestParams.getDefaultParams()
        params["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        params["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        params["type"] = type.toString()
        params["goldNum"] = goldNum.toString()
        // content is sent as given, with no length or empty check here.
        params["content"] = content
        HttpCallbacks.getInstance().doPost(UriProvider.Headlines.publish(), params,
            object : HttpCallbacks.ResponseCallback<ServiceResult<Any>>() {
                override fun onResponse(response: ServiceResult<Any>?) {
                    if (response != null && response.isSuccess) {
                        // goldNum is captured from the call, so the amount reported matches what
                        // was sent.
                        mMvpView?.onPublishSuccess(goldNum)
                    } else {
                        mMvpView?.showToast(response?.errorMessage ?: "发布失败")
                    }
                }

                override fun onError(e: Exception) {
                    mMvpView?.showToast(e.message ?: "发布失败")
                }
            })
    }
}
