/*
 * Drives the dynamic detail screen: comments, likes, deletion, reporting and user praise, each
 * sent as one asynchronous request whose callback reports back to DynamicView. Six methods
 * delegate to DynamicModel, while praiseUser builds its own parameters, posts through
 * HttpCallbacks and then updates IPraiseCore. Every callback routes onResponse into a local
 * handleResult that checks isSuccess. Failures become onError2 with an Exception, using the
 * fallback text when the server gives no message. View calls go through mMvpView with null checks,
 * so nothing is shown once the view is detached.
 */
package com.hm.hxz.dynamic2

import com.hm.hxz.dynamic.DynamicModel
import com.pelridor.erban.libcommon.base.BasePresenter
import com.pelridor.erban.libcommon.base.MvpView
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.find.dynamic.DynamicInfo
import com.pelridor.xchat_core.find.dynamic.ReplyBean
import com.pelridor.xchat_core.praise.IPraiseCore
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.util.RequestParams
import com.pelridor.xchat_framework.http_image.result.ServiceResult

class DynamicPresenter : BasePresenter<DynamicView>(), MvpView {
    /**
     * Created once in init; every request method relies on it being set and dereferences it with
     * !!.
     */
    private var dynamicModel: DynamicModel? = null

    init {
        if (dynamicModel == null) {
            dynamicModel = DynamicModel()
        }
    }

    /**
     * 加载动态详情信息
     *
     * @param momentId 动态Id
     * @param type     动态类别
     */
    fun loadDynamicInfo(momentId: String, type: Int) {
        // Success here also requires non-null result.data, so a successful reply without a body is
        // reported through onError2 like a failure.
        dynamicModel!!.queryDynamicDetail(
            momentId,
            type,
            object :
                HttpCallbacks.ResponseCallback<ServiceResult<DynamicInfo?>?>() {
                override fun onResponse(response: ServiceResult<DynamicInfo?>?) {
                    handleResult(response)
                }

                override fun onError(e: Exception) {
                    val dynamicView: DynamicView? = mMvpView
                    // Transport errors whose message is null are dropped without telling the view,
                    // here and in publishReply.
                    if (dynamicView != null && e.message != null) {
                        dynamicView.onError2(e)
                    }
                }

                fun handleResult(result: ServiceResult<DynamicInfo?>?) {
                    if (result != null && result.isSuccess && result.data != null) {
                        val dynamicView: DynamicView? = mMvpView
                        if (dynamicView != null) {
                            dynamicView.onDynamicInfoLoaded(result.data)
                        }
                    } else {
                        val dynamicView: DynamicView? = mMvpView
                        if (dynamicView != null) {
                            // Kotlin assert only runs when JVM assertions are enabled; without
                            // them, the safe call below still supplies the fallback text.
                            assert(result != null)
                            val error: String = result?.message ?: "数据异常"
                            dynamicView.onError2(Exception(error))
                        }
                    }
                }
            })
    }

    /**
     * 发布评论
     *
     * @param content 评论内容
     * @param type    被评论的类别
     */
    fun publishReply(content: String, type: Int, position: Long, praiseId: Int) {
        // content, type, position and praiseId are passed to pushComment in that order.
        dynamicModel!!.pushComment(
            content,
            type,
            position,
            praiseId,
            object :
                HttpCallbacks.ResponseCallback<ServiceResult<ReplyBean?>?>() {
                override fun onResponse(response: ServiceResult<ReplyBean?>?) {
                    handleResult(response)
                }

                override fun onError(e: Exception) {
                    val dynamicView: DynamicView? = mMvpView
                    if (dynamicView != null && e.message != null) {
                        dynamicView.onError2(e)
                    }
                }

                // The returned ReplyBean is only checked for null, not handed to the view, which
                // just receives onReplyPublished.
                fun handleResult(result: ServiceResult<ReplyBean?>?) {
                    if (result != null && result.isSuccess && result.data != null) {
                        val dynamicView: DynamicView? = mMvpView
                        dynamicView?.onReplyPublished()
                    } else {
                        val dynamicView: DynamicView? = mMvpView
                        if (dynamicView != null) {
                            assert(result != null)
                            val error: String = result?.message ?: "数据异常"
                            dynamicView.onError2(Exception(error))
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
    fun likeDynamic(dynamicId: Int, isLike: Boolean) {
        // isLike is sent unchanged, so the same method serves both like and unlike. On success the
        // view receives onDynamicDeleted with the dynamicId captured from the call.
        dynamicModel!!.sendDynamicLike(
            dynamicId,
            isLike,
            object : HttpCallbacks.ResponseCallback<ServiceResult<String?>?>() {
                override fun onResponse(response: ServiceResult<String?>?) {
                    handleResult(response)
                }

                // Unlike loadDynamicInfo, errors here are forwarded even when their message is
                // null.
                override fun onError(e: Exception) {
                    val dynamicView: DynamicView? = mMvpView
                    dynamicView?.onError2(e)
                }

                // Only isSuccess is checked; the String body is ignored.
                fun handleResult(result: ServiceResult<String?>?) {
                    if (result != null && result.isSuccess) {
                        val dynamicView: DynamicView? = mMvpView
                        dynamicView?.onDynamicDeleted(dynamicId)
                    } else {
                        // A null result and a result with a null message both fall back to the
                        // same text.
                        val error: String =
                            if (result == null || result.message == null) "数据异常" else result.message
                        // Like the success branch, this skips the call when the view is detached.
                        mMvpView?.onError2(Exception(error))
                    }
                }
            })
    }

    /**
     * 点赞评论
     *
     * @param replyId 评论信息
     * @param isLike  是否点赞
     */
    fun removeReply(replyId: Int, isLike: Boolean, position: Int) {
        // Sends the reply like through sendPlayerLike. On success, onLikeCountChanged gets replyId
        // as its first argument and the caller's list position as its second; neither comes from
        // the server reply.
        dynamicModel!!.sendPlayerLike(
            replyId,
            isLike,
            object : HttpCallbacks.ResponseCallback<ServiceResult<String?>?>() {
                override fun onResponse(response: ServiceResult<String?>?) {
                    handleResult(response)
                }

                override fun onError(e: Exception) {
                    val dynamicView: DynamicView? = mMvpView
                    dynamicView?.onError2(e)
                }

                fun handleResult(result: ServiceResult<String?>?) {
                    if (result != null && result.isSuccess) {
                        val dynamicView: DynamicView? = mMvpView
                        dynamicView?.onLikeCountChanged(replyId, position)
                    } else {
                        val error: String =
                            if (result == null || result.message == null) "数据异常" else result.message
                        mMvpView?.onError2(Exception(error))
                    }
                }
            })
    }

    /**
     * 删除动态
     *
     * @param dynamicId 动态
     */
    fun deleteDynamic(dynamicId: Int) {
        // Asks deleteMoment to remove the dynamic; success is reported through onLikeSuccess with
        // the same dynamicId.
        dynamicModel!!.deleteMoment(
            dynamicId,
            object : HttpCallbacks.ResponseCallback<ServiceResult<String?>?>() {
                override fun onResponse(response: ServiceResult<String?>?) {
                    handleResult(response)
                }

                override fun onError(e: Exception) {
                    val dynamicView: DynamicView? = mMvpView
                    dynamicView?.onError2(e)
                }

                fun handleResult(result: ServiceResult<String?>?) {
                    if (result != null && result.isSuccess) {
                        val dynamicView: DynamicView? = mMvpView
                        dynamicView?.onLikeSuccess(dynamicId)
                    } else {
                        val error: String =
                            if (result == null || result.message == null) "数据异常" else result.message
                        mMvpView?.onError2(Exception(error))
                    }
                }
            })
    }

    /**
     * 举报动态
     *
     * @param dynamicId 动态信息
     */
    fun reportDynamic(dynamicId: Int, reportType: Int) {
        // Report requests go through deletePlayer with dynamicId and reportType. Success calls
        // onReportSuccess, and failures use the shared fallback rule.
        dynamicModel!!.deletePlayer(
            dynamicId,
            reportType,
            object : HttpCallbacks.ResponseCallback<ServiceResult<String?>?>() {
                override fun onResponse(response: ServiceResult<String?>?) {
                    handleResult(response)
                }

                override fun onError(e: Exception) {
                    val dynamicView: DynamicView? = mMvpView
                    dynamicView?.onError2(e)
                }

                fun handleResult(result: ServiceResult<String?>?) {
                    if (result != null && result.isSuccess) {
                        val dynamicView: DynamicView? = mMvpView
                        dynamicView?.onReportSuccess(dynamicId)
                    } else {
                        val error: String =
                            if (result == null || result.message == null) "数据异常" else result.message
                        mMvpView?.onError2(Exception(error))
                    }
                }
            })
    }

    /**
     * Builds its own request instead of using DynamicModel. The auth core supplies the ticket and
     * current uid, and type and likedUid are added as strings on top of the default parameters.
     */
    fun praiseUser(likedUid: Long, type: Int) {
        val params = RequestParams.getDefaultParams()
        params.put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        params.put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
        params.put("type", "" + type.toString())
        params.put("likedUid", "" + likedUid.toString())
        // Sent with post rather than a model call. The callback's ServiceResult is declared
        // non-null, so handleResult reads isSuccess without a null check.
        HttpCallbacks.instance()
            .post(UriProvider.praise(), params, object : HttpCallbacks.ResponseCallback<ServiceResult<*>>() {
                override fun onResponse(response: ServiceResult<*>) {
                    handleResult(response)
                }

                override fun onError(e: Exception) {
                    mMvpView?.onError2(e)
                }

                fun handleResult(response: ServiceResult<*>) {
                    if (response.isSuccess) {
                        // The view is told first, then IPraiseCore records the new status for
                        // likedUid. type 1 maps to true, and any other type, for example 2, maps
                        // to false.
                        mMvpView?.onPraiseSuccess(type)
                        CoreManager.getCore(IPraiseCore::class.java)
                            .changePraisePlayerStatus(likedUid, type == 1)
                    } else {
                        // message may be null here; the fallback text replaces it before the
                        // Exception is built.
                        val message: String? = response.message
                        mMvpView?.onError2(Exception(message ?: "数据异常"))
                    }
                }
            })
    }
}
