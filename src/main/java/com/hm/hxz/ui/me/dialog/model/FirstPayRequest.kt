/*
 * Wraps a single call: each execute builds a new TeenModeModel and passes the callback to its
 * checkFirstPay.
 */
package com.hm.hxz.ui.me.dialog.model

import com.hm.hxz.home2.TeenModeModel
import com.pelridor.erban.libcommon.net.http.HttpCallbacks

/**
 * Fetches the first-charge offer (the same request the main screen makes to decide whether to
 * show it).
 */
class FirstPayRequest {

    fun execute(callback: HttpCallbacks.ResponseCallback<*>) {
        TeenModeModel().checkFirstPay(callback)
    }
}
