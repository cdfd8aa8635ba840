/*
 * Callbacks for HomePresenter results. Room success receives the whole ServiceResult, and errors
 * arrive as Exceptions, including server failures wrapped with the response message.
 */
package com.hm.hxz.contract

import com.pelridor.erban.libcommon.base.MvpView
import com.pelridor.xchat_core.home.HomeInfo
import com.pelridor.xchat_core.home.HomeRoom
import com.pelridor.xchat_framework.http_image.result.ServiceResult

interface HomeView : MvpView {
    fun onHomeInfoLoaded(homeInfo: HomeInfo)
    fun onRoomsLoaded(roomsResult: ServiceResult<MutableList<HomeRoom>>)
    fun onRoomsError(exception: Exception)
    fun onHomeInfoError(exception: Exception)
}
