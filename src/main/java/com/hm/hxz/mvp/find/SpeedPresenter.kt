/*
 * Fetches the recommended users with a GET signed by the logged-in uid and ticket, and passes them
 * to SpeedView. A successful answer with no data becomes an empty list, so the view never gets
 * null. A null or failed answer, or a thrown error, becomes a message with a fixed fallback.
 */
package com.hm.hxz.mvp.find

import com.pelridor.erban.libcommon.base.BasePresenter
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.pelridor.xchat_framework.http_image.util.RequestParams

/**
 * Loads the users recommended to the logged-in user for the speed-dating list.
 */
class SpeedPresenter : BasePresenter<SpeedView>() {

    fun loadCharmUsers() {
        val params = RequestParams.getDefaultParams()
        // Read when loadCharmUsers runs, so each load is for whoever is logged in then.
        params["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        params["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        HttpCallbacks.getInstance().doGet(UriProvider.Home.getListUserRecommend(), params,
            object : HttpCallbacks.ResponseCallback<ServiceResult<List<UserInfo>>>() {
                override fun onResponse(response: ServiceResult<List<UserInfo>>?) {
                    if (response != null && response.isSuccess) {
                        mMvpView?.showCharmUsers(response.data ?: emptyList())
                    } else {
                        mMvpView?.showError(response?.message ?: "数据异常")
                    }
                }

                override fun onError(e: Exception) {
                    // With no view attached, the error is dropped.
                    mMvpView?.showError(e.message ?: "数据异常")
                }
            })
    }
}
