/*
 * Builds request parameters for guild (union) and family server calls and sends them through the
 * shared HttpCallbacks instance. The caller's callback is passed through untouched, so that
 * callback parses and delivers the response. Every method starts from
 * RequestParams.getDefaultParams(), adds the signed-in user's uid and ticket read from IAuthCore
 * at call time, and then adds its own fields as strings. The query methods are sent as GET, and
 * the other five methods as POST. The class keeps no state of its own, so its calls can be made in
 * any order.
 */
package com.hm.hxz.ui.me.guild

import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.manager.BaseMvpModel
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.util.RequestParams

class GuildModel : BaseMvpModel() {

    /**
     * Among the union calls only this one treats unionId as optional, and only it sends a
     * free-form param filter as well as paging.
     */
    fun queryUnionMembers(
        pageNum: Int,
        param: String,
        unionId: Int,
        callBack: HttpCallbacks.ResponseCallback<*>
    ) {
        val map = RequestParams.getDefaultParams()
        // uid and ticket are looked up again on every call, so a request made after a login change
        // carries the new session. If the default params already hold either key, this assignment
        // replaces it.
        map["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        map["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        map["pageNum"] = pageNum.toString()
        map["param"] = param
        // Page size is fixed at 10 in every paged query in this class, so pageNum is the only
        // paging input a caller controls.
        map["pageSize"] = 10.toString()
        // A unionId of 0 or below leaves the key out entirely. For example, unionId = 0 adds only
        // uid, ticket, pageNum, param and pageSize to the defaults.
        if (unionId > 0) {
            map["unionId"] = unionId.toString()
        }
        HttpCallbacks.getInstance().get(UriProvider.Guild.getUnionMemberList(), map, callBack)
    }

    fun queryUnionInfo(unionId: Int, callBack: HttpCallbacks.ResponseCallback<*>) {
        val map = RequestParams.getDefaultParams()
        map["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        map["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        // Unlike queryUnionMembers, unionId is always sent here, even when it is 0 or negative.
        map["unionId"] = unionId.toString()
        HttpCallbacks.getInstance().get(UriProvider.Guild.getUnionInfo(), map, callBack)
    }

    /**
     * The request names no union; beyond the defaults it carries only the session fields and
     * paging.
     */
    fun queryUnionMessages(pageNum: Int, callBack: HttpCallbacks.ResponseCallback<*>) {
        val map = RequestParams.getDefaultParams()
        map["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        map["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        map["pageNum"] = pageNum.toString()
        map["pageSize"] = 10.toString()
        HttpCallbacks.getInstance()
                .get(UriProvider.Guild.getUnionMessageRecord(), map, callBack)
    }

    /**
     * type is sent as a number string and is not checked here; its meaning is left to the server
     * and to callers.
     */
    fun queryUnionData(
        pageNum: Int,
        unionId: Int,
        type: Int,
        callBack: HttpCallbacks.ResponseCallback<*>
    ) {
        val map = RequestParams.getDefaultParams()
        map["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        map["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        map["pageNum"] = pageNum.toString()
        map["pageSize"] = 10.toString()
        map["unionId"] = unionId.toString()
        map["type"] = type.toString()
        HttpCallbacks.getInstance().get(UriProvider.Guild.getUnionData(), map, callBack)
    }

    /**
     * This sits beside the union calls but targets the Family endpoint, and sends familyId and
     * role in place of unionId. GuildPresenter routes its result to a separate view method.
     */
    fun queryFamilyData(
        pageNum: Int,
        familyId: Int,
        type: Int,
        role: Int,
        callBack: HttpCallbacks.ResponseCallback<*>
    ) {
        val map = RequestParams.getDefaultParams()
        map["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        map["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        map["pageNum"] = pageNum.toString()
        map["pageSize"] = 10.toString()
        map["familyId"] = familyId.toString()
        map["type"] = type.toString()
        map["role"] = role.toString()
        HttpCallbacks.getInstance().get(UriProvider.Family.getFamilyData(), map, callBack)
    }

    /**
     * startDate and endDate are forwarded verbatim, so they must already be in the format the
     * endpoint expects. No parsing or range check happens here.
     */
    fun queryUnionDataDetail(
        pageNum: Int,
        unionId: Int,
        startDate: String,
        endDate: String,
        callBack: HttpCallbacks.ResponseCallback<*>
    ) {
        val map = RequestParams.getDefaultParams()
        map["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        map["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        map["unionId"] = unionId.toString()
        map["pageNum"] = pageNum.toString()
        map["pageSize"] = 10.toString()
        map["startDate"] = startDate
        map["endDate"] = endDate
        HttpCallbacks.getInstance()
            .get(UriProvider.Guild.getUnionDataDetail(), map, callBack)
    }

    /**
     * Apart from the session fields, only unionId is posted, and the outcome arrives only through
     * callBack.
     */
    fun applyQuitUnion(unionId: Int, callBack: HttpCallbacks.ResponseCallback<*>) {
        val map = RequestParams.getDefaultParams()
        map["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        map["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        map["unionId"] = unionId.toString()
        HttpCallbacks.getInstance().post(UriProvider.Guild.applyQuitUnion(), map, callBack)
    }

    /**
     * agree is posted as the integer the caller gives. GuildPresenter echoes it back to the view
     * on success.
     */
    fun reviewUnionMessage(
        unionId: Int,
        agree: Int,
        messageId: Int,
        callBack: HttpCallbacks.ResponseCallback<*>
    ) {
        val map = RequestParams.getDefaultParams()
        map["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        map["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        map["unionId"] = unionId.toString()
        map["agree"] = agree.toString()
        map["messageId"] = messageId.toString()
        HttpCallbacks.getInstance()
                .post(UriProvider.Guild.reviewUnionMessage(), map, callBack)
    }

    /**
     * This has the same shape as applyQuitUnion and differs only in the endpoint it posts to.
     */
    fun applyJoinUnion(unionId: Int, callBack: HttpCallbacks.ResponseCallback<*>) {
        val map = RequestParams.getDefaultParams()
        map["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        map["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        map["unionId"] = unionId.toString()
        HttpCallbacks.getInstance().post(UriProvider.Guild.applyJoinUnion(), map, callBack)
    }

    /**
     * removeUid names the member to remove, while uid still identifies the caller making the
     * request.
     */
    fun removeMember(unionId: Int, removeUid: Long, callBack: HttpCallbacks.ResponseCallback<*>) {
        val map = RequestParams.getDefaultParams()
        map["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        map["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        map["unionId"] = unionId.toString()
        map["removeUid"] = removeUid.toString()
        HttpCallbacks.getInstance()
                .post(UriProvider.Guild.removeMember(), map, callBack)
    }

    /**
     * name goes into the map unchanged, so any trimming or length limit must be applied before
     * this is called.
     */
    fun editUnionName(unionId: Int, name: String, callBack: HttpCallbacks.ResponseCallback<*>) {
        val map = RequestParams.getDefaultParams()
        map["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        map["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        map["unionId"] = unionId.toString()
        map["name"] = name
        HttpCallbacks.getInstance()
                .post(UriProvider.Guild.editUnionName(), map, callBack)
    }
}
