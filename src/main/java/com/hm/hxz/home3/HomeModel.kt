/*
 * Builds the query parameters for the home screen's list requests and sends them with
 * HttpCallbacks.request, leaving parsing and result handling to the caller's callback. Each method
 * starts from RequestParams.getDefaultParams and adds the current uid, read from the auth core at
 * call time. It then adds its own paging or filter values and targets its own UriProvider address.
 */
package com.hm.hxz.home3

import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.manager.BaseMvpModel
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.util.RequestParams

class HomeModel : BaseMvpModel() {
    /**
     * 加载数据
     */
    fun loadMainData(myCallBack: HttpCallbacks.ResponseCallback<*>) {
        // Sends no paging values, only the uid on top of the defaults.
        val params = RequestParams.getDefaultParams()
        params["uid"] = "" + CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        HttpCallbacks.instance().request(UriProvider.getMainDataByMenu(), params, myCallBack)
    }

    /**
     * 加载数据
     */
    fun loadHotData(page: Int, myCallBack: HttpCallbacks.ResponseCallback<*>) {
        val params = RequestParams.getDefaultParams()
        params["pageNum"] = page.toString()
        // Page size is fixed at 100 here and in loadDataByTab and loadHomeTypeIndex; only pageNum
        // comes from the caller.
        params["pageSize"] = 100.toString()
        params["uid"] = "" + CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        HttpCallbacks.instance().request(UriProvider.getMainHotData(), params, myCallBack)
    }

    /**
     * 加载数据
     */
    fun loadDataByTab(
        tagId: Int,
        page: Int,
        myCallBack: HttpCallbacks.ResponseCallback<*>
    ) {
        val params = RequestParams.getDefaultParams()
        params["tagId"] = "" + tagId.toString()
        params["uid"] = "" + CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        params["pageNum"] = page.toString()
        params["pageSize"] = 100.toString()
        HttpCallbacks.instance().request(UriProvider.getMainDataByTab(), params, myCallBack)
    }

    /**
     * 加载数据
     */
    fun loadHomeTypeIndex(
        type: Int,
        page: Int,
        myCallBack: HttpCallbacks.ResponseCallback<*>
    ) {
        val params = RequestParams.getDefaultParams()
        // type is sent as a decimal string, for example 3 becomes "3", alongside the uid and the
        // paging values.
        params["type"] = "" + type.toString()
        params["uid"] = "" + CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        params["pageNum"] = page.toString()
        params["pageSize"] = 100.toString()
        HttpCallbacks.instance().request(UriProvider.getHomeTypeIndex(), params, myCallBack)
    }

    /**
     * 加载数据
     */
    fun loadPartyRecommendRooms(myCallBack: HttpCallbacks.ResponseCallback<*>) {
        // The only request here that also adds the login ticket, and it targets the nested
        // UriProvider.Home address.
        val params = RequestParams.getDefaultParams()
        params["uid"] = "" + CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        params["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        HttpCallbacks.instance()
            .request(UriProvider.Home.getListPartyRecommendRoom(), params, myCallBack)
    }
}
