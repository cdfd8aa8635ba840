package com.hm.hxz.home4

import com.pelridor.erban.libcommon.base.MvpView
import com.pelridor.xchat_core.room.bean.RoomInfo
import com.pelridor.xchat_core.user.bean.HomeUserInfo

/**
 * Declares the callbacks AttentionPresenter calls: user lists, room info, room-lookup errors and
 * list-load errors.
 */
interface AttentionView: MvpView {

    fun showRoomInfo(roomInfo:RoomInfo?)

    fun showUsers(datas: List<HomeUserInfo>)

    fun showError(e:Exception)

    fun showLoadError(e: Exception)
}
