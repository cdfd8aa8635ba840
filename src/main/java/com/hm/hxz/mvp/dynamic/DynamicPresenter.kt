/*
 * Forwards the post screen's text, media URLs and topic id to DynamicModel.publishDynamic and
 * turns the answer into one of two view calls. A non-null result with its success flag set counts
 * as success. Anything else, including a thrown error, reports a message.
 */
package com.hm.hxz.mvp.dynamic

import com.hm.hxz.dynamic.DynamicModel
import com.pelridor.erban.libcommon.base.BasePresenter
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_framework.http_image.result.ServiceResult

/**
 * Publishes a dynamic and tells the post screen how it went.
 */
class DynamicPresenter : BasePresenter<DynamicView>() {
    private val dynamicModel = DynamicModel()

    /** picList: the uploaded pictures' URLs joined by commas; tape: the uploaded audio's URL. */
    fun publishDynamic(content: String, picList: String, tape: String, tapeDuration: Int, topicId: Int) {
        dynamicModel.publishDynamic(content, picList, tape, tapeDuration, topicId,
            object : HttpCallbacks.ResponseCallback<ServiceResult<Any>>() {
                override fun onResponse(response: ServiceResult<Any>?) {
                    // A null response counts as a failure and falls back to the fixed message, as
                    // does a result that has no message.
                    if (response != null && response.isSuccess) {
                        // The ?. calls do nothing when no view is attached, so a late answer is
                        // dropped.
                        mMvpView?.onPublishSuccess()
                    } else {
                        mMvpView?.onPublishError(response?.message ?: "发布失败")
                    }
                }

                override fun onError(e: Exception) {
                    mMvpView?.onPublishError(e.message ?: "发布失败")
                }
            })
    }
}
