/*
 * Posts a room red-packet request for the signed-in user. The default request parameters plus
 * identity and packet fields go to the send endpoint, and the reply goes to the caller's callback.
 */
package com.hm.hxz.wish

import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.manager.BaseMvpModel
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.util.RequestParams

/**
 * Room red packets: sending one into a room.
 */
class LimitedTimeDataSource : BaseMvpModel() {

    /** Sends a red packet of money gold split into count parts, with a greeting, into roomId. */
    fun sendRedPacket(roomId: String, type: Int, money: String, count: String, desc: String,
                      callback: HttpCallbacks.ResponseCallback<*>) {
        val params = RequestParams.getDefaultParams()
        // uid and ticket are read from the auth core at call time, so the request is made as
        // whoever is logged in at that moment.
        params["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        params["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        params["roomId"] = roomId
        params["type"] = type.toString()
        params["money"] = money
        params["count"] = count
        params["desc"] = desc
        postRequest(UriProvider.RedPacket.sendPacket(), params, callback)
    }
}
