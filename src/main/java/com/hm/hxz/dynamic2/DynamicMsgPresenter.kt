/*
 * Drives the dynamic-message screen. Each public method makes one DynamicModel request and passes
 * an anonymous ResponseCallback that routes the answer to the attached DynamicMsgView. Both
 * callbacks have the same shape: onResponse forwards to a local handleResult that splits on
 * result.isSuccess, and onError turns the exception message into view text. Every view call is
 * guarded by a null check, so answers that arrive after the view detaches are dropped.
 */
package com.hm.hxz.dynamic2

import com.hm.hxz.dynamic.DynamicModel
import com.pelridor.erban.libcommon.base.BasePresenter
import com.pelridor.erban.libcommon.base.MvpView
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.find.dynamic.DynamicMsgInfo
import com.pelridor.xchat_framework.http_image.result.ServiceResult

class DynamicMsgPresenter : BasePresenter<DynamicMsgView>(), MvpView {
    /**
     * Built once in init, which is why the request methods can dereference it with !!.
     */
    private var dynamicModel: DynamicModel? = null

    init {
        if (dynamicModel == null) {
            dynamicModel = DynamicModel()
        }
    }

    /**
     * 加载动态消息
     */
    fun loadMessages(pageNum: Int, type: Int) {
        // pageNum and type go straight to getMsgListRecord. A successful result hands result.data
        // to the view unchanged. A null or failed result shows result.message, or the fallback
        // text when that message is null.
        dynamicModel!!.getMsgListRecord(
            pageNum,
            type,
            object :
                HttpCallbacks.ResponseCallback<ServiceResult<List<DynamicMsgInfo>>?>() {
                override fun onResponse(response: ServiceResult<List<DynamicMsgInfo>>?) {
                    handleResult(response)
                }

                override fun onError(e: Exception) {
                    val dynamicMsgView: DynamicMsgView? = mMvpView
                    dynamicMsgView?.showError(e.message)
                }

                fun handleResult(result: ServiceResult<List<DynamicMsgInfo>>?) {
                    if (result != null && result.isSuccess) {
                        val dynamicMsgView: DynamicMsgView? = mMvpView
                        if (dynamicMsgView != null) {
                            dynamicMsgView.showDynamicMsgs(result.data)
                        }
                    } else {
                        val dynamicMsgView: DynamicMsgView? = mvpView
                        if (dynamicMsgView != null) {
                            val message: String = result?.message ?: "数据异常"
                            dynamicMsgView.showError(message)
                        }
                    }
                }
            })
    }

    /**
     * 批量阅读所有未读消息
     */
    fun markMessageRead(type: Int, lastId: Long) {
        // lastId is passed to clearMessages untouched. Success only calls showEmpty, and failures
        // use showMessage rather than the showError that loadMessages uses.
        dynamicModel!!.clearMessages(
            type,
            lastId,
            object : HttpCallbacks.ResponseCallback<ServiceResult<String?>?>() {
                override fun onResponse(response: ServiceResult<String?>?) {
                    handleResult(response)
                }

                override fun onError(e: Exception) {
                    val dynamicMsgView: DynamicMsgView? = mMvpView
                    dynamicMsgView?.showMessage(e.message)
                }

                fun handleResult(result: ServiceResult<String?>?) {
                    if (result != null && result.isSuccess) {
                        val dynamicMsgView: DynamicMsgView? = mMvpView
                        dynamicMsgView?.showEmpty()
                    } else {
                        val dynamicMsgView: DynamicMsgView? = mvpView
                        if (dynamicMsgView != null) {
                            val message: String = result?.message ?: "数据异常"
                            dynamicMsgView.showMessage(message)
                        }
                    }
                }
            })
    }
}
