/*
 * Backs a visitor screen: loadVisitorHistory and deleteVisitor each pass an anonymous
 * ResponseCallback to VisitorModel and forward the outcome to the attached VisitorView, guarding
 * every view call against a missing view.
 */
package com.hm.hxz.user.presenter

import com.hm.hxz.model.VisitorModel
import com.pelridor.erban.libcommon.base.BasePresenter
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.user.bean.VisitorHistoryBean
import com.pelridor.xchat_framework.http_image.result.ServiceResult

class VisitorPresenter : BasePresenter<VisitorView>() {

    private val visitorRepository = VisitorModel()

    /**
     * type is only forwarded to the repository. A successful result's data, which may be null, is
     * passed on as it is; an unsuccessful result makes no view call.
     */
    fun loadVisitorHistory(type: Int) {
        visitorRepository.loadVisitorHistory(type, object : HttpCallbacks.ResponseCallback<ServiceResult<List<VisitorHistoryBean>?>>() {
            override fun onResponse(`object`: ServiceResult<List<VisitorHistoryBean>?>?) {
                handleHistoryResult(`object` as ServiceResult<List<VisitorHistoryBean>?>)
            }

            override fun onError(e: Exception?) {
                mvpView?.showVisitorError(e?.message)
            }

            private fun handleHistoryResult(response: ServiceResult<List<VisitorHistoryBean>?>) {
                if (response.isSuccess) {
                    mvpView?.showVisitorList(response.data)
                }
            }
        })
    }

    /**
     * Calls clearDynamicMsg for uid; success triggers onClearSuccess, and failures or transport
     * errors go to showVisitorError.
     */
    fun deleteVisitor(uid: Long) {
        visitorRepository.clearDynamicMsg(uid, object : HttpCallbacks.ResponseCallback<ServiceResult<String>>() {
            override fun onResponse(`object`: ServiceResult<String>?) {
                handleResult(`object`)
            }

            override fun onError(e: Exception) {
                mMvpView?.showVisitorError(e.message)
            }

            private fun handleResult(result: ServiceResult<String>?) {
                if (result != null && result.isSuccess) {
                    mMvpView?.onClearSuccess()
                } else {
                    // Falls back to a fixed text when the result is null or carries no message.
                    val message = result?.message ?: "数据异常"
                    mvpView?.showVisitorError(message)
                }
            }
        })
    }

}
