/*
 * Runs a phone-number and SMS-code login screen. The get-code button checks the number, starts a
 * button countdown and asks IAuthCore for a code. The next button checks the agreement and stores
 * the phone and code fields. verifyCaptchaThenLogin then either logs in at once or first runs a
 * captcha whose onValidate calls doSmsLogin. Results come back through the CoreEvent callbacks
 * from IAuthClient, which close the progress dialog, show an error or finish the screen. The phone
 * and smsCode fields carry input from the click to a login that may run later, after the
 * asynchronous captcha.
 */
package com.hm.hxz.ui.login.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import com.hm.hxz.base.activity.BaseActivity
import com.hm.hxz.ui.web.CommonWebViewActivity
import com.hm.hxz.utils.ClickDebounce
import com.hm.hxz.utils.CodeCountdownHelper
import com.hm.hxz.utils.PersistentRadioClickListener
import com.hm.hxz.utils.WindowAdjustPanHelper
import com.hm.yuanwei.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener
import com.pelridor.erban.libcommon.widget.DrawableTextView
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_core.auth.AccountInfo
import com.pelridor.xchat_core.auth.IAuthClient
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.utils.VerifyPhoneUtils
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.util.config.BasicConfig
import com.pelridor.xchat_framework.util.util.ChunkedLog
import com.pelridor.xchat_framework.util.util.SpUtils

class SmsCodeLoginActivity : BaseActivity(), View.OnClickListener {

    private var countdown: com.hm.hxz.utils.CodeCountdownHelper? = null
    private var layoutHelper: com.hm.hxz.utils.WindowAdjustPanHelper? = null
    private var captcha: Captcha? = null
    /**
     * Set once the shared Captcha instance is destroyed, so switching to password login and the
     * later onDestroy destroy it only once.
     */
    private var captchaDestroyed = false
    /**
     * Filled in onClick and read again in doSmsLogin, which may run later from the captcha
     * callback.
     */
    private var phone = ""
    private var smsCode = ""
    private var loginMode = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hxz_activity_sms_code_login)
        initHelpers()
        setupListeners()
        initCaptcha()
        observeRadioState()
    }

    private fun setupListeners() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_sms_get_code).setOnClickListener(this)
        findViewById<DrawableTextView>(R.id.tv_next).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_sms_user_agreement).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_sms_user_policy).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_phone_pwd_login).setOnClickListener(this)
        val rb = findViewById<RadioButton>(R.id.radio)
        rb.setOnClickListener(PersistentRadioClickListener(rb))
    }

    private fun observeRadioState() {
        // The observer is bound to this activity's lifecycle, so events on this key update the
        // radio only while the screen is alive.
        LiveEventBus.get("UPDATE_RADION_BTN", Boolean::class.java)
            .observe(this) { isChecked ->
                findViewById<RadioButton>(R.id.radio).isChecked = isChecked
            }
    }

    private fun initHelpers() {
        countdown = com.hm.hxz.utils.CodeCountdownHelper.Builder(this)
            .setCodeButton(findViewById(R.id.tv_sms_get_code))
            .build()
        layoutHelper = com.hm.hxz.utils.WindowAdjustPanHelper(
            findViewById(R.id.ll_main),
            findViewById(R.id.ll_show_content)
        )
    }

    override fun onClick(v: View?) {
        // One debounce check covers every button, so a fast second tap on any of them is dropped.
        if (com.hm.hxz.utils.ClickDebounce.isFastDoubleClick()) return
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.tv_sms_get_code -> {
                phone = findViewById<EditText>(R.id.et_user_phone).text.toString().trim()
                if (VerifyPhoneUtils.isMatch(phone)) {
                    // The countdown starts before the request is sent; if the code request fails,
                    // onSmsFail resets the button so the user can try again.
                    countdown!!.startCountdown()
                    CoreManager.getCore(IAuthCore::class.java).requestSMSCode(phone, 5)
                } else {
                    toast("请输入正确的手机号码")
                }
            }
            R.id.tv_next -> {
                // A failed agreement check returns before any field is read, so phone and smsCode
                // keep their earlier values.
                if (!PersistentRadioClickListener().checkAgreement()) return
                phone = findViewById<EditText>(R.id.et_user_phone).text.toString().trim()
                smsCode = findViewById<EditText>(R.id.et_sms_code).text.toString().trim()
                // Only the phone is checked for emptiness here; an empty SMS code still goes on to
                // login.
                if (checkPhoneEntered()) {
                    loginMode = 1
                    verifyCaptchaThenLogin()
                }
            }
            R.id.tv_phone_pwd_login -> {
                destroyCaptcha()
                LoginActivity.startLoginActivity(this)
                finish()
            }
            R.id.tv_sms_user_agreement -> CommonWebViewActivity.start(this, WebUrl.getUserAgreement())
            R.id.tv_sms_user_policy -> CommonWebViewActivity.start(this, WebUrl.getUserPolicy())
        }
    }

    private fun verifyCaptchaThenLogin() {
        if (isWithinLoginInterval()) {
            // If captcha is null, the elvis branch logs in directly instead of validating.
            captcha?.validate() ?: doSmsLogin()
        } else {
            doSmsLogin()
        }
    }

    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onSmsFail(error: String) {
        // Puts the get-code button back to its idle label so a new request can be made.
        countdown!!.resetButton()
        findViewById<TextView>(R.id.tv_sms_get_code).text = "获取验证码"
        toast(error)
    }

    /**
     * Returns true if the last recorded login attempt lies within the interval;
     * otherwise records the current time and returns false.
     */
    private fun isWithinLoginInterval(): Boolean {
        val lastTime = SpUtils.getPref(this, "cleck_login_time", 0L) as Long
        val now = System.currentTimeMillis()
        // Example outside debug builds: a stored time of 1,000,000 and now of 1,300,000 differ by
        // 300,000, which is within 600,000, so this returns true and the captcha is required; at
        // 1,700,000 the 700,000 gap exceeds it, so now is stored and login skips the captcha.
        val interval = if (BasicConfig.INSTANCE.isDebuggable) 60 * 1000 else 10 * 60 * 1000
        return if (now - lastTime > interval) {
            SpUtils.putPref(this, "cleck_login_time", now)
            false
        } else true
    }

    private fun initCaptcha() {
        captcha = Captcha.getInstance().init(
            CaptchaConfiguration.Builder()
                .captchaId("YOUR_CAPTCHA_ID")
                .listener(object : CaptchaListener {
                    override fun onReady() {
                        ChunkedLog.errorChunked("Captcha", "onReady()")
                    }

                    override fun onError(code: Int, msg: String?) {
                        ChunkedLog.errorChunked("Captcha", "onError()")
                        ChunkedLog.errorChunked("Captcha", "验证出错，错误码:$code 错误信息:$msg")
                        toast("验证出错，错误码:$code 错误信息:$msg")
                    }

                    override fun onClose(closeType: Captcha.CloseType?) {
                        ChunkedLog.errorChunked("Captcha", "onClose()")
                        if (closeType == Captcha.CloseType.USER_CLOSE) {
                            ChunkedLog.errorChunked("Captcha", "用户关闭验证码")
                        } else if (closeType == Captcha.CloseType.VERIFY_SUCCESS_CLOSE) {
                            ChunkedLog.errorChunked("Captcha", "校验通过，流程自动关闭")
                        }
                    }

                    override fun onValidate(result: String?, validate: String?, message: String?) {
                        ChunkedLog.errorChunked("Captcha", "onValidate()")
                        // A non-empty validate value means the check passed; login then uses the
                        // phone and code stored when next was tapped.
                        if (!TextUtils.isEmpty(validate)) doSmsLogin()
                        else toast("验证失败：$message")
                    }
                })
                .debug(false)
                .build(this)
        )
    }

    private fun doSmsLogin() {
        if (checkPhoneEntered()) {
            // This dialog stays open until onLoginFail, onLogout or onDestroy dismisses it.
            getDialogManager()?.showProgressDialog(this, "正在登录...")
            CoreManager.getCore(IAuthCore::class.java).smsCodeLogin(phone, smsCode)
        }
    }

    override fun onPause() {
        super.onPause()
        // The layout listener is attached only between onResume and onPause, so each pause removes
        // what the matching resume added.
        layoutHelper?.removeLayoutListener()
    }

    override fun onResume() {
        super.onResume()
        layoutHelper?.addLayoutListener()
    }

    override fun onDestroy() {
        // Cancels pending countdown ticks before the activity is torn down.
        countdown?.cancelCountdown()
        super.onDestroy()
        destroyCaptcha()
        getDialogManager()?.dismissDialog()
    }

    private fun destroyCaptcha() {
        if (!captchaDestroyed) {
            // Captcha.getInstance() is process-wide, so this destroy affects the same instance
            // initCaptcha set up.
            Captcha.getInstance().destroy()
            captchaDestroyed = true
        }
    }

    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onLogout() {
        // Closes any progress dialog left from a login in flight.
        getDialogManager().dismissDialog()
    }

    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onLoginFail(error: String) {
        // Closes the progress dialog from doSmsLogin before showing the server's error.
        getDialogManager().dismissDialog()
        toast(error)
    }

    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onLogin(accountInfo: AccountInfo) {
        // A successful login closes this screen.
        finish()
    }

    private fun checkPhoneEntered(): Boolean {
        if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号")
            return false
        }
        return true
    }

    companion object {
        fun launch(context: Context) {
            // Starts the screen with no extras, so phone and smsCode start empty.
            context.startActivity(Intent(context, SmsCodeLoginActivity::class.java))
        }
    }
}
