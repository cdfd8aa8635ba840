/*
 * Both loads fetch the whole topic list through DynamicModel.queryTopic. loadTopics passes the
 * list on, and loadTopicDetail picks one topic from it by id. List failures go to showError and
 * detail failures to showTopicDetailError, each with the server's or the thrown message or a fixed
 * fallback.
 */
package com.hm.hxz.mvp.dynamic

import com.hm.hxz.dynamic.DynamicModel
import com.pelridor.erban.libcommon.base.BasePresenter
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.user.bean.TopicBean
import com.pelridor.xchat_framework.http_image.result.ServiceResult

/**
 * Loads the dynamic topics, all of them or the one a detail page shows.
 */
class TopicPresenter : BasePresenter<TopicDataView>() {
    private val dynamicModel = DynamicModel()

    fun loadTopics() {
        dynamicModel.queryTopic(object : HttpCallbacks.ResponseCallback<ServiceResult<List<TopicBean>>>() {
            override fun onResponse(response: ServiceResult<List<TopicBean>>?) {
                if (response != null && response.isSuccess) {
                    // response.data can be null even on success, and the view receives it as it
                    // is.
                    mMvpView?.showTopics(response.data)
                } else {
                    mMvpView?.showError(response?.message ?: "数据异常")
                }
            }

            override fun onError(e: Exception) {
                mMvpView?.showError(e.message ?: "数据异常")
            }
        })
    }

    /** The topic with topicId, read from the topic list (its hot count is current). */
    fun loadTopicDetail(topicId: Int) {
        dynamicModel.queryTopic(object : HttpCallbacks.ResponseCallback<ServiceResult<List<TopicBean>>>() {
            override fun onResponse(response: ServiceResult<List<TopicBean>>?) {
                if (response != null && response.isSuccess) {
                    // The first match wins, and a null list or no match both lead to the not-found
                    // message; e.g. topicId 7 against topics 3 and 5 reports the error.
                    val topic = response.data?.firstOrNull { it.topicId == topicId }
                    if (topic != null) {
                        mMvpView?.showTopic(topic)
                    } else {
                        mMvpView?.showTopicDetailError("话题不存在")
                    }
                } else {
                    mMvpView?.showTopicDetailError(response?.message ?: "数据异常")
                }
            }

            override fun onError(e: Exception) {
                mMvpView?.showTopicDetailError(e.message ?: "数据异常")
            }
        })
    }
}
