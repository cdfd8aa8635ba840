/*
 * Connects RedPacketRecordView to RedPacketRecordModel for the received and sent red packet
 * histories. Each load method sends a request through the model with an anonymous callback. The
 * callback sorts the reply into a success, which passes the data to the view, or an error, which
 * sends a message to the view. A reply that is missing, unsuccessful, or successful without data
 * all end in onRecordError. So the view's success methods only ever get non-null data.
 */
package com.hm.hxz.room.game.redpacket.record

import com.pelridor.erban.libcommon.base.BasePresenter
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.user.bean.RedEnvelopeRecordBean
import com.pelridor.xchat_core.user.bean.RedEnvelopeSendBean
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.pelridor.xchat_framework.util.util.ToastHelper

class RedPacketRecordPresenter : BasePresenter<RedPacketRecordView>() {

    private var model: RedPacketRecordModel? = null

    /**
     * The model is created once, when the presenter is constructed. Both load methods go through
     * it.
     */
    init {
        if (model == null)
            model = RedPacketRecordModel()
    }

    /**
     * 获取领取红包列表
     */
    fun loadReceiveRecords(page: Int) {
        model?.let {
            it.requestReceiveRecord(page, object : HttpCallbacks.ResponseCallback<ServiceResult<RedEnvelopeRecordBean>>() {

                override fun onResponse(o: ServiceResult<RedEnvelopeRecordBean>?) {
                    onReceiveResult(o)
                }

                override fun onError(e: java.lang.Exception?) {
                    // When the exception or its message is null, calling toString on the nullable
                    // value yields the text "null", and that text is passed to the view.
                    mvpView?.onRecordError(e?.message.toString())
                }

                private fun onReceiveResult(result: ServiceResult<RedEnvelopeRecordBean>?) {
                    //判断结果
                    mvpView?.let {
                        if (result != null) {
                            if (result.isSuccess()) {
                                // As on the send path, a successful reply without data is treated
                                // as an error, so onReceiveRecords never receives null.
                                val data = result.data
                                if (data == null) {
                                    it.onRecordError("数据异常")
                                } else {
                                    it.onReceiveRecords(data)
                                }
                            } else {
                                it.onRecordError(result.message)
                            }
                        } else {
                            it.onRecordError("数据异常")
                        }
                    }
                }
            })
        }
    }

    /**
     * 获取发送红包列表
     */
    fun loadSendRecords(page: Int) {
        model?.let {
            it.requestSendRecord(page, object : HttpCallbacks.ResponseCallback<ServiceResult<RedEnvelopeSendBean>>() {

                override fun onResponse(o: ServiceResult<RedEnvelopeSendBean>?) {
                    onSendResult(o)
                }

                override fun onError(e: java.lang.Exception?) {
                    // Network failures on the send path use the same message handling as the
                    // receive path, including the "null" text for a missing message.
                    mvpView?.onRecordError(e?.message.toString())
                }

                private fun onSendResult(result: ServiceResult<RedEnvelopeSendBean>?) {
                    //判断结果
                    if (result != null) {
                        if (result.isSuccess()) {
                            if (result.data == null) {
                                mvpView?.onRecordError("数据异常")
                                ToastHelper.showLong("")
                            } else {
                                mvpView?.onSendRecords(result.data)
                            }
                        } else {
                            // The server's own message is passed on unchanged when the reply is
                            // not successful.
                            mvpView?.onRecordError(result.message)
                        }
                    } else {
                        mvpView?.onRecordError("数据异常")
                    }
                }
            })
        }
    }
}
