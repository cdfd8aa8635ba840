/*
 * Sends two server calls for the signed-in user, a paged visitor history read and a
 * dynamic-message clear. Each builds uid and ticket from the auth core at call time, and the model
 * keeps no state between calls.
 */
package com.hm.hxz.model

import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.manager.BaseMvpModel
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.util.RequestParams

/**
 * 拜访
 */
class VisitorModel : BaseMvpModel(){
    //查看谁来拜访过我
    fun loadVisitorHistory(pageNum: Int, callBack: HttpCallbacks.ResponseCallback<*>){
        val createParams = RequestParams.getDefaultParams()
        val authCore = CoreManager.getCore(IAuthCore::class.java)
        createParams.put("uid", authCore!!.currentUid.toString())
        val authCore1 = CoreManager.getCore(IAuthCore::class.java)
        createParams.put("ticket", authCore1!!.ticket)
        // pageNum is sent as given, with no range check here, so the caller decides how numbering
        // starts.
        createParams.put("pageNum",pageNum.toString())
        // The page size is fixed at 10 for every request, so callers can change only which page
        // they get, not its size.
        createParams.put("pageSize",10.toString())
        HttpCallbacks.get().get(UriProvider.User.getVisitorHistory(), createParams, callBack)
    }

    /**
     * 清除动态消息
     */
    fun clearDynamicMsg(date: Long, callBack: HttpCallbacks.ResponseCallback<*>) {
        val params = RequestParams.getDefaultParams()
        val authCore = CoreManager.getCore(IAuthCore::class.java)
        params.put("uid", authCore!!.currentUid.toString())
        val authCore1 = CoreManager.getCore(IAuthCore::class.java)
        params.put("ticket", authCore1!!.ticket)
        // date is sent as the decimal string of the Long, and the fixed type value 3 goes with
        // every clear request.
        params.put("date", "" + date.toString())
        params.put("type", "3")
        HttpCallbacks.get().post(UriProvider.Dynamic.clearMsg(), params, callBack)
    }
}
