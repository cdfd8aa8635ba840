/*
 * Shows a toast with the result of a screen-clear request: success when the response code is 200,
 * failure on a request error.
 */
package com.hm.hxz.room.avroom.fragment

import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_framework.util.util.SafeJsonObject
import com.pelridor.xchat_framework.util.util.ToastHelper

class ClearScreenCallback : HttpCallbacks.ResponseCallback<SafeJsonObject>() {
    private fun handleClearScreenResponse(response: SafeJsonObject?) {
        // A null response or any other code, including a missing one read as -1, shows nothing.
        if (response != null && 200 == response.intOrMinusOne("code")) {
            ToastHelper.showShort("清屏成功")
        }
    }

    override fun onResponse(response: SafeJsonObject?) {
        handleClearScreenResponse(response)
    }

    override fun onError(e: Exception) {
        ToastHelper.showShort("清屏失败")
    }
}
