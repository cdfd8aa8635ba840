/*
 * Connects the withdraw screen to WithdrawModel. Each call sends one request and turns its reply
 * into exactly one view call. Success hands the data on, while a null or failed reply or a network
 * error goes to the matching error method. The view is read through mMvpView with a null check, so
 * a reply that arrives after the view is gone is dropped.
 */
package com.hm.hxz.ui.me.withdraw.presenter

import com.hm.hxz.ui.me.withdraw.model.WithdrawModel
import com.hm.hxz.ui.me.withdraw.view.WithdrawView
import com.pelridor.erban.libcommon.base.BasePresenter
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.withdraw.bean.ExchangerInfo
import com.pelridor.xchat_core.withdraw.bean.WithdrawInfo
import com.pelridor.xchat_framework.http_image.result.ServiceResult

/**
 * Loads the user's withdraw state and sends withdrawals.
 */
class WithdrawPresenter : BasePresenter<WithdrawView>() {
    private val model = WithdrawModel()

    fun getWithdrawInfo() {
        model.getWithdrawInfo(object : HttpCallbacks.ResponseCallback<ServiceResult<WithdrawInfo>>() {
            override fun onResponse(response: ServiceResult<WithdrawInfo>?) {
                // A null reply and a failed one both end in showError, with the generic text used
                // when there is no server message.
                if (response != null && response.isSuccess) {
                    mMvpView?.showWithdrawInfo(response.data)
                } else {
                    mMvpView?.showError(response?.errorMessage ?: "数据异常")
                }
            }

            override fun onError(e: Exception) {
                mMvpView?.showError(e.message)
            }
        })
    }

    /**
     * Errors here go to showExchangeError rather than showError, which keeps a failed withdrawal
     * apart from a failed load.
     */
    fun requestExchange(type: Int, amount: Int, code: String) {
        model.requestExchange(type, amount, code, object : HttpCallbacks.ResponseCallback<ServiceResult<ExchangerInfo>>() {
            override fun onResponse(response: ServiceResult<ExchangerInfo>?) {
                if (response != null && response.isSuccess) {
                    mMvpView?.showExchangerInfo(response.data)
                } else {
                    mMvpView?.showExchangeError(response?.errorMessage ?: "数据异常")
                }
            }

            override fun onError(e: Exception) {
                mMvpView?.showExchangeError(e.message)
            }
        })
    }
}
