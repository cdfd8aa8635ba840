/*
 * Declares the callbacks a profile presenter can make on its view, covering dress-up, gift wall,
 * hobbies, rooms and user data plus assorted messages and errors.
 */
package com.hm.hxz.user.presenter

import com.pelridor.erban.libcommon.base.MvpView
import com.pelridor.xchat_core.room.bean.RoomInfo
import com.pelridor.xchat_core.user.bean.BestFriendDTO
import com.pelridor.xchat_core.user.bean.DressUpBean
import com.pelridor.xchat_core.user.bean.GiftWallDetailsDataBean
import com.pelridor.xchat_core.user.bean.HobbyListInfo
import com.pelridor.xchat_core.user.bean.UserInfo

/**
 * Every method has an empty default body, so a view overrides only the callbacks it needs and the
 * rest do nothing when called.
 */
interface ProfileView : MvpView {
    fun showDressUpList(result: List<DressUpBean>) {}
    fun showUserInfo(userInfo: UserInfo?) {}
    fun showBestFriend(bestFriendDTO: BestFriendDTO) {}
    /**
     * exception is nullable, so an error can be reported by its code alone.
     */
    fun onRequestError(code: Int, exception: Exception?) {}
    fun showTipMessage(errMsg: String?) {}
    fun showWarning(errMsg: String?) {}
    fun showSuccessMessage(message: String?) {}
    fun showInfoMessage(message: String?) {}
    fun showToast(message: String?) {}
    fun showTitleWithCount(title: String, needTipCount: Int) {}
    fun showOperationResult(isShowSend: Boolean, errorMsg: String, uid: Int) {}
    fun hideLoading() {}
    fun showRoomDetail(info: RoomInfo?) {}
    fun onRoomInfoLoaded(uid: Int, info: RoomInfo?) {}
    fun showDressUpWall(result: List<DressUpBean>) {}
    fun showGiftWall(result: List<GiftWallDetailsDataBean>) {}
    fun showHobbyList(result: List<HobbyListInfo>) {}
    fun showNetworkError(description: String) {}
    fun showMessage(msg: String?) {}
    fun showGiftWallError(errMsg: String?) {}
    fun showUserRequestError(errMsg: String?) {}
}
