/*
 * Drives the topic screen: loading the topic list and a topic's paged dynamics, liking and
 * deleting dynamics, and fetching a room for a list entry. Each method makes one DynamicModel
 * request with an anonymous ResponseCallback whose onResponse defers to a local handleResult.
 * Results reach the attached TopicView through null-safe calls, so answers that arrive after the
 * view detaches are ignored. Each method reports errors through its own view callback.
 */
package com.hm.hxz.dynamic2

import com.hm.hxz.dynamic.DynamicModel
import com.pelridor.erban.libcommon.base.BasePresenter
import com.pelridor.erban.libcommon.base.MvpView
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.find.dynamic.DynamicInfo
import com.pelridor.xchat_core.room.bean.RoomInfo
import com.pelridor.xchat_core.user.bean.TopicBean
import com.pelridor.xchat_framework.http_image.result.ServiceResult

class TopicPresenter : BasePresenter<TopicView>(), MvpView {
    /**
     * Created in init and dereferenced with !! by every request method.
     */
    private var dynamicModel: DynamicModel? = null
    private var lastId: Long = -1

    init {
        if (dynamicModel == null) {
            dynamicModel = DynamicModel()
        }
    }

    /**
     * Failures pass result?.message to showMessage without the fallback text, so a null result
     * shows null. Transport errors also pass e.message as it is.
     */
    fun loadTopics() {
        dynamicModel!!.queryTopic(object :
            HttpCallbacks.ResponseCallback<ServiceResult<List<TopicBean>?>?>() {
            override fun onResponse(response: ServiceResult<List<TopicBean>?>?) {
                handleResult(response)
            }

            override fun onError(e: Exception) {
                val dynamicMsgView: TopicView? = mMvpView
                dynamicMsgView?.showMessage(e.message)
            }

            fun handleResult(result: ServiceResult<List<TopicBean>?>?) {
                if (result != null && result.isSuccess) {
                    val dynamicMsgView: TopicView? = mMvpView
                    if (dynamicMsgView != null) {
                        // result.data may be null and is forwarded as it is.
                        dynamicMsgView.showTopics(result.data)
                    }
                } else {
                    val dynamicMsgView: TopicView? = mMvpView
                    if (dynamicMsgView != null) {
                        dynamicMsgView.showMessage(result?.message)
                    }
                }
            }
        })
    }

    fun loadTopicDynamics(type: Int, topicId: Long, index: Int, pageNum: Int, pageSize: Int) {
        // The five paging and filter values go to queryDynamicList in the given order. A
        // successful result is handed to showDynamicList whole, not just its data list.
        dynamicModel!!.queryDynamicList(
            type,
            topicId,
            index,
            pageNum,
            pageSize,
            object :
                HttpCallbacks.ResponseCallback<ServiceResult<MutableList<DynamicInfo>>?>() {
                override fun onResponse(response: ServiceResult<MutableList<DynamicInfo>>?) {
                    handleResult(response)
                }

                // Transport errors and failed results both end in showLoadError; failed results
                // are wrapped in a new Exception carrying the server message or the fallback.
                override fun onError(e: Exception) {
                    val dynamicMsgView: TopicView? = mMvpView
                    dynamicMsgView?.showLoadError(e)
                }

                fun handleResult(result: ServiceResult<MutableList<DynamicInfo>>?) {
                    if (result != null && result.isSuccess) {
                        val dynamicMsgView: TopicView? = mMvpView
                        if (dynamicMsgView != null) {
                            dynamicMsgView.showDynamicList(result)
                        }
                    } else {
                        val dynamicMsgView: TopicView? = mvpView
                        if (dynamicMsgView != null) {
                            val error: String = result?.message ?: "数据异常"
                            dynamicMsgView.showLoadError(Exception(error))
                        }
                    }
                }
            })
    }

    /**
     * 点赞动态
     *
     * @param dynamicId 动态信息
     * @param isLike    是否点赞
     */
    fun toggleTopicLike(dynamicId: Int, isLike: Boolean) {
        // Reports every failure through onResult with the dynamicId and a code. A server failure
        // passes result.code and its message, while a transport error or a null result uses -1,
        // the null result with the fallback text. Only success calls onCountLoaded.
        dynamicModel!!.sendDynamicLike(
            dynamicId,
            isLike,
            object : HttpCallbacks.ResponseCallback<ServiceResult<String?>?>() {
                override fun onResponse(response: ServiceResult<String?>?) {
                    handleResult(response)
                }

                override fun onError(e: Exception) {
                    val topicView: TopicView? = mMvpView
                    topicView?.onResult(dynamicId, -1, e.message)
                }

                fun handleResult(result: ServiceResult<String?>?) {
                    if (result != null && result.isSuccess) {
                        val topicView: TopicView? = mMvpView
                        // onCountLoaded receives only the id; no like count is read from the
                        // reply.
                        topicView?.onCountLoaded(dynamicId)
                    } else if (result != null) {
                        val topicView: TopicView? = mvpView
                        topicView?.onResult(dynamicId, result.code, result.message)
                    } else {
                        val topicView: TopicView? = mMvpView
                        topicView?.onResult(dynamicId, -1, "数据异常")
                    }
                }
            })
    }

    /**
     * 删除动态
     *
     * @param topicId 动态
     */
    fun deleteDynamic(dynamicId: Int) {
        // Success calls onDeleted with dynamicId. Transport errors and failed results both reach
        // showError, failed results after the fallback text is applied.
        dynamicModel!!.deleteMoment(
            dynamicId,
            object : HttpCallbacks.ResponseCallback<ServiceResult<String?>?>() {
                override fun onResponse(response: ServiceResult<String?>?) {
                    handleResult(response)
                }

                override fun onError(e: Exception) {
                    val dynamicView: TopicView? = mMvpView
                    dynamicView?.showError(e)
                }

                fun handleResult(result: ServiceResult<String?>?) {
                    if (result != null && result.isSuccess) {
                        val dynamicView: TopicView? = mMvpView
                        dynamicView?.onDeleted(dynamicId)
                    } else {
                        val dynamicView: TopicView? = mvpView
                        if (dynamicView != null) {
                            val error: String =
                                if (result == null || result.message == null) "数据异常" else result.message
                            dynamicView.showError(Exception(error))
                        }
                    }
                }
            })
    }

    /**
     * position is never sent. It stays in the callback and is returned with result.data through
     * showRoomInfo, so each answer is paired with the list slot that asked for it.
     */
    fun loadRoomInfo(position: Int, roomUid: Long) {
        dynamicModel!!.getUserRoom(
            roomUid,
            object : HttpCallbacks.ResponseCallback<ServiceResult<RoomInfo?>?>() {
                override fun onResponse(response: ServiceResult<RoomInfo?>?) {
                    handleResult(response)
                }

                // Room lookup failures use showSendError, both for transport errors and for failed
                // or missing results.
                override fun onError(e: Exception) {
                    val topicView: TopicView? = mMvpView
                    topicView?.showSendError(e)
                }

                fun handleResult(result: ServiceResult<RoomInfo?>?) {
                    if (result != null && result.isSuccess) {
                        val topicView: TopicView? = mMvpView
                        // A successful result may still carry null data, which showRoomInfo
                        // receives unchanged.
                        topicView?.showRoomInfo(position, result.data)
                    } else {
                        val dynamicView: TopicView? = mvpView
                        if (dynamicView != null) {
                            val error: String =
                                if (result == null || result.message == null) "数据异常" else result.message
                            dynamicView.showSendError(Exception(error))
                        }
                    }
                }
            })
    }
}
