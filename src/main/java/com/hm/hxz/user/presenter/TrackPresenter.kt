package com.hm.hxz.user.presenter

import com.hm.hxz.model.UserTraceModel
import com.pelridor.erban.libcommon.base.BasePresenter
import com.pelridor.erban.libcommon.net.http.HttpCallbacks.ResponseCallback
import com.pelridor.xchat_core.user.bean.TrackInfo
import com.pelridor.xchat_framework.http_image.result.ServiceResult

/**
 * Presenter for the footprint screen; results are delivered to the view only while it is still
 * attached.
 */
class TrackPresenter : BasePresenter<TrackView>() {
    private var trackRepository = UserTraceModel()
    // 获取我的足迹列表
    fun loadTrackList() {
        trackRepository.loadUserTrace(object : ResponseCallback<ServiceResult<List<TrackInfo>>>() {
            override fun onResponse(response: ServiceResult<List<TrackInfo>>) {
                handleTrackList(response)
            }

            private fun handleTrackList(response: ServiceResult<List<TrackInfo>>) {
                // A response that is not successful is reported to the view as an error, with the
                // server's message (or "code N" when it sent none).
                if (response.isSuccess) {
                    mvpView?.showTrackList(response.data)
                } else {
                    mvpView?.showTrackError(response.errorMessage)
                }
            }

            override fun onError(e: Exception?) {
                // Transport errors also reach showTrackError; the message may be null.
                mvpView?.showTrackError(e?.message)
            }
        })

    }

    // 清空我的足迹历史
    fun clearTrackHistory() {
        trackRepository.clearUserTrace(object : ResponseCallback<ServiceResult<String>>() {
            override fun onResponse(response: ServiceResult<String>) {
                handleClear(response)
            }

            private fun handleClear(response: ServiceResult<String>) {
                // As with loading, a clear that the server rejects is reported through
                // showActionError.
                if (response.isSuccess) {
                    mvpView?.onActionSuccess()
                } else {
                    mvpView?.showActionError(response.errorMessage)
                }
            }

            override fun onError(e: Exception?) {
                mvpView?.showActionError(e?.message)
            }
        })

    }
}
