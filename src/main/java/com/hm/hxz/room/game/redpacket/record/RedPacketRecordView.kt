/*
 * Declares the callbacks that RedPacketRecordPresenter invokes on its view. There is one success
 * method for each history type, and a single shared error method that carries a message.
 */
package com.hm.hxz.room.game.redpacket.record

import com.pelridor.erban.libcommon.base.MvpView
import com.pelridor.xchat_core.user.bean.RedEnvelopeRecordBean
import com.pelridor.xchat_core.user.bean.RedEnvelopeSendBean

interface RedPacketRecordView : MvpView {
    /**
     * 领取记录
     */
    fun onReceiveRecords(record: RedEnvelopeRecordBean)

    /**
     * 分发记录
     */
    fun onSendRecords(send: RedEnvelopeSendBean)

    /**
     * 请求失败
     */
    fun onRecordError(msg: String)
}
