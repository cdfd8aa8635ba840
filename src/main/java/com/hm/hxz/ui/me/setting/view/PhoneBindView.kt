/*
 * Lists the callbacks PhoneBindPresenter uses to report sent codes, verified codes and errors.
 */
package com.hm.hxz.ui.me.setting.view

import com.pelridor.erban.libcommon.base.MvpView

/**
 * <p>
 * 手机验证
 * <p>
 */
interface PhoneBindView: MvpView {

    fun onVerifySuccess()

    fun onSendCodeSuccess()

    fun showError(message: String)
}
