/*
 * The calls WithdrawPresenter makes on the withdraw screen: the loaded state or its error, and the
 * result of an exchange or its error.
 */
package com.hm.hxz.ui.me.withdraw.view

import com.pelridor.erban.libcommon.base.MvpView
import com.pelridor.xchat_core.withdraw.bean.ExchangerInfo
import com.pelridor.xchat_core.withdraw.bean.WithdrawInfo

/** The withdraw screen. */
interface WithdrawView : MvpView {
    /**
     * info is the reply's data as given, so it may be null even on success.
     */
    fun showWithdrawInfo(info: WithdrawInfo?)

    fun showError(msg: String?)

    /** The exchange went through; info holds the diamonds left. */
    fun showExchangerInfo(info: ExchangerInfo?)

    fun showExchangeError(msg: String?)
}
