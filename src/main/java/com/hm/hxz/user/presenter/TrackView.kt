/*
 * View callbacks TrackPresenter uses to report the loaded track list, errors, and clear outcomes.
 */
package com.hm.hxz.user.presenter

import com.pelridor.erban.libcommon.base.MvpView
import com.pelridor.xchat_core.user.bean.TrackInfo

interface TrackView : MvpView {
    fun showTrackList(trackList: List<TrackInfo>?)
    fun showTrackError(message: String?)
    fun onActionSuccess()
    fun showActionError(message: String?)
}
