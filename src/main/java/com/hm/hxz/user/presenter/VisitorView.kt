/*
 * View callbacks for visitor history: a possibly null list, an error message, or a clear.
 */
package com.hm.hxz.user.presenter

import com.pelridor.erban.libcommon.base.MvpView
import com.pelridor.xchat_core.user.bean.VisitorHistoryBean

interface VisitorView : MvpView {
    fun showVisitorList(list: List<VisitorHistoryBean>?)
    fun showVisitorError(message: String?)
    fun onClearSuccess()
}
