/*
 * Loads the home page's tab list and banner list through two separate HomeModel instances and
 * reports each outcome to the attached HomeTabsView. Tab loading retries itself: a failure
 * schedules a delayed message on a RetryHandler, whose handleMessage calls loadTabs again, so a
 * failing request repeats every 2000 ms while a view is attached. loadTabs creates the handler
 * lazily, and onDestroyPresenter clears it along with any pending retry.
 */
package com.hm.hxz.contract

import android.os.Handler
import android.os.Message
import com.hm.hxz.home3.HomeModel
import com.pelridor.erban.libcommon.base.BasePresenter
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.home.BannerInfo
import com.pelridor.xchat_core.home.TabInfo
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import java.lang.ref.WeakReference

class HomePagePresenter : BasePresenter<HomeTabsView>() {
    /**
     * Created on the first loadTabs call and nulled on destroy; the reference is kept so pending
     * retries can be cancelled.
     */
    private var retryHandler: RetryHandler? = null

    private val tabModel = HomeModel()
    private val bannerModel = HomeModel()

    override fun onDestroyPresenter() {
        super.onDestroyPresenter()
        // Removing all messages stops a queued retry from calling loadTabs after the presenter is
        // destroyed.
        retryHandler?.removeCallbacksAndMessages(null)
        retryHandler = null
    }

    fun loadTabs() {
        // Reused across retries, so each retry goes through the same handler instead of creating
        // another.
        if (retryHandler == null) {
            retryHandler = RetryHandler(this)
        }
        tabModel.loadMainData(object : HttpCallbacks.ResponseCallback<ServiceResult<MutableList<TabInfo>>>() {
            override fun onResponse(o: ServiceResult<MutableList<TabInfo>>?) {
                handleResult(o as ServiceResult<MutableList<TabInfo>>)
            }

            override fun onError(e: Exception) {
                // With no view attached, no error is shown and no retry is scheduled, which ends
                // the retry loop.
                mvpView?.let {
                    it.onTabsError(e.message)
                    // retry loading the tabs after a delay
                    retryHandler!!.sendEmptyMessageDelayed(101, 2000)
                }
            }

            // A non-success result is routed through onError, so it reports to the view and
            // schedules a retry the same way a network failure does.
            fun handleResult(response: ServiceResult<MutableList<TabInfo>>) {
                if (response.isSuccess) {
                    val tabList = mutableListOf<TabInfo>()
                    // The fixed tab with id -1 always comes first, even when the server list is
                    // null or empty.
                    tabList.add(TabInfo(-1, "热门"))
                    if (response.data != null) {
                        tabList.addAll(response.data)
                    }
                    mvpView?.onTabsLoaded(tabList)
                } else {
                    onError(Exception(response.message))
                }

            }
        })
    }

    fun loadBanners() {
        bannerModel.loadPartyRecommendRooms(object : HttpCallbacks.ResponseCallback<ServiceResult<MutableList<BannerInfo>>>() {
            override fun onResponse(o: ServiceResult<MutableList<BannerInfo>>?) {
                handleResult(o as ServiceResult<MutableList<BannerInfo>>)
            }

            override fun onError(e: Exception) {
                mvpView?.onBannersError(e.message)
            }

            fun handleResult(response: ServiceResult<MutableList<BannerInfo>>) {
                if (response.isSuccess) {
                    mvpView?.onBannersLoaded(response.data)
                } else {
                    mvpView?.onBannersError(response.message)
                }
            }
        })
    }

    private class RetryHandler(presenter: HomePagePresenter) : Handler() {

        private val presenterRef = WeakReference(presenter)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The handler holds only a weak reference, so a collected presenter makes the message
            // a no-op.
            val presenter = presenterRef.get() ?: return
            when (msg.what) {
                101 -> presenter.loadTabs()
            }
        }
    }

    companion object
}
