/*
 * Drives a user profile screen by sending requests through UserDetailModel and DressUpRepository
 * and passing each outcome to the attached ProfileView. Most public methods hand an anonymous
 * ResponseCallback to a repository. That callback checks the ServiceResult success flag, then
 * sends data to a show method and messages or exceptions to an error, toast or warning method.
 * Every view call is guarded against a missing view, so a response that arrives after the view is
 * gone is dropped for those calls. The praise path also reaches beyond the view: it notifies
 * praise clients, updates IPraiseCore and, when the praised user owns the current room, posts a
 * tip into that room.
 */
package com.hm.hxz.user.presenter

import com.hm.hxz.model.dressup.DressUpRepository
import com.hm.hxz.model.UserDetailModel
import com.pelridor.erban.libcommon.base.BasePresenter
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.bean.ChatRoomMessage
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment
import com.pelridor.xchat_core.im.custom.bean.RoomTipAttachment
import com.pelridor.xchat_core.im.room.IIMRoomCore
import com.pelridor.xchat_core.manager.AvRoomDataManager
import com.pelridor.xchat_core.praise.IPraiseClient
import com.pelridor.xchat_core.praise.IPraiseCore
import com.pelridor.xchat_core.room.bean.RoomInfo
import com.pelridor.xchat_core.user.IUserCore
import com.pelridor.xchat_core.user.bean.BestFriendDTO
import com.pelridor.xchat_core.user.bean.DressUpBean
import com.pelridor.xchat_core.user.bean.GiftWallDetailsDataBean
import com.pelridor.xchat_core.user.bean.HobbyListInfo
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.pelridor.xchat_framework.util.util.ChunkedLog

class UserDetailPresenter : BasePresenter<ProfileView>() {

    private val userRepository = UserDetailModel()
    private val dressUpRepository = DressUpRepository()

    /**
     * Sends the whole UserInfo to the repository; a successful result's data goes to
     * showRoomDetail, while a failed result, a null result or a transport error all end in a
     * toast, whose text is null when the result itself was null.
     */
    fun loadRoomByUser(userInfo: UserInfo) {
        userRepository.loadRoomInfo(userInfo, object : HttpCallbacks.ResponseCallback<ServiceResult<RoomInfo>>() {
            override fun onResponse(`object`: ServiceResult<RoomInfo>?) {
                handleRoomResult(`object`)
            }

            override fun onError(e: Exception?) {
                mvpView?.showToast(e?.message)
            }

            private fun handleRoomResult(result: ServiceResult<RoomInfo>?) {
                if (result != null && result.isSuccess) {
                    mvpView?.showRoomDetail(result.data)
                } else {
                    mvpView?.showToast(result?.message)
                }
            }
        })
    }

    /**
     * The caller's type value is never sent to the server; it is handed back unchanged with every
     * outcome, so the view can tell which request answered when several share onRoomInfoLoaded and
     * onRequestError.
     */
    fun loadRoomInfo(type: Int, uid: Long) {
        userRepository.loadUserRoom(uid, object : HttpCallbacks.ResponseCallback<ServiceResult<RoomInfo>>() {
            override fun onResponse(`object`: ServiceResult<RoomInfo>?) {
                handleRoomResult(`object`)
            }

            override fun onError(e: Exception) {
                mMvpView?.onRequestError(type, e)
            }

            private fun handleRoomResult(result: ServiceResult<RoomInfo>?) {
                if (result != null && result.isSuccess) {
                    mMvpView?.onRoomInfoLoaded(type, result.data)
                } else {
                    // Falls back to a fixed text when the result is null or carries no message, so
                    // the view always gets an Exception with a non-null message.
                    val message = result?.message ?: "数据异常"
                    mvpView?.onRequestError(type, Exception(message))
                }
            }
        })
    }

    /**
     * Returns the pid of each private photo joined by commas, or an empty string when info is null
     * or has no photos.
     */
    fun buildPhotoIdList(info: UserInfo?): String {
        if (info == null) return ""
        val photoIdList = info.privatePhoto

        val sb = StringBuilder()
        // The empty check runs before the loop, so an empty or missing list returns without
        // building or logging anything.
        if (ListUtils.isEmpty(photoIdList)) return ""
        for (i in photoIdList.indices) {
            sb.append(photoIdList[i].pid)
            // The separator is written only between items, so pids 5, 8 and 13 give "5,8,13" with
            // no trailing comma.
            if (i != photoIdList.size - 1) sb.append(",")
        }

        val pids = sb.toString()
        // The joined string is logged as an error-level entry before it is returned.
        ChunkedLog.error("举报相册:$pids")
        return pids
    }

    /**
     * Type 0 selects the dress-up list; its results go to showDressUpList and its failures to
     * showMessage.
     */
    fun loadDressUps(uid: Long) {
        requestDressUps(0, uid)
    }

    /**
     * Type 1 selects the worn dress-ups; its results go to showDressUpWall and its failures to
     * showTipMessage.
     */
    fun loadWornDressUps(uid: Long) {
        requestDressUps(1, uid)
    }

    /**
     * The same type value goes to the repository and also picks the view methods; any value other
     * than 0 takes the type-1 branch, so 2 would show a wall and tip messages.
     */
    private fun requestDressUps(type: Int, uid: Long) {
        dressUpRepository.loadDressUps(type, uid, object : HttpCallbacks.ResponseCallback<ServiceResult<List<DressUpBean>>>() {
            override fun onResponse(`object`: ServiceResult<List<DressUpBean>>?) {
                handleDressUpResult(`object` as ServiceResult<List<DressUpBean>>)
            }

            override fun onError(e: Exception) {
                if (mvpView != null) {
                    if (type == 0) {
                        mvpView.showMessage(e.message)
                    } else {
                        mvpView.showTipMessage(e.message)
                    }
                }
            }

            private fun handleDressUpResult(result: ServiceResult<List<DressUpBean>>?) {
                if (result != null && result.isSuccess) {
                    if (mvpView != null) {
                        if (type == 0) {
                            mvpView.showDressUpList(result.data)
                        } else {
                            mvpView.showDressUpWall(result.data)
                        }
                    }
                } else {
                    if (mvpView != null) {
                        if (type == 0) {
                            mvpView.showMessage(result!!.message)
                        } else {
                            mvpView.showTipMessage(result!!.message)
                        }
                    }
                }
            }
        })
    }

    /**
     * Loads the hobby list with no parameters; the list or any failure message reaches the view
     * through showHobbyList or showWarning.
     */
    fun loadHobbies() {
        userRepository.loadHobbyList(object : HttpCallbacks.ResponseCallback<ServiceResult<List<HobbyListInfo>>>() {
            override fun onResponse(`object`: ServiceResult<List<HobbyListInfo>>?) {
                handleHobbyResult(`object` as ServiceResult<List<HobbyListInfo>>)
            }

            override fun onError(e: Exception?) {
                mvpView?.showWarning(e?.message)
            }

            private fun handleHobbyResult(result: ServiceResult<List<HobbyListInfo>>?) {
                if (result != null && result.isSuccess) {
                    mvpView?.showHobbyList(result.data)
                } else {
                    mvpView?.showWarning(result?.message)
                }
            }
        })
    }

    /**
     * Only a successful result reaches the view; an unsuccessful result makes no view call at all,
     * and only transport errors are reported, through showNetworkError.
     */
    fun loadBestFriend(uid: Long) {
        userRepository.loadBestFriendInfo(uid, object : HttpCallbacks.ResponseCallback<ServiceResult<BestFriendDTO>>() {
            override fun onResponse(`object`: ServiceResult<BestFriendDTO>?) {
                handleBestFriendResult(`object` as ServiceResult<BestFriendDTO>)
            }

            override fun onError(e: Exception?) {
                // Calling toString on a nullable message gives the text "null" when the exception
                // has no message.
                mvpView?.showNetworkError(e!!.message.toString())
            }

            private fun handleBestFriendResult(bean: ServiceResult<BestFriendDTO>?) {
                if (bean != null && bean.isSuccess) {
                    val data = bean.data
                    mvpView?.showBestFriend(data)
                }
            }
        })
    }

    /**
     * Calls loadHistoryBestFriendInfo and shows its successful data through the same
     * showBestFriend used by loadBestFriend; unsuccessful results are ignored the same way.
     */
    fun unbindBestFriend(uid: Long) {
        userRepository.loadHistoryBestFriendInfo(uid, object : HttpCallbacks.ResponseCallback<ServiceResult<BestFriendDTO>>() {
            override fun onResponse(`object`: ServiceResult<BestFriendDTO>?) {
                handleBestFriendResult(`object` as ServiceResult<BestFriendDTO>)
            }

            override fun onError(e: Exception?) {
                mvpView?.showNetworkError(e!!.message.toString())
            }

            private fun handleBestFriendResult(bean: ServiceResult<BestFriendDTO>?) {
                if (bean != null && bean.isSuccess) {
                    val data = bean.data
                    mvpView?.showBestFriend(data)
                }
            }
        })
    }

    /**
     * Calls relieveBestFriend; the caller's position is echoed back on success so the view can
     * update that row, while every failure reports position -1.
     */
    fun updateBestFriendState(uid: Long, position: Int) {
        userRepository.relieveBestFriend(uid, object : HttpCallbacks.ResponseCallback<ServiceResult<BestFriendDTO>>() {
            override fun onResponse(`object`: ServiceResult<BestFriendDTO>?) {
                handleResult(`object` as ServiceResult<BestFriendDTO>)
            }

            override fun onError(e: Exception?) {
                mvpView?.showOperationResult(false, e!!.message.toString(), -1)
            }

            private fun handleResult(result: ServiceResult<BestFriendDTO>?) {
                if (result != null && result.isSuccess) {
                    mvpView?.showOperationResult(true, "", position)
                } else {
                    // This failure path reads errorMessage rather than message, unlike most
                    // handlers in this class.
                    mvpView?.showOperationResult(false, result!!.errorMessage, -1)
                }
            }
        })
    }

    /**
     * Calls editBestFriendTitle with the new title; on success the view gets the title and
     * position the caller passed in, not data from the response.
     */
    fun sendRoomMessage(uid: Long, title: String, position: Int) {
        userRepository.editBestFriendTitle(uid, title, object : HttpCallbacks.ResponseCallback<ServiceResult<BestFriendDTO>>() {
            override fun onResponse(`object`: ServiceResult<BestFriendDTO>?) {
                handleResult(`object` as ServiceResult<BestFriendDTO>)
            }

            override fun onError(e: Exception?) {
                mvpView?.showNetworkError(e!!.message.toString())
            }

            private fun handleResult(result: ServiceResult<BestFriendDTO>?) {
                if (result != null && result.isSuccess) {
                    mvpView?.showTitleWithCount(title, position)
                } else {
                    mvpView?.showNetworkError(result!!.errorMessage)
                }
            }
        })
    }

    /**
     * Loads the gift wall for uid; a success flag alone is not enough, because null data is also
     * routed to showGiftWallError.
     */
    fun loadGiftWall(uid: Long) {
        userRepository.loadGiftWallDetails(uid, object : HttpCallbacks.ResponseCallback<ServiceResult<List<GiftWallDetailsDataBean>>>() {
            override fun onResponse(`object`: ServiceResult<List<GiftWallDetailsDataBean>>?) {
                handleGiftResult(`object` as ServiceResult<List<GiftWallDetailsDataBean>>)
            }

            override fun onError(e: Exception?) {
                mvpView?.showGiftWallError(e?.message)
            }

            private fun handleGiftResult(response: ServiceResult<List<GiftWallDetailsDataBean>>) {
                if (response.isSuccess && response.data != null) {
                    mvpView?.showGiftWall(response.data)
                } else {
                    mvpView?.showGiftWallError(response.message)
                }
            }
        })
    }

    /**
     * The uid is passed as a String; the result or error goes to showUserInfo or
     * showUserRequestError.
     */
    fun loadUserInfo(queryUid: String) {
        userRepository.loadUserInfo(queryUid, object : HttpCallbacks.ResponseCallback<ServiceResult<UserInfo>>() {
            override fun onResponse(`object`: ServiceResult<UserInfo>?) {
                handleUserResult(`object` as ServiceResult<UserInfo>)
            }

            override fun onError(e: Exception?) {
                mvpView?.showUserRequestError(e?.message)
            }

            private fun handleUserResult(result: ServiceResult<UserInfo>?) {
                if (result != null && result.isSuccess) {
                    mvpView?.showUserInfo(result.data)
                } else {
                    mvpView?.showUserRequestError(result?.message)
                }
            }
        })
    }

    /**
     * A praiseType of 1 praises the user and any other value cancels a praise. queryUid must parse
     * as a Long, because both branches convert it.
     */
    fun praiseUser(queryUid: String, praiseType: Int) {
        userRepository.praiseUser(queryUid, praiseType, object : HttpCallbacks.ResponseCallback<ServiceResult<String>>() {
            override fun onResponse(`object`: ServiceResult<String>?) {
                handlePraiseResult(`object` as ServiceResult<String>)
            }

            override fun onError(e: Exception?) {
                mvpView?.showUserRequestError(e?.message)
            }

            private fun handlePraiseResult(response: ServiceResult<String>) {
                if (response.isSuccess) {
                    // Loading is hidden only on success; transport errors and failed results go to
                    // showUserRequestError instead.
                    mvpView?.hideLoading()
                    if (praiseType == 1) {
                        CoreManager.notifyClients(IPraiseClient::class.java, "onPraise", queryUid.toLong())
                        // Inside this branch praiseType == 1 is always true, so the player status
                        // is always set to praised here.
                        CoreManager.getCore(IPraiseCore::class.java).changePraisePlayerStatus(queryUid.toLong(), praiseType == 1)
                        // The room tip is posted only when the praised uid is the owner of the
                        // room the client is currently in.
                        if (AvRoomDataManager.get().isRoomOwner(queryUid)) {
                            sendRoomTip(queryUid.toLong())
                        }
                    } else {
                        CoreManager.notifyClients(IPraiseClient::class.java, "onCanceledPraise", queryUid.toLong(), true)
                    }
                } else {
                    mvpView?.showUserRequestError(response.message)
                }
            }
        })
    }

    // Posts a room tip about the praised user into the current room
    private fun sendRoomTip(uid: Long) {
        // Both values come from in-memory state with no network fetch; if the client is in no room
        // or the target user is not cached, nothing is sent.
        val currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo
        val toJoinUserInfo = CoreManager.getCore(IUserCore::class.java).getCacheUserInfoByUid(uid)
        if (currentRoomInfo != null && toJoinUserInfo != null) {
            val authCore = CoreManager.getCore(IAuthCore::class.java)
            val currentUid = authCore.currentUid
            // The sender's own profile is also read from the cache, and its nick is copied into
            // the tip.
            val userInfo = CoreManager.getCore(IUserCore::class.java).getCacheUserInfoByUid(currentUid)
            val noticeAttachment = RoomTipAttachment(2, 22)
            noticeAttachment.uid = currentUid
            noticeAttachment.nick = userInfo!!.nick

            noticeAttachment.targetUid = uid
            noticeAttachment.targetNick = toJoinUserInfo.nick
            noticeAttachment.charmLevel = toJoinUserInfo.charmLevel
            noticeAttachment.experLevel = toJoinUserInfo.experLevel

            val roomMessage = ChatRoomMessage()
            roomMessage.attachment = noticeAttachment
            // The room id is turned into a string by concatenation because room_id is set from
            // text here.
            roomMessage.room_id = "" + currentRoomInfo.roomId
            CoreManager.getCore(IIMRoomCore::class.java).sendMessage(roomMessage)
        }
    }

}
