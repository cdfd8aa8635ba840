package com.hm.hxz.home4

import com.pelridor.erban.libcommon.base.MvpView
import com.pelridor.xchat_core.home.BannerInfo

/**
 * Declares the banner screen callbacks; showError is optional because it has an empty default
 * body.
 */
interface BannerView : MvpView {

    fun showBanners(datas: List<BannerInfo>)

    fun showError(message: String?){

    }
}
