/*
 * Fetches the home banners from HomeModel and hands them to a BannerView. A successful reply goes
 * to showBanners. Both a network failure and a reply that is not successful go to showError as
 * text only, so the view cannot tell the two apart. lastId and bannerModel are declared but not
 * used by loadBanners.
 */
package com.hm.hxz.home4

import com.hm.hxz.dynamic.DynamicModel
import com.hm.hxz.home2.HomeModel
import com.pelridor.erban.libcommon.base.BasePresenter
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.home.BannerInfo
import com.pelridor.xchat_framework.http_image.result.ServiceResult

class BannerPresenter:BasePresenter<BannerView>() {

    private val model = HomeModel()
    private var lastId: Long = -1
    private var bannerModel = DynamicModel()

    /**
     * 加载轮播数据
     */
    fun loadBanners() {
        model.fetchHomeBanner(object : HttpCallbacks.ResponseCallback<ServiceResult<MutableList<BannerInfo>>>(){
            override fun onResponse(o: ServiceResult<MutableList<BannerInfo>>?) {
                handleResponse(o as ServiceResult<MutableList<BannerInfo>>)
            }

            override fun onError(e: Exception) {
                // Only the exception's message is passed on, and it may be null; showError accepts
                // a nullable String.
                mvpView?.showError(e.message)
            }

            fun handleResponse(response: ServiceResult<MutableList<BannerInfo>>) {
                if (response.isSuccess) {
                    mvpView?.showBanners(response.data)
                } else {
                    mvpView?.showError(response.message)
                }
            }
        })
    }
}
