/*
 * Callbacks that HomePagePresenter uses to deliver tab and banner results, or error messages, to
 * the home screen.
 */
package com.hm.hxz.contract

import com.pelridor.erban.libcommon.base.MvpView
import com.pelridor.xchat_core.home.BannerInfo
import com.pelridor.xchat_core.home.TabInfo

interface HomeTabsView : MvpView {
    fun onTabsError(message: String?)
    fun onTabsLoaded(data: List<TabInfo>?)
    fun onBannersError(message: String?)
    fun onBannersLoaded(data: List<BannerInfo>)
}
