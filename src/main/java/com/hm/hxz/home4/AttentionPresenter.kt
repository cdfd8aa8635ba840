/*
 * Loads lists of users for one screen and, on request, the room a user is in, and sends each
 * result to an AttentionView. The screen first picks a page type with setPageType, and loadPage
 * then sends the request to one of four model calls. All of them deliver a List<HomeUserInfo> to
 * showUsers and send failures to showLoadError. Room lookups are separate and report failures
 * through showError instead. Network failures and server replies that are not successful reach the
 * view the same way, as an Exception.
 */
package com.hm.hxz.home4

import com.hm.hxz.fans.FansModel
import com.hm.hxz.home2.HomeModel
import com.pelridor.erban.libcommon.base.BasePresenter
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.room.bean.RoomInfo
import com.pelridor.xchat_core.user.bean.AttentionInfo
import com.pelridor.xchat_core.user.bean.HomeUserInfo
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.result.ServiceResult

class AttentionPresenter:BasePresenter<AttentionView>() {

    private val model = HomeModel()
    private val attentionModel = FansModel()

    /**
     * Chooses which loader loadPage runs; it starts at 1, so the screen gets the fetchHotRooms
     * list until setPageType is called.
     */
    private var pageType: Int = 1

    /**
     * Only 1 to 4 have a loader; with any other value loadPage sends no request and the view gets
     * no callback.
     */
    fun setPageType(type:Int){
        pageType = type
    }

    fun loadPage(page: Int,size: Int) {
        // Mapping: 1 calls fetchHotRooms with the page size fixed at 50, so size is ignored; 2
        // calls fetchNewUsers; 3 calls getAllFans for the logged-in user; 4 calls
        // fetchRecommendedUsers, which takes no page and no size.
        when(pageType){
            1->loadRecommendList(page,50)
            2-> loadFriendList(page,size)
            3->loadAttentionList(page,size)
            4->loadOnlineList()
        }
    }

    /**
     * 加载当前登录用户关注的用户列表
     */
    private fun loadAttentionList(page: Int, size: Int) {
        // The uid of the logged-in user is read from IAuthCore when the request is made and is
        // sent as a string.
        attentionModel.getAllFans(CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
                ,page,size,object : HttpCallbacks.ResponseCallback<ServiceResult<MutableList<AttentionInfo>>>(){
            override fun onResponse(o: ServiceResult<MutableList<AttentionInfo>>?) {
                handleResponse(o as ServiceResult<MutableList<AttentionInfo>>)
            }

            override fun onError(e: Exception) {
                mvpView?.showLoadError(e)
            }


            // Copies each AttentionInfo into a HomeUserInfo, so page type 3 hands the view the
            // same element type as the other page types.
            fun handleResponse(response : ServiceResult<MutableList<AttentionInfo>>){
                if (response.isSuccess){
                    val datas = mutableListOf<HomeUserInfo>()
                    for (bean in response.data){
                        val userInfo = HomeUserInfo()
                        userInfo.uid= bean.uid
                        userInfo.avatar = bean.avatar
                        userInfo.nick = bean.nick
                        userInfo.gender = bean.gender
                        userInfo.birth = bean.birth
                        userInfo.valid = bean.valid
                        // Room fields are copied only when the user is in a room. Otherwise
                        // userInRoomUid and onlineNum keep the defaults of HomeUserInfo, which the
                        // view can use to tell that the user is not in a room.
                        if (bean.userInRoom !=null){
                            userInfo.userInRoomUid = bean.userInRoom.uid
                            userInfo.onlineNum = bean.userInRoom.onlineNum
                        }
                        datas.add(userInfo)
                    }
                    mvpView?.showUsers(datas)
                }else{
                    // The server message is wrapped in an Exception so that server failures and
                    // network failures both reach the view through showLoadError.
                    mvpView?.showLoadError(Exception(response.message))
                }
            }

        })
    }

    private fun loadFriendList(page: Int,size: Int) {
        model.fetchNewUsers(page,size,object : HttpCallbacks.ResponseCallback<ServiceResult<MutableList<HomeUserInfo>>>(){

            override fun onResponse(o: ServiceResult<MutableList<HomeUserInfo>>?) {
                handleResponse(o as ServiceResult<MutableList<HomeUserInfo>>)
            }

            override fun onError(e: Exception) {
                mvpView?.showLoadError(e)
            }

            fun handleResponse(response: ServiceResult<MutableList<HomeUserInfo>>) {
                if (response.isSuccess) {
                    mvpView?.showUsers(response.data)
                } else {
                    mvpView?.showLoadError(Exception(response.message))
                }
            }

        })
    }

    private fun loadRecommendList(page: Int,size: Int) {
        model.fetchHotRooms(page,size,object : HttpCallbacks.ResponseCallback<ServiceResult<MutableList<HomeUserInfo>>>(){

            override fun onResponse(o: ServiceResult<MutableList<HomeUserInfo>>?) {
                handleResponse(o as ServiceResult<MutableList<HomeUserInfo>>)
            }

            override fun onError(e: Exception) {
                mvpView?.showLoadError(e)
            }

            fun handleResponse(response: ServiceResult<MutableList<HomeUserInfo>>) {
                if (response.isSuccess) {
                    mvpView?.showUsers(response.data)
                } else {
                    mvpView?.showLoadError(Exception(response.message))
                }
            }

        })
    }

    private fun loadOnlineList() {
        model.fetchRecommendedUsers(object : HttpCallbacks.ResponseCallback<ServiceResult<MutableList<HomeUserInfo>>>(){

            override fun onResponse(o: ServiceResult<MutableList<HomeUserInfo>>?) {
                handleResponse(o as ServiceResult<MutableList<HomeUserInfo>>)
            }

            override fun onError(e: Exception) {
                mvpView?.showLoadError(e)
            }

            fun handleResponse(response: ServiceResult<MutableList<HomeUserInfo>>) {
                if (response.isSuccess) {
                    mvpView?.showUsers(response.data)
                } else {
                    mvpView?.showLoadError(Exception(response.message))
                }
            }

        })
    }

    /**
     * Fetches the room for roomId and passes it to showRoomInfo. Failures go to showError, so the
     * screen can tell them apart from list failures.
     */
    fun loadRoomInfo(roomId: Long){
        model.fetchUserRoom(roomId,object : HttpCallbacks.ResponseCallback<ServiceResult<RoomInfo?>>(){
            override fun onResponse(o: ServiceResult<RoomInfo?>?) {
                handleResponse(o)
            }

            override fun onError(e: Exception) {
                mvpView?.showError(e)
            }

            fun handleResponse(result: ServiceResult<RoomInfo?>?) {
                // A null result counts as a failure, and the fixed fallback text is used when
                // there is no result or no server message.
                if (result?.isSuccess == true) {
                    // A successful reply may still carry null data, and showRoomInfo accepts
                    // RoomInfo? for that case.
                    mvpView?.showRoomInfo(result.data)
                } else {
                    mvpView?.showError(Exception(result?.message ?: "数据异常"))
                }
            }

        })
    }
}
