/*
 * Builds and sends the two red packet history requests, one for packets received and one for
 * packets sent. Both start from the default request params and add the current user's uid and
 * ticket, the requested page number and a fixed page size. They are then passed to HttpCallbacks
 * with the matching RedPacket URI. The caller's callback is handed straight through, so all
 * parsing and error handling happen there.
 */
package com.hm.hxz.room.game.redpacket.record

import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.erban.libcommon.net.http.HttpCallbacks.ResponseCallback
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.manager.BaseMvpModel
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.util.RequestParams

class RedPacketRecordModel : BaseMvpModel() {

    /**
     * 获取领取红包流水
     */
    fun requestReceiveRecord(page: Int, callBack: ResponseCallback<*>) {
        val params = RequestParams.getDefaultParams()
        // The uid is turned into text by string concatenation, because every param is added as a
        // string.
        params.put("uid", "" + CoreManager.getCore(IAuthCore::class.java).currentUid)
        params.put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        params.put("pageNum", page.toString())
        // The page size is fixed at 10 here and is not set by the caller.
        params.put("pageSize", 10.toString())
        HttpCallbacks.getInstance().request(UriProvider.RedPacket.getReceiveRecord(), params, callBack)
    }

    /**
     * 获取发送红包流水
     */
    fun requestSendRecord(page: Int, callBack: ResponseCallback<*>) {
        val params = RequestParams.getDefaultParams()
        params.put("uid", "" + CoreManager.getCore(IAuthCore::class.java).currentUid)
        params.put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        params.put("pageNum", page.toString())
        params.put("pageSize", 10.toString())
        HttpCallbacks.getInstance().request(UriProvider.RedPacket.getSendRecord(), params, callBack)
    }

}
