/*
 * Builds and sends the dynamic feed's requests. Every method except getUserRoom starts from
 * userParams, which adds the logged-in uid and ticket to the default parameters. Each then adds
 * its own fields as strings and passes them to BaseMvpModel's getRequest or postRequest, with an
 * address from UriProvider. Reads are sent as GETs and changes as POSTs.
 */
package com.hm.hxz.dynamic

import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.manager.BaseMvpModel
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.util.RequestParams

/**
 * The dynamic (moments) feed's requests: lists, details, likes, comments, reports, topics and
 * the like/comment notices. Every call is sent as the logged-in user.
 */
class DynamicModel : BaseMvpModel() {

    /**
     * Reads the auth core each time it is called, so the uid and ticket are the ones current when
     * the request is built.
     */
    private fun userParams(): MutableMap<String, String> {
        val params = RequestParams.getDefaultParams()
        // currentUid is sent as decimal text; the ticket is put in as it is.
        params["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        params["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        return params
    }

    /** Publishes a dynamic: text, comma-joined picture URLs, an audio URL and its length. */
    fun publishDynamic(content: String, picList: String, tape: String, tapeDuration: Int, topicId: Int,
                       callback: HttpCallbacks.ResponseCallback<*>) {
        val params = userParams()
        // The text goes under the key "context", which is the key the server reads.
        params["context"] = content
        params["picList"] = picList
        params["tape"] = tape
        // tapeDuration and topicId are always sent, even for a post with no audio or topic.
        params["tapeDuration"] = tapeDuration.toString()
        params["topicId"] = topicId.toString()
        postRequest(UriProvider.Dynamic.publish(), params, callback)
    }

    /** A page of dynamics: type 4 the followed users' only; queryUid and topicId narrow it when above 0. */
    fun queryDynamicList(type: Int, queryUid: Long, topicId: Int, pageNum: Int, pageSize: Int,
                         callback: HttpCallbacks.ResponseCallback<*>) {
        val params = userParams()
        // All five fields are sent on every call, including the ones that do not narrow the list.
        params["type"] = type.toString()
        params["queryUid"] = queryUid.toString()
        params["topicId"] = topicId.toString()
        params["pageNum"] = pageNum.toString()
        params["pageSize"] = pageSize.toString()
        getRequest(UriProvider.Dynamic.queryDynamicList(), params, callback)
    }

    fun queryDynamicDetail(momentId: String, type: Int, callback: HttpCallbacks.ResponseCallback<*>) {
        val params = userParams()
        params["momentId"] = momentId
        params["type"] = type.toString()
        getRequest(UriProvider.Dynamic.queryDynamicDetail(), params, callback)
    }

    /** Likes a dynamic, or takes the like back (type 2). */
    fun sendDynamicLike(momentId: Int, isLike: Boolean, callback: HttpCallbacks.ResponseCallback<*>) {
        val params = userParams()
        params["momentId"] = momentId.toString()
        // isLike true sends type "1"; false sends "2".
        params["type"] = if (isLike) "1" else "2"
        postRequest(UriProvider.Dynamic.sendDynamicLike(), params, callback)
    }

    /** Likes a comment, or takes the like back (type 2). */
    fun sendPlayerLike(playerId: Int, isLike: Boolean, callback: HttpCallbacks.ResponseCallback<*>) {
        val params = userParams()
        params["playerId"] = playerId.toString()
        params["type"] = if (isLike) "1" else "2"
        postRequest(UriProvider.Dynamic.sendPlayerLike(), params, callback)
    }

    fun deleteMoment(momentId: Int, callback: HttpCallbacks.ResponseCallback<*>) {
        val params = userParams()
        params["momentId"] = momentId.toString()
        postRequest(UriProvider.Dynamic.deleteMoment(), params, callback)
    }

    /** Reports a dynamic with the reason's type (the feed's report action). */
    fun deletePlayer(momentId: Int, reportType: Int, callback: HttpCallbacks.ResponseCallback<*>) {
        val params = userParams()
        params["momentId"] = momentId.toString()
        params["reportType"] = reportType.toString()
        postRequest(UriProvider.Dynamic.report(), params, callback)
    }

    /** Comments on a dynamic of the given type, or answers the comment playerId when it is not 0. */
    fun pushComment(context: String, type: Int, momentId: Long, playerId: Int,
                    callback: HttpCallbacks.ResponseCallback<*>) {
        val params = userParams()
        params["context"] = context
        params["type"] = type.toString()
        params["momentId"] = momentId.toString()
        params["playerId"] = playerId.toString()
        postRequest(UriProvider.Dynamic.pushComment(), params, callback)
    }

    fun queryTopic(callback: HttpCallbacks.ResponseCallback<*>) {
        // Sends only the default and user parameters.
        getRequest(UriProvider.Dynamic.queryTopic(), userParams(), callback)
    }

    /** A page of the notices of a type (1: the likes and comments on the user's dynamics). */
    fun getMsgListRecord(pageNum: Int, type: Int, callback: HttpCallbacks.ResponseCallback<*>) {
        val params = userParams()
        params["pageNum"] = pageNum.toString()
        params["type"] = type.toString()
        getRequest(UriProvider.Dynamic.getMsgListRecord(), params, callback)
    }

    /** Clears the notices of a type (1: likes and comments, 3: visitors) up to date (ms). */
    fun clearMessages(type: Int, date: Long, callback: HttpCallbacks.ResponseCallback<*>) {
        val params = userParams()
        params["type"] = type.toString()
        // date is sent as a millisecond count in decimal text.
        params["date"] = date.toString()
        postRequest(UriProvider.Dynamic.clearMsg(), params, callback)
    }

    /** The room a user is in, to enter it from the feed. */
    fun getUserRoom(uid: Long, callback: HttpCallbacks.ResponseCallback<*>) {
        // Skips userParams, so no ticket is sent and uid is the user being looked up, not the
        // logged-in one.
        val params = RequestParams.getDefaultParams()
        params["uid"] = uid.toString()
        getRequest(UriProvider.getUserRoom(), params, callback)
    }
}
