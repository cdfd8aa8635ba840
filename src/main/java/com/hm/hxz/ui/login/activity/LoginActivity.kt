/*
 * A login screen where the user either types a phone number and password or picks another way to
 * sign in from a page added below the form. A tap on the login button checks the agreement radio
 * and the input, and may run a captcha before asking the auth core to sign in. The same
 * loginByType path carries WeChat and QQ logins. loginType records which way was chosen so that
 * the captcha callback can resume it. Auth core events close the loading dialog or finish the
 * screen.
 */
package com.hm.hxz.ui.login.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import com.hm.hxz.base.activity.BaseMvpActivity
import com.hm.hxz.ui.login.fragment.LoginOptionFragment
import com.hm.hxz.ui.login.fragment.PhoneLoginFragment
import com.hm.hxz.ui.web.CommonWebViewActivity
import com.hm.hxz.ui.widget.SimpleTextWatcher
import com.hm.hxz.utils.AgreementClickListener
import com.hm.hxz.utils.ClickDebounce
import com.hm.hxz.utils.PersistentRadioClickListener
import com.hm.hxz.utils.WindowAdjustPanHelper
import com.hm.yuanwei.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_core.auth.AccountInfo
import com.pelridor.xchat_core.auth.IAuthClient
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.login.presenter.PhoneLoginPresenter
import com.pelridor.xchat_core.login.view.ILoginView
import com.pelridor.xchat_core.login.view.IPhoneLoginView
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.util.config.BasicConfig
import com.pelridor.xchat_framework.util.util.ChunkedLog
import com.pelridor.xchat_framework.util.util.SpUtils
import kotlinx.android.synthetic.main.hxz_ac_login.*

/**
 *描述语：普通登录界面
 */
@CreatePresenter(presenterClass = PhoneLoginPresenter::class)
class LoginActivity : BaseMvpActivity<IPhoneLoginView, PhoneLoginPresenter>(), View.OnClickListener, IPhoneLoginView,
    ILoginView {
    // Flips on each tap of the eye icon and decides which of the two text modes and icons comes
    // next.
    private var passwordVisible = false
    // Set from the trimmed form fields just before loginType becomes 1, so the password branch of
    // loginByType never reads them uninitialised.
    private lateinit var account: String
    private lateinit var pwd: String

    private var keyboardHelper: WindowAdjustPanHelper? = null

    // Holds the instance returned by initCaptcha; validateCaptcha falls back to a direct login
    // when it is null.
    private var captcha: Captcha? = null

    // Guards destroyCaptcha so the shared captcha instance is torn down at most once, whether the
    // user leaves for SMS login or the screen is destroyed.
    private var destroyed = false

    //1 密码登录，2 微信登录，3 QQ登录
    private var loginType = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hxz_ac_login)
        initListeners()
        initCaptcha()
        observeRadioButton()
        // the agreement boxes of the pages below the form and over it show the agreement the form's radio
        // keeps, and a tick on one gives or takes it back as the radio does
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                // Pages whose view has no view with id cb are left alone.
                val box = v.findViewById<CheckBox>(R.id.cb) ?: return
                box.isChecked = radio_login_activity.isChecked
                // The tick is forwarded as a click on the form's radio, so whatever that radio's
                // listener does to the agreement state also drives this box.
                box.setOnClickListener { radio_login_activity.performClick() }
                // Bound to the page's view lifecycle, so the observer stops when that view is
                // destroyed while the page itself may live on.
                LiveEventBus.get("UPDATE_RADION_BTN", Boolean::class.java).observe(f.viewLifecycleOwner, Observer { box.isChecked = it })
            }
        }, false)
        // the other ways to sign in, below the form
        if (savedInstanceState == null) {
            // After a recreation the fragment manager restores the page itself, so adding it again
            // would stack a second copy.
            supportFragmentManager.beginTransaction().add(R.id.ll_main, LoginOptionFragment()).commit()
        }
    }

    override fun onQQLogin(agreed: Boolean) = otherLogin(agreed, 3)

    override fun onWechatLogin(agreed: Boolean) = otherLogin(agreed, 2)

    // Refuses with a toast unless the agreement was accepted. Otherwise it records the type and
    // starts that login right away, with no captcha step.
    private fun otherLogin(agreed: Boolean, type: Int) {
        if (!agreed) {
            toast("请先勾选协议")
            return
        }
        loginType = type
        loginByType()
    }

    override fun openPhoneLoginPage(agreed: Boolean) {
        if (!agreed) {
            toast("请先勾选协议")
            return
        }
        // its own page over the password form, back returns to the form
        supportFragmentManager.beginTransaction().add(android.R.id.content, PhoneLoginFragment()).addToBackStack(null).commit()
    }

    // Opens the same user agreement page as the agreement link on the form.
    override fun openProtocolPage() = CommonWebViewActivity.start(this, WebUrl.getUserAgreement())

    private fun observeRadioButton() {
        LiveEventBus
            .get("UPDATE_RADION_BTN", Boolean::class.java).observe(this, object : Observer<Boolean> {
                override fun onChanged(t: Boolean) {
                    // The radio is looked up by id on each event and set to the posted value.
                    val radionButton = findViewById<RadioButton>(R.id.radio_login_activity)
                    radionButton.isChecked = t
                }
            })
    }

    private fun initListeners() {
        val inputWatcher = object : SimpleTextWatcher() {
            // Both the phone and password fields are watched, so editing either one updates
            // the button state.
            override fun afterTextChanged(editable: Editable) {
                //只有手机号和密码同时不为空才可以发起登录请求
                tv_login.isEnabled = isInputFilled()
            }
        }
        et_phone.addTextChangedListener(inputWatcher)
        et_pw.addTextChangedListener(inputWatcher)
        iv_is_show.setOnClickListener(this)
        tv_login.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        tv_forget_pw.setOnClickListener(this)
        tv_sms_code_login.setOnClickListener(this)
        tv_user_agreement.setOnClickListener(this)
        tv_user_policy.setOnClickListener(this)
        // The agreement radio gets its own listener instead of this activity's onClick, so the
        // debounce below does not apply to it.
        radio_login_activity.setOnClickListener(PersistentRadioClickListener(radio_login_activity))
        //输入框弹起布局调整
        keyboardHelper = WindowAdjustPanHelper(ll_main as ViewGroup, tv_login)
    }

    private fun isInputFilled(): Boolean {
        // True only when both fields hold at least one character. Spaces count here, although the
        // login tap later trims them away.
        return !(TextUtils.isEmpty(et_phone.text.toString()) || TextUtils.isEmpty(et_pw.text.toString()))
    }

    override fun onClick(v: View?) {
        // A fast second tap on any of the views handled here is dropped.
        if (ClickDebounce.isFastDoubleClick()) return
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.tv_forget_pw ->
                startActivity(Intent(this, ForgetPwdActivity::class.java))
            R.id.tv_sms_code_login -> {
                // This screen finishes right after, so the captcha is released now. The destroyed
                // flag then keeps onDestroy from releasing it again.
                destroyCaptcha()
                SmsCodeLoginActivity.launch(this)
                finish()
            }
            R.id.iv_is_show -> {
                passwordVisible = if (passwordVisible) {
                    iv_is_show.setImageResource(R.drawable.ic_pwd_hxz_pressed)
                    et_pw.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    false
                } else {
                    iv_is_show.setImageResource(R.drawable.ic_pwd_hxz_normal)
                    et_pw.transformationMethod = PasswordTransformationMethod.getInstance()
                    true
                }
                // Puts the cursor back at the end of the password after the text mode changes.
                et_pw.setSelection(et_pw.length())
            }
            R.id.tv_login -> {
                //判断是否同意用户协议
                if (!AgreementClickListener(radio_login_activity).checkAgreement(radio_login_activity)) return
                account = et_phone.text.toString().trim()
                // Trimming means a password of only spaces becomes empty and is refused by the
                // check below.
                pwd = et_pw.text.toString().trim()
                //检验
                if (validateAccountAndPwd()) {
                    loginType = 1
                    // The captcha may be skipped; see isWithinLoginInterval.
                    validateCaptcha()
                }
            }
            R.id.tv_user_agreement ->
                CommonWebViewActivity.start(this, WebUrl.getUserAgreement())
            R.id.tv_user_policy ->
                CommonWebViewActivity.start(this, WebUrl.getUserPolicy())
        }
    }

    /**
     * 检验用户输入的账号密码
     */
    private fun validateAccountAndPwd(): Boolean {
        // Checks run in order and only the first failure is shown. For example, a filled phone and
        // "12345" pass the first two checks, then fail on length 5 < 6. No upper length is checked
        // here.
        when {
            TextUtils.isEmpty(account) -> {
                toast("请输入手机号")
                return false
            }
            TextUtils.isEmpty(pwd) -> {
                toast("请输入密码")
                return false
            }
            pwd.length < 6 -> {
                toast("密码位数有误，请输入6-16位的密码")
                return false
            }
            else -> return true
        }
    }

    override fun onPause() {
        super.onPause()
        keyboardHelper?.removeLayoutListener()
    }

    override fun onResume() {
        super.onResume()
        keyboardHelper?.addLayoutListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyCaptcha()
        // Closes a loading dialog that may still be open from a login started here.
        dialogManager?.dismissLoading()
    }

    /**
     * 释放网易易盾验证码资源
     */
    private fun destroyCaptcha() {
        if (!destroyed) {
            Captcha.getInstance().destroy()
            destroyed = true
        }
    }

    /**
     * 初始化网易易盾验证码组件
     */
    private fun initCaptcha() {
        val captchaListener: CaptchaListener = object : CaptchaListener {
            override fun onReady() {
                ChunkedLog.errorChunked("Captcha", "onReady()")
            }

            // The error code and message are both logged and shown to the user.
            override fun onError(errorCode: Int, msg: String?) {
                ChunkedLog.errorChunked("Captcha", "onError()")
                ChunkedLog.errorChunked("Captcha", "验证出错，错误码:$errorCode 错误信息:$msg")
                toast("验证出错，错误码:$errorCode 错误信息:$msg")
            }

            // Closing only logs: a user close leaves the form as it was, and a successful check is
            // handled in onValidate.
            override fun onClose(closeType: Captcha.CloseType?) {
                ChunkedLog.errorChunked("Captcha", "onClose()")
                if (closeType == Captcha.CloseType.USER_CLOSE) {
                    ChunkedLog.errorChunked("Captcha", "用户关闭验证码")
                } else if (closeType == Captcha.CloseType.VERIFY_SUCCESS_CLOSE) {
                    ChunkedLog.errorChunked("Captcha", "校验通过，流程自动关闭")
                }
            }

            override fun onValidate(result: String?, validate: String?, msg: String?) {
                ChunkedLog.errorChunked("Captcha", "onValidate()")
                // An empty validate value counts as failure and shows msg. Any other value resumes
                // whichever login loginType names.
                if (TextUtils.isEmpty(validate)) {
                    toast("验证失败：$msg")
                } else {
                    loginByType()
                }
            }
        }
        val captchaConfiguration: CaptchaConfiguration = CaptchaConfiguration.Builder()
            .captchaId("YOUR_CAPTCHA_ID")
            .listener(captchaListener)
            .debug(false)
            .build(this)
        // Built once in onCreate with this activity as context; the listener above holds the rest
        // of the flow.
        captcha = Captcha.getInstance().init(captchaConfiguration)
    }

    /**
     * 验证项目是否要求进行验证码校验
     */
    private fun validateCaptcha() {
        // The captcha runs only for a repeat attempt inside the interval and only if the captcha
        // was set up; every other case signs in directly.
        if (isWithinLoginInterval()) {
            if (captcha != null) {
                captcha?.validate()
            } else {
                loginByType()
            }
        } else {
            loginByType()
        }
    }

    private fun isWithinLoginInterval(): Boolean {
        // The stored time defaults to 0, so the first attempt on a device is always outside the
        // interval.
        val loginTime = SpUtils.getPref(this, "cleck_login_time", 0L) as Long
        val currentTimeMillis = System.currentTimeMillis()
        // The window is 60000 ms on debuggable builds and 600000 ms otherwise. The stamp is
        // rewritten only when the window has passed, so it measures from the first attempt of a
        // window. For example, with a release stamp at t, an attempt at t + 300000 gets the
        // captcha, and one at t + 700000 skips it and becomes the new stamp.
        return if (currentTimeMillis - loginTime > (if (BasicConfig.INSTANCE.isDebuggable) 60000 else 600000)) {
            SpUtils.putPref(this, "cleck_login_time", currentTimeMillis)
            false
        } else {
            true
        }
    }

    /**
     * 根据不同用户登录策略进行不同登录
     */
    private fun loginByType() {
        // 1 is this form's password login; 2 and 3 come from the login-option page's buttons.
        when (loginType) {
            // The loading dialog stays up until an auth core event below dismisses it or the
            // screen finishes.
            2 -> {
                dialogManager.showLoading(this, "请稍后")
                CoreManager.getCore(IAuthCore::class.java).wxLogin()
            }
            3 -> {
                dialogManager.showLoading(this, "请稍后")
                CoreManager.getCore(IAuthCore::class.java).qqLogin()
            }
            1 -> {
                //登录
                if (validateAccountAndPwd()) {
                    dialogManager?.showLoading(this, "正在登录...")
                    CoreManager.getCore(IAuthCore::class.java).login(account, pwd)
                }
            }
            else -> toast("请选择登录类型")
        }
    }

    companion object {
        /**
         * 启动LoginActivity
         * @param context 上下文
         */
        fun startLoginActivity(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }

    // Handlers marked for IAuthClient events; each one only tidies up this screen.
    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onLogout() {
        dialogManager.dismissLoading()
    }

    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onLoginFail(errorMsg: String) {
        dialogManager.dismissLoading()
        toast(errorMsg)
    }

    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onLogin(info: AccountInfo) {
        // Leaving on success lets onDestroy release the captcha and close the loading dialog.
        finish()
    }
}
