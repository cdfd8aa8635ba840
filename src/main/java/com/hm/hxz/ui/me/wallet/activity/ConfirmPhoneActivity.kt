/*
 * Shows the logged-in user's cached phone number, lets the user request an SMS code for it, and
 * submits the typed code with that phone to SmsVerifyPresenter. onCreate reads the phone and
 * builds the countdown helper before it wires the listeners, so both are ready before any click. A
 * code request starts the countdown and then asks the auth core to send the code. A failure comes
 * back either as the onSmsFail core event or as the presenter's onHint, and both re-enable the
 * code button. onReset opens SetPasswordActivity and closes this screen.
 */
package com.hm.hxz.ui.me.wallet.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.hm.hxz.base.activity.BaseMvpActivity
import com.hm.hxz.ui.me.wallet.contract.HintView
import com.hm.hxz.ui.me.wallet.presenter.SmsVerifyPresenter
import com.hm.hxz.utils.ClickDebounce
import com.hm.hxz.utils.CodeCountdownHelper
import com.hm.yuanwei.R
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.xchat_core.auth.IAuthClient
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.user.IUserCore
import com.pelridor.xchat_core.utils.VerifyPhoneUtils
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import kotlinx.android.synthetic.main.hxz_activity_confirm_phone.*

@CreatePresenter(presenterClass = SmsVerifyPresenter::class)
class ConfirmPhoneActivity : BaseMvpActivity<HintView, SmsVerifyPresenter>(), View.OnClickListener,
    HintView {

    companion object {

        /**
         * No extras are passed, because the screen takes the phone from the cached login user and
         * not from the intent.
         */
        fun start(context: Context) {
            val intent = Intent(context, ConfirmPhoneActivity::class.java)
            context.startActivity(intent)
        }
    }

    // Set in initUserInfo; onClick, onSmsFail and onHint dereference it with !!, so they rely on
    // onCreate having run first.
    private var countDownHelper: CodeCountdownHelper? = null
    private var smsCode = ""
    // Stays empty when there is no cached login user.
    private var phone = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hxz_activity_confirm_phone)
        // Must follow setContentView because it writes tv_phone and binds tv_get_sms_code to the
        // countdown helper.
        initUserInfo()
        initListeners()
    }

    private fun initListeners() {
        toolbar.setOnBackBtnListener { finish() }
        btn_confirm.setOnClickListener(this)
        tv_get_sms_code.setOnClickListener(this)
    }

    private fun initUserInfo() {
        CoreManager.getCore(IUserCore::class.java)
            .run {
                cacheLoginUserInfo?.run {
                    // Qualified with the activity label because, inside run, the bare name refers
                    // to the cached user's own phone.
                    this@ConfirmPhoneActivity.phone = this.phone
                    tv_phone.text = this.phone
                }
            }
        countDownHelper = CodeCountdownHelper.Builder(this)
            .setCodeButton(tv_get_sms_code)
            .build()
    }

    override fun onClick(v: View?) {
        if (ClickDebounce.isFastDoubleClick()) return
        when (v?.id) {
            R.id.tv_get_sms_code -> {
                if (VerifyPhoneUtils.isMatch(phone)) {
                    // The countdown starts before the request is sent, so the button is locked
                    // while the request runs; onSmsFail undoes this.
                    countDownHelper!!.startCountdown()
                    CoreManager.getCore(IAuthCore::class.java).requestSMSCode(phone, 3)
                } else {
                    toast("请输入正确的手机号码")
                }
            }
            R.id.btn_confirm -> {
                // The code is not checked here, so an empty entry is still handed to the
                // presenter.
                smsCode = et_sms_code.text.toString().trim()
                mvpPresenter?.submitVerification(phone, smsCode)
            }
        }
    }

    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onSmsFail(error: String) {
        countDownHelper!!.resetButton()
        // Written after resetButton so the button ends with this label.
        tv_get_sms_code.text = "获取验证码"
        toast(error)
    }

    override fun onHint(message: String?) {
        toast(message)
        countDownHelper!!.resetButton()
        tv_get_sms_code.text = "获取验证码"
    }

    override fun onReset() {
        SetPasswordActivity.start(this@ConfirmPhoneActivity, false)
        // Closing here means Back from the password screen does not return to this one.
        finish()
    }
}
