/*
 * Drives a password-reset screen where the user enters a phone number, requests an SMS code, types
 * a new password twice and submits. A tap on the code button checks the number, starts the
 * countdown on that button and asks the auth core for a code. The confirm button validates all
 * fields and asks the same core to reset the password. Results come back through the
 * CoreEvent-annotated callbacks, which close the screen on success or show the error. The layout
 * helper's listener is attached in onResume and detached in onPause.
 */
package com.hm.hxz.ui.login.activity

import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import com.hm.hxz.base.activity.BaseMvpActivity
import com.hm.hxz.utils.ClickDebounce
import com.hm.hxz.utils.CodeCountdownHelper
import com.hm.hxz.utils.PersistentRadioClickListener
import com.hm.hxz.utils.WindowAdjustPanHelper
import com.hm.yuanwei.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.pelridor.erban.ResourceIds.ViewIds
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.erban.libcommon.widget.DrawableTextView
import com.pelridor.xchat_core.auth.IAuthClient
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.login.presenter.ResetPwPresenter
import com.pelridor.xchat_core.login.view.IResetPwView
import com.pelridor.xchat_core.utils.VerifyPhoneUtils
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager

@CreatePresenter(presenterClass = ResetPwPresenter::class)
class ForgetPwdActivity : BaseMvpActivity<IResetPwView, ResetPwPresenter>(), View.OnClickListener,
    IResetPwView {

    /**
     * Created in initViews, so it exists before any click or SMS callback uses it with !!.
     */
    private var codeTimer: CodeCountdownHelper? = null
    /**
     * True means the password field is masked and the next tap on its eye icon will reveal it;
     * each tap flips the flag.
     */
    private var pwdVisible = true
    private var repeatPwdVisible = true
    /**
     * Overwritten from the phone field on each code request and each confirm, so the reset uses
     * the number currently typed.
     */
    private var phone = ""
    /**
     * Built in initViews from the main and content layouts; its listener is only attached between
     * onResume and onPause.
     */
    private var layoutHelper: WindowAdjustPanHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hxz_ac_forget_pwd)

        initViews()
        bindClickListeners()
        observeRadioButton()
    }

    private fun observeRadioButton() {
        // Copies the checked state posted on this bus key into the agreement radio button;
        // observing with the activity as owner ties the subscription to its lifecycle.
        LiveEventBus.get("UPDATE_RADION_BTN", Boolean::class.java)
            .observe(this) { isChecked ->
                val radioButton = findViewById<RadioButton>(ViewIds.radio_forget_pwd)
                radioButton.isChecked = isChecked
            }
    }

    private fun bindClickListeners() {
        findViewById<ImageView>(ViewIds.iv_back).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.iv_is_show).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.iv_repeat_is_show).setOnClickListener(this)
        findViewById<DrawableTextView>(ViewIds.tv_confirm).setOnClickListener(this)
        // The radio button gets its own listener instead of this activity's onClick, so its click
        // handling lives in PersistentRadioClickListener.
        findViewById<RadioButton>(ViewIds.radio_forget_pwd).setOnClickListener(
            PersistentRadioClickListener(findViewById(ViewIds.radio_forget_pwd))
        )
    }

    private fun initViews() {
        codeTimer = CodeCountdownHelper.Builder(this)
            .setCodeButton(findViewById<TextView>(ViewIds.tv_get_code))
            .build()

        findViewById<TextView>(ViewIds.tv_get_code).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (ClickDebounce.isFastDoubleClick()) {
                    return
                }
                // Trimmed so stray spaces do not make a valid number fail
                // VerifyPhoneUtils.isMatch.
                phone = findViewById<EditText>(ViewIds.et_phone).text.toString().trim()
                if (VerifyPhoneUtils.isMatch(phone)) {
                    // The countdown starts before the request is sent; if the send fails,
                    // onSmsFail restores the button.
                    codeTimer!!.startCountdown()
                    CoreManager.getCore(IAuthCore::class.java).requestSMSCode(phone, 3)
                } else {
                    toast("请输入正确的手机号码")
                }
            }
        })

        var llMain = findViewById<LinearLayout>(ViewIds.ll_main)
        var llShowContent = findViewById<LinearLayout>(ViewIds.ll_show_content)
        layoutHelper = WindowAdjustPanHelper(llMain, llShowContent)
    }

    override fun onClick(view: View?) {
        // A tap reported as a fast repeat is dropped, so one double tap cannot send two reset
        // requests.
        if (ClickDebounce.isFastDoubleClick()) {
            return
        }
        when (view?.id) {
            R.id.iv_back -> finish()

            // Each eye icon swaps its field between a plain and a password transformation and
            // updates the icon; the two fields keep separate flags.
            R.id.iv_is_show -> {
                // 切换密码可见性
                if (pwdVisible) {
                    findViewById<ImageView>(ViewIds.iv_is_show).setImageResource(R.drawable.ic_pwd_hxz_pressed)
                    findViewById<EditText>(ViewIds.et_pwd)
                        .transformationMethod = HideReturnsTransformationMethod.getInstance()
                    pwdVisible = false
                } else {
                    findViewById<ImageView>(ViewIds.iv_is_show).setImageResource(R.drawable.ic_pwd_hxz_normal)
                    findViewById<EditText>(ViewIds.et_pwd)
                        .transformationMethod = PasswordTransformationMethod.getInstance()
                    pwdVisible = true
                }
                // 光标移到文本最后
                findViewById<EditText>(ViewIds.et_pwd).apply {
                    // Swapping the transformation method can move the cursor, so it is put back
                    // after the last character.
                    setSelection(length())
                }
            }

            R.id.iv_repeat_is_show -> {
                // 切换重复密码可见性
                if (repeatPwdVisible) {
                    findViewById<ImageView>(ViewIds.iv_repeat_is_show)
                        .setImageResource(R.drawable.ic_pwd_hxz_pressed)
                    findViewById<EditText>(ViewIds.et_repeat_pwd)
                        .transformationMethod = HideReturnsTransformationMethod.getInstance()
                    repeatPwdVisible = false
                } else {
                    findViewById<ImageView>(ViewIds.iv_repeat_is_show)
                        .setImageResource(R.drawable.ic_pwd_hxz_normal)
                    findViewById<EditText>(ViewIds.et_repeat_pwd)
                        .transformationMethod = PasswordTransformationMethod.getInstance()
                    repeatPwdVisible = true
                }
                // 光标移到文本最后
                findViewById<EditText>(ViewIds.et_repeat_pwd).apply {
                    setSelection(length())
                }
            }

            R.id.tv_confirm -> {
                // If the agreement check returns false, no field is read and nothing is sent.
                if (!PersistentRadioClickListener().checkAgreement()) {
                    return
                }
                phone = findViewById<EditText>(ViewIds.et_phone).text.toString().trim()
                val pwd = findViewById<EditText>(ViewIds.et_pwd).text.toString().trim()
                val confirmPwd = findViewById<EditText>(ViewIds.et_repeat_pwd).text.toString().trim()
                val code = findViewById<EditText>(ViewIds.et_code).text.toString().trim()

                // requestResetPsw is only called when every check passes; the outcome arrives
                // later in onModifyPsw or onModifyPswFail.
                if (validateInputs(phone, pwd, confirmPwd, code)) {
                    CoreManager.getCore(IAuthCore::class.java).requestResetPsw(phone, code, pwd)
                }
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with its own toast, so only one
     * message shows per tap. Example: phone "13800138000", code "1234" and both passwords "abc12"
     * pass the first three checks, then fail the length check because 5 < 6.
     */
    private fun validateInputs(phone: String, pwd: String, confirmPwd: String, code: String): Boolean {
        if (TextUtils.isEmpty(phone) || phone.length != 11) {
            toast("请输入手机号")
            return false
        }
        if (TextUtils.isEmpty(code)) {
            toast("请输入验证码")
            return false
        }
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(confirmPwd)) {
            toast("请输入密码")
            return false
        }
        if (pwd.length < 6 || confirmPwd.length < 6) {
            toast("密码位数有误，请输入6-16位的密码")
            return false
        }
        // Compared after trimming, so "abc123 " and "abc123" count as equal.
        if (pwd != confirmPwd) {
            toast("密码不一致")
            return false
        }
        return true
    }

    override fun onPause() {
        super.onPause()
        // Paired with addLayoutListener in onResume so the listener is not left attached while the
        // screen is in the background.
        layoutHelper?.removeLayoutListener()
    }

    override fun onResume() {
        super.onResume()
        layoutHelper?.addLayoutListener()
    }

    override fun onDestroy() {
        // Stops the countdown before the activity is torn down.
        codeTimer?.cancelCountdown()
        super.onDestroy()
        dialogManager?.dismissDialog()
    }

    /**
     * Success of the reset request: shows a toast and closes the screen.
     */
    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onModifyPsw() {
        toast("重置密码成功！")
        finish()
    }

    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onModifyPswFail(error: String) {
        toast(error)
    }

    /**
     * 获取验证码成功
     */
    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onSmsSuccess() {
    }

    /**
     * 获取验证码失败
     */
    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onSmsFail(error: String) {
        // Resets and relabels the code button so the user can ask for a new code right away after
        // a failed send.
        codeTimer!!.resetButton()
        findViewById<TextView>(ViewIds.tv_get_code).text = "获取验证码"
        toast(error)
    }
}
