/*
 * Builds request parameters for the home screen's banner, user lists, hot rooms and a user's room,
 * and hands them with the caller's callback to HttpCallbacks or to the inherited getRequest. Each
 * method starts from RequestParams.getDefaultParams() and adds the signed-in user's uid from
 * IAuthCore, then the ticket and paging values where needed. Nothing is stored between calls, and
 * results reach the caller only through the callback it passes in.
 */
package com.hm.hxz.home2

import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.manager.BaseMvpModel
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.util.RequestParams

class HomeModel : BaseMvpModel() {

    //获取头部banner数据
    fun fetchHomeBanner(myCallBack: HttpCallbacks.ResponseCallback<*>) {
        val params = RequestParams.getDefaultParams()
        // Only the uid is added here, with no ticket, unlike the list requests below.
        params["uid"] = "" + CoreManager.getCore(IAuthCore::class.java).currentUid
        HttpCallbacks.getInstance().doGet(UriProvider.getHomeHeadBanner(), params, myCallBack)
    }

    //获取新用户列表
    fun fetchNewUsers(pageNum: Int, pageSize: Int, callBack: HttpCallbacks.ResponseCallback<*>) {
        val params = RequestParams.getDefaultParams()
        params["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        params["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        // Paging values are passed through unchecked as decimal strings, so zero or negative
        // numbers go to the server as given.
        params["pageNum"] = pageNum.toString()
        params["pageSize"] = pageSize.toString()
        // This request goes through getRequest from BaseMvpModel rather than straight to
        // HttpCallbacks.doGet as the other methods do.
        getRequest(UriProvider.Home.newUsers(), params, callBack)
    }

    //获取热门房间列表
    fun fetchHotRooms(pageNum: Int, pageSize: Int, callBack: HttpCallbacks.ResponseCallback<*>) {
        val params = RequestParams.getDefaultParams()
        params["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        params["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        params["pageNum"] = pageNum.toString()
        params["pageSize"] = pageSize.toString()
        getRequest(UriProvider.Home.getHotRoomLists(), params, callBack)
    }

    //获取推荐用户
    fun fetchRecommendedUsers(myCallBack: HttpCallbacks.ResponseCallback<*>) {
        val params = RequestParams.getDefaultParams()
        params["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        params["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        HttpCallbacks.getInstance().doGet(UriProvider.Home.getListUserRecommend(), params, myCallBack)
    }

    //获取指定用户的房间
    fun fetchUserRoom(uid: Long, callBack: HttpCallbacks.ResponseCallback<*>) {
        val params = RequestParams.getDefaultParams()
        // The uid sent is the one the caller passes in, not the signed-in user's, and no ticket is
        // added.
        params["uid"] = "" + uid
        HttpCallbacks.getInstance().doGet(UriProvider.getUserRoom(), params, callBack)
    }
}
