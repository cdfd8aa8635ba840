/*
 * Fetches room lists and home info for a HomeView through a single HomeModel, with each public
 * method issuing one request and its own callback. All four methods follow the same pattern: a
 * successful ServiceResult goes to the view's loaded callback, while a non-success result is
 * wrapped in an Exception that carries the server message and then follows the same onError path
 * as a request failure. The room methods pass the whole ServiceResult to the view, while
 * loadHomeInfo passes only its data. If the view is detached, callbacks do nothing.
 */
package com.hm.hxz.contract

import com.hm.hxz.home3.HomeModel
import com.pelridor.erban.libcommon.base.BasePresenter
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.home.HomeInfo
import com.pelridor.xchat_core.home.HomeRoom
import com.pelridor.xchat_framework.http_image.result.ServiceResult

class HomePresenter : BasePresenter<HomeView>() {
    private val homeModel: HomeModel = HomeModel()
    /**
     * Takes no tab or page arguments; the result goes to onRoomsLoaded like every other room
     * loader.
     */
    fun loadHotRooms() {
        homeModel.loadPartyRecommendRooms(object : HttpCallbacks.ResponseCallback<ServiceResult<MutableList<HomeRoom>>>() {
            override fun onResponse(o: ServiceResult<MutableList<HomeRoom>>?) {
                handleResult(o as ServiceResult<MutableList<HomeRoom>>)
            }

            override fun onError(e: Exception) {
                mvpView?.onRoomsError(e)
            }

            fun handleResult(response: ServiceResult<MutableList<HomeRoom>>) {
                if (response.isSuccess) {
                    mvpView?.onRoomsLoaded(response)
                } else {
                    onError(Exception(response.message))
                }
            }
        })
    }

    /**
     * tabId and page go straight to loadHomeTypeIndex. The result arrives through the same
     * onRoomsLoaded callback as the other room loaders, so the view cannot tell which request
     * produced it.
     */
    fun loadRoomsByTab(tabId: Int, page: Int) {
        homeModel.loadHomeTypeIndex(tabId, page, object : HttpCallbacks.ResponseCallback<ServiceResult<MutableList<HomeRoom>>>() {
            override fun onResponse(o: ServiceResult<MutableList<HomeRoom>>?) {
                handleResult(o as ServiceResult<MutableList<HomeRoom>>)
            }

            override fun onError(e: Exception) {
                mvpView?.onRoomsError(e)
            }

            fun handleResult(response: ServiceResult<MutableList<HomeRoom>>) {
                if (response.isSuccess) {
                    mvpView?.onRoomsLoaded(response)
                } else {
                    onError(Exception(response.message))
                }
            }
        })
    }

    /**
     * Passes page and pageSize to loadDataByTab unchanged; success and failure reach the view
     * exactly as in loadRoomsByTab.
     */
    fun loadRoomsPage(page: Int, pageSize: Int) {
        homeModel.loadDataByTab(page, pageSize, object : HttpCallbacks.ResponseCallback<ServiceResult<MutableList<HomeRoom>>>() {
            override fun onResponse(o: ServiceResult<MutableList<HomeRoom>>?) {
                handleResult(o as ServiceResult<MutableList<HomeRoom>>)
            }

            override fun onError(e: Exception) {
                mvpView?.onRoomsError(e)
            }

            fun handleResult(response: ServiceResult<MutableList<HomeRoom>>) {
                if (response.isSuccess) {
                    mvpView?.onRoomsLoaded(response)
                } else {
                    onError(Exception(response.message))
                }
            }
        })

    }

    /**
     * topType is forwarded to loadHotData. On success only response.data reaches the view, not the
     * status or message.
     */
    fun loadHomeInfo(topType: Int) {
        homeModel.loadHotData(topType, object : HttpCallbacks.ResponseCallback<ServiceResult<HomeInfo>>() {
            override fun onResponse(o: ServiceResult<HomeInfo>?) {
                handleResult(o as ServiceResult<HomeInfo>)
            }

            override fun onError(e: Exception) {
                mvpView?.onHomeInfoError(e)
            }

            fun handleResult(response: ServiceResult<HomeInfo>) {
                if (response.isSuccess) {
                    mvpView?.onHomeInfoLoaded(response.data)
                } else {
                    onError(Exception(response.message))
                }

            }
        })
    }
}
