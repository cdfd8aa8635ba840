/*
 * Builds request parameters for profile-related server calls and sends each one through the shared
 * HttpCallbacks instance, handing the response straight to the caller's callback. Most methods
 * read the signed-in uid, and many also read the ticket, from the auth core at the moment of the
 * call, so the model keeps no state of its own and can be called in any order. Room info, user
 * room, gift wall and user info requests go as GET, and the hobby, best-friend and praise requests
 * go as POST.
 */
package com.hm.hxz.model

import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.manager.BaseMvpModel
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.util.RequestParams

/**
 * 用户信息
 */
class UserDetailModel : BaseMvpModel() {
    /**
     * 加载房间信息
     *
     * @param userInfo 用户信息
     * @param callBack 请求回调
     */
    fun loadRoomInfo(userInfo: UserInfo, callBack: HttpCallbacks.ResponseCallback<*>) {
        // The request carries both who is viewed (uid, taken from the given UserInfo) and who is
        // viewing (visitorUid, the signed-in uid), and no ticket is added to it.
        val requestParams = RequestParams.getDefaultParams()
        requestParams.put("uid", userInfo.uid.toString())
        val authCore = CoreManager.getCore(IAuthCore::class.java)
        // If the auth core is missing, the !! throws a NullPointerException before the request is
        // sent, so the callback is never called; every other method that reads the auth core
        // behaves the same way.
        requestParams.put("visitorUid", authCore!!.currentUid.toString())
        HttpCallbacks.get().get(
                UriProvider.getRoomInfo(),
                requestParams, callBack)
    }

    /**
     * 获取用户所在的房间
     *
     * @param uid      用户的 Uid
     * @param callBack 请求回调
     */
    fun loadUserRoom(uid: Long, callBack: HttpCallbacks.ResponseCallback<*>) {
        val requestParams = RequestParams.getDefaultParams()
        // Only the uid passed in is sent, and the auth core is never read, so this call does not
        // depend on a signed-in user.
        requestParams.put("uid", "" + uid.toString())
        HttpCallbacks.get().get(
                UriProvider.getUserRoom(),
                requestParams, callBack)
    }

    /**
     * 获取兴趣列表
     */

    fun loadHobbyList(callBack: HttpCallbacks.ResponseCallback<*>) {
        val createParams = RequestParams.getDefaultParams()
        val authCore = CoreManager.getCore(IAuthCore::class.java)
        // The signed-in uid is the only parameter added beyond the defaults, and no ticket is sent
        // with this POST.
        createParams.put("uid", authCore!!.currentUid.toString())
        HttpCallbacks.get().post(UriProvider.getHobbyList(), createParams, callBack)
    }

    //获取最佳男女友信息
    fun loadBestFriendInfo(queryUid: Long, callBack: HttpCallbacks.ResponseCallback<*>) {
        val createParams = RequestParams.getDefaultParams()
        val authCore = CoreManager.getCore(IAuthCore::class.java)
        // For example, with queryUid 42 the body holds uid set to the signed-in uid, that user's
        // ticket, and queryUid=42, so the server sees both the asker and the profile asked about.
        createParams.put("uid", authCore!!.currentUid.toString())
        val authCore1 = CoreManager.getCore(IAuthCore::class.java)
        createParams.put("ticket", authCore1!!.ticket)
        createParams.put("queryUid", queryUid.toString())
        HttpCallbacks.get().post(
                UriProvider.getBestFriendInfo(),
                createParams, callBack)
    }

    //获取指定最佳男女友信息
    fun loadHistoryBestFriendInfo(queryUid: Long, callBack: HttpCallbacks.ResponseCallback<*>) {
        val createParams = RequestParams.getDefaultParams()
        val authCore = CoreManager.getCore(IAuthCore::class.java)
        createParams.put("uid", authCore!!.currentUid.toString())
        val authCore1 = CoreManager.getCore(IAuthCore::class.java)
        createParams.put("ticket", authCore1!!.ticket)
        // The parameter set is the same as in loadBestFriendInfo, so the two calls differ only in
        // the endpoint they post to.
        createParams.put("queryUid", queryUid.toString())
        HttpCallbacks.get().post(
                UriProvider.getHistoryBestFriendInfo(),
                createParams, callBack)
    }

    /**
     * 解除最佳男女友
     */
    fun relieveBestFriend(cardId: Long, callBack: HttpCallbacks.ResponseCallback<*>) {
        val createParams = RequestParams.getDefaultParams()
        val authCore = CoreManager.getCore(IAuthCore::class.java)
        createParams.put("uid", authCore!!.currentUid.toString())
        val authCore1 = CoreManager.getCore(IAuthCore::class.java)
        createParams.put("ticket", authCore1!!.ticket)
        // cardId selects the pairing to act on, and editBestFriendTitle sends the same uid, ticket
        // and cardId set.
        createParams.put("cardId", cardId.toString())
        HttpCallbacks.get().post(
                UriProvider.relieveBestFriend(),
                createParams, callBack)
    }

    /**
     * 编辑标题
     */
    fun editBestFriendTitle(cardId: Long, title: String, callBack: HttpCallbacks.ResponseCallback<*>) {
        val createParams = RequestParams.getDefaultParams()
        val authCore = CoreManager.getCore(IAuthCore::class.java)
        createParams.put("uid", authCore!!.currentUid.toString())
        val authCore1 = CoreManager.getCore(IAuthCore::class.java)
        createParams.put("ticket", authCore1!!.ticket)
        createParams.put("cardId", cardId.toString())
        // The title is put exactly as given, with no trimming or length check here, so any limits
        // are left to the caller or the server.
        createParams.put("friendTitle", title)
        HttpCallbacks.get().post(
                UriProvider.editBestFriendTitle(),
                createParams, callBack)
    }

    /**
     * 礼物流水
     */
    fun loadGiftWallDetails(userId: Long, callBack: HttpCallbacks.ResponseCallback<*>) {
        val params = RequestParams.getDefaultParams()
        // userId names the owner of the gift wall and uid names the viewer. For example, viewer 7
        // looking at user 9 sends userId=9 and uid=7.
        params.put("userId", userId.toString())
        val authCore = CoreManager.getCore(IAuthCore::class.java)
        params.put("uid", authCore!!.currentUid.toString())
        val authCore1 = CoreManager.getCore(IAuthCore::class.java)
        params.put("ticket", authCore1!!.ticket)
        HttpCallbacks.get().get(UriProvider.getGiftWallDetails(), params, callBack)
    }

    /**
     * 加载个人资料
     */
    fun loadUserInfo(queryUid: String, callBack: HttpCallbacks.ResponseCallback<*>) {
        val params = RequestParams.getDefaultParams()
        // queryUid is already a String and is put unchanged, so its format is entirely up to the
        // caller.
        params.put("queryUid", queryUid)
        val authCore = CoreManager.getCore(IAuthCore::class.java)
        params.put("ticket", authCore!!.ticket)
        val authCore1 = CoreManager.getCore(IAuthCore::class.java)
        params.put("uid", authCore1!!.currentUid.toString())
        HttpCallbacks.get().get(UriProvider.getUserInfo(),
                params, callBack)
    }

    /**
     * 点赞
     */
    fun praiseUser(queryUid: String, type: Int, callBack: HttpCallbacks.ResponseCallback<*>) {
        val params = RequestParams.getDefaultParams()
        // The target user goes under likedUid rather than uid, because uid is taken by the
        // signed-in user. type is sent as its decimal string and is not interpreted here.
        params.put("likedUid", queryUid)
        val authCore = CoreManager.getCore(IAuthCore::class.java)
        params.put("ticket", authCore!!.ticket)
        val authCore1 = CoreManager.getCore(IAuthCore::class.java)
        params.put("uid", authCore1!!.currentUid.toString())
        params.put("type", type.toString())
        HttpCallbacks.get().post(UriProvider.praise(),
                params, callBack)
    }
}
