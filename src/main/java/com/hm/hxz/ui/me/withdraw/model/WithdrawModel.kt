/*
 * Builds the requests of the withdraw flow. Every call starts from userParams, adds its own
 * fields, and goes through the base model's getRequest or postRequest with the caller's callback.
 * The info and SMS calls are GETs; the exchange and the card binding are POSTs.
 */
package com.hm.hxz.ui.me.withdraw.model

import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.manager.BaseMvpModel
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.util.RequestParams

/**
 * Withdrawing diamonds: the user's withdraw state, the exchange itself, and the bank card the
 * money goes to (bound with an SMS code).
 */
class WithdrawModel : BaseMvpModel() {

    /**
     * Reads the auth core on every call, so the next request picks up a change of account.
     */
    private fun userParams(): MutableMap<String, String> {
        val params = RequestParams.getDefaultParams()
        params["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        params["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        return params
    }

    fun getWithdrawInfo(callback: HttpCallbacks.ResponseCallback<*>) {
        getRequest(UriProvider.WithDraw.getWithdrawInfo(), userParams(), callback)
    }

    /** Withdraws amount diamonds by way type (3 bank card), checked by the SMS code. */
    fun requestExchange(type: Int, amount: Int, code: String, callback: HttpCallbacks.ResponseCallback<*>) {
        // The amount is sent as a decimal string (100 becomes "100"); no range is checked here.
        val params = userParams()
        params["type"] = type.toString()
        params["amount"] = amount.toString()
        params["code"] = code
        postRequest(UriProvider.WithDraw.requestExchange(), params, callback)
    }

    /** Sends an SMS code to the bound phone for binding a bank card. */
    fun getSmsCodeForBank(phone: String, callback: HttpCallbacks.ResponseCallback<*>) {
        // Only the phone is added here; the card details come later, with this code, in
        // bindBankCard.
        val params = userParams()
        params["phone"] = phone
        getRequest(UriProvider.getNewSMSCode(), params, callback)
    }

    /**
     * bankId is sent as openBankCode, and code is the one sent through getSmsCodeForBank.
     */
    fun bindBankCard(bankId: String, bankCard: String, bankCardName: String, code: String,
                     callback: HttpCallbacks.ResponseCallback<*>) {
        val params = userParams()
        params["openBankCode"] = bankId
        params["bankCard"] = bankCard
        params["bankCardName"] = bankCardName
        params["code"] = code
        postRequest(UriProvider.WithDraw.bindBankCard(), params, callback)
    }
}
