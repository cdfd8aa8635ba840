/*
 * Declares what a presenter can show on screen for dynamic messages: a list of messages, an empty
 * state, a plain message or an error text.
 */
package com.hm.hxz.dynamic2

import com.pelridor.erban.libcommon.base.MvpView
import com.pelridor.xchat_core.find.dynamic.DynamicMsgInfo

interface DynamicMsgView : MvpView{


    //展示消息列表
    fun showDynamicMsgs(datas: List<DynamicMsgInfo>?)

    fun showEmpty()

    fun showMessage(message: String?)

    fun showError(message: String?)

}
