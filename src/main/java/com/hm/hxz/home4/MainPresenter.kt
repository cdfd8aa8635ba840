/*
 * Main-screen presenter: each public method starts one request through the room model or the
 * teen-mode model and forwards the asynchronous result to the attached IMainView. A callback
 * reaches the view only if a view is still attached when it fires. A failed teen-mode lookup
 * chains into loadFirstPay, so the first-pay request also runs after that failure without the
 * caller asking for it.
 */
package com.hm.hxz.home4

import com.hm.hxz.home2.TeenModeModel
import com.pelridor.erban.libcommon.base.BasePresenter
import com.pelridor.erban.libcommon.callback.DataCallback
import com.pelridor.erban.libcommon.net.http.HttpCallbacks.ResponseCallback
import com.pelridor.xchat_core.home.FirstPayBean
import com.pelridor.xchat_core.home.view.IMainView
import com.pelridor.xchat_core.room.model.AvRoomModel
import com.pelridor.xchat_framework.http_image.result.ServiceResult

/**
 * Both models are created once per presenter and reused by every request, and no result state is
 * kept here.
 */
class MainPresenter : BasePresenter<IMainView>() {
    private val teenModeRepository = TeenModeModel()
    private val avRoomModel = AvRoomModel()

    // 退出房间
    fun exitRoom() {
        // Only a successful exit reaches the view; the returned string is not passed on, and
        // onFail leaves the view untouched.
        avRoomModel.exitRoom(object : DataCallback<String> {
            override fun onSuccess(data: String?) {
                onExitSuccess(data)
            }

            override fun onFail(errno: Int, error: String) {
            }

            private fun onExitSuccess(response: String?) {
                // Skips the call when no view is attached, which the !! on the next line relies
                // on.
                if (mvpView != null) {
                    mvpView!!.exitRoom()
                }
            }
        })
    }

    // 获取是否开启青少年模式
    fun getUserTeensMode(roomId: String) {
        // roomId is captured by the callback and handed back on both success and failure, so the
        // view gets the room it asked about.
        teenModeRepository.fetchTeenModeStatus(object : ResponseCallback<ServiceResult<Int>>() {
            override fun onResponse(response: ServiceResult<Int>) {
                handleTeenMode(response)
            }

            private fun handleTeenMode(response: ServiceResult<Int>) {
                if (response.isSuccess) {
                    mvpView?.getUserTeensModeSuccess(response.data, roomId)
                } else {
                    // Both failure paths, a non-success response here and a transport error in
                    // onError, report the failure and then start loadFirstPay; a successful lookup
                    // does not.
                    mvpView?.getUserTeensModeFial(roomId)
                    loadFirstPay()
                }
            }

            override fun onError(e: Exception?) {
                mvpView?.getUserTeensModeFial(roomId)
                loadFirstPay()
            }
        })
    }

    fun checkTeenPassword(cipherCode: String) {
        teenModeRepository.checkTeenPassword(cipherCode, object : ResponseCallback<ServiceResult<Boolean>>() {
            override fun onResponse(response: ServiceResult<Boolean>) {
                handleCheck(response)
            }

            private fun handleCheck(response: ServiceResult<Boolean>) {
                if (response.isSuccess) {
                    mvpView?.onCheckTeenPasswordSuccess()
                } else {
                    mvpView?.onCheckTeenPasswordFail(response.message)
                }
            }

            override fun onError(e: Exception?) {
                // A transport error passes its message, which may be null, to the same callback as
                // a server rejection.
                mvpView?.onCheckTeenPasswordFail(e?.message)
            }
        })
    }


    fun loadFirstPay() {
        teenModeRepository.checkFirstPay(object : ResponseCallback<ServiceResult<FirstPayBean>>() {
            override fun onResponse(response: ServiceResult<FirstPayBean>) {
                handleFirstPay(response)
            }

            private fun handleFirstPay(response: ServiceResult<FirstPayBean>) {
                // Requires both success and non-null data; any other outcome, onError included,
                // leaves the view unchanged.
                if (response.isSuccess && response.data != null) {
                    mvpView?.setFirstPayData(response.data)
                }
            }

            override fun onError(e: Exception?) {
            }
        })
    }

    fun loadSignStatus() {
        teenModeRepository.checkSign(object : ResponseCallback<ServiceResult<Int>>() {
            override fun onResponse(response: ServiceResult<Int>) {
                handleSign(response)
            }

            private fun handleSign(response: ServiceResult<Int>) {
                if (response.isSuccess) {
                    val data = response.data
                    // Only a successful result with data equal to 0 calls needSign; any other
                    // value means the user has signed in today, and nothing is shown.
                    if (data != null && data == 0) {
                        mvpView?.needSign()
                    }
                    // Returning here keeps a successful check from falling through to the failure
                    // callback below.
                    return
                }
                // A failed sign check is reported through the teen-password failure callback.
                mvpView?.onCheckTeenPasswordFail(response.message)
            }

            override fun onError(e: Exception?) {
                // Transport errors take the same route as a failed sign check.
                mvpView?.onCheckTeenPasswordFail(e?.message)
            }
        })
    }

}
