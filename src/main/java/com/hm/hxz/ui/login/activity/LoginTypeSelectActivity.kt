/*
 * Runs the login-method picker: SMS code, one-tap carrier login through the LinkAccount SDK,
 * WeChat and QQ, plus links to the agreement and policy pages. On creation it registers a
 * WeakTokenListener and starts pre-login, so a later one-tap tap can go straight to the token
 * request. SDK callbacks come back through that listener and are replayed on the UI thread. There
 * they update authReady and waitingForLogin, or pass the token to IAuthCore.oneLogin. Every login
 * path finishes in the onLogin or onLoginFail core events, which close the progress dialog.
 */
package com.hm.hxz.ui.login.activity

import android.Manifest
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import cc.selvozo.linkaccount.LinkAccount
import cc.selvozo.linkaccount.callback.TokenResult
import cc.selvozo.linkaccount.callback.TokenResultListener
import com.hm.hxz.XChatApplication
import com.hm.hxz.base.activity.BaseActivity
import com.hm.hxz.ui.common.permission.PermissionActivity
import com.hm.hxz.ui.login.auth.LoginAuthConfigs
import com.hm.hxz.ui.web.CommonWebViewActivity
import com.hm.hxz.utils.AgreementClickListener
import com.hm.hxz.utils.ChannelTrackingUtils
import com.hm.hxz.utils.PersistentRadioClickListener
import com.hm.yuanwei.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_core.auth.AccountInfo
import com.pelridor.xchat_core.auth.IAuthClient
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.util.util.ChunkedLog
import com.pelridor.xchat_framework.util.util.SafeJsonObject
import java.lang.ref.WeakReference

class LoginTypeSelectActivity : BaseActivity() {
    // Set when the user asked for one-tap login before pre-login had finished
    private var waitingForLogin = false
    /**
     * Set to true by a resultType 0 success and back to false by a resultType 0 failure; onClick
     * reads it to choose between requesting the token at once and re-running pre-login.
     */
    private var authReady = false
    /**
     * accessToken, gwAuth and carrier are filled only by a resultType 1 success and are then
     * passed together to oneLogin.
     */
    private var accessToken: String? = null
    private var gwAuth: String? = null
    private var carrier: String? = null
    private val requiredPermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.RECORD_AUDIO
    )
    private val phoneStatePermission = arrayOf(Manifest.permission.READ_PHONE_STATE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hxz_ac_login_type_select)
        // Clears the application-wide login flag whenever this screen is created.
        XChatApplication.loggedIn = false
        setSwipeBackEnable(false)
        initLoginViews()
        observeRadioState()
    }

    private fun observeRadioState() {
        // The observer is tied to this activity's lifecycle and copies each posted Boolean into
        // the agreement radio button, so another screen can tick or untick it here.
        LiveEventBus.get("UPDATE_RADION_BTN", Boolean::class.java)
            .observe(this, Observer { isChecked ->
                findViewById<RadioButton>(R.id.radio_login).isChecked = isChecked
            })
    }

    override fun onPermissionsGranted(requestCode: Int, permissions: List<String>?) {
        super.onPermissionsGranted(requestCode, permissions)
        // The granted and denied handlers do the same thing: if READ_PHONE_STATE is in the list,
        // channel tracking is set up either way, and a null or empty list does nothing.
        permissions?.takeIf { it.isNotEmpty() }?.forEach { permission ->
            if (Manifest.permission.READ_PHONE_STATE == permission) {
                ChannelTrackingUtils.setupApplication(application)
            }
        }
    }

    override fun onPermissionsDenied(requestCode: Int, permissions: List<String>?) {
        super.onPermissionsDenied(requestCode, permissions)
        permissions?.takeIf { it.isNotEmpty() }?.forEach { permission ->
            if (Manifest.permission.READ_PHONE_STATE == permission) {
                ChannelTrackingUtils.setupApplication(application)
            }
        }
    }

    private fun initLoginViews() {
        val linkAccountInstance = LinkAccount.getInstance()
        // The listener holds the activity only weakly, so SDK callbacks that arrive after the
        // activity is gone are dropped.
        linkAccountInstance.setTokenResultListener(WeakTokenListener(this))
        // Pre-login starts here with a 5000 timeout so that authReady may already be true when the
        // user taps one-tap.
        linkAccountInstance.preLogin(5000)
        findViewById<TextView>(R.id.tv_login).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_login_one).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_wx_login).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_qq_login).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_user_agreement).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_user_policy).setOnClickListener(this)
        findViewById<RadioButton>(R.id.radio_login).setOnClickListener(PersistentRadioClickListener(findViewById(R.id.radio_login)))
    }

    // The back key sends the task to the background instead of closing the login screen
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == 4) {
            moveTaskToBack(true)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_login -> {
                // The SMS and one-tap entries must pass both agreement checks, while WeChat and QQ
                // below check only the persistent one.
                if (!AgreementClickListener(findViewById(R.id.radio_login)).checkAgreement(findViewById(R.id.radio_login))) {
                    return
                }
                if (!PersistentRadioClickListener().checkAgreement()) {
                    return
                }
                SmsCodeLoginActivity.launch(this)
            }
            R.id.rl_login_one -> {
                if (!AgreementClickListener(findViewById(R.id.radio_login)).checkAgreement(findViewById(R.id.radio_login))) {
                    return
                }
                if (!PersistentRadioClickListener().checkAgreement()) {
                    return
                }
                // If pre-login has not succeeded yet, the tap is deferred: the progress dialog
                // appears, waitingForLogin is set and pre-login runs again, and a later resultType
                // 0 success picks up the request.
                if (authReady) {
                    requestLoginToken()
                } else {
                    getDialogManager().showProgressDialog(this@LoginTypeSelectActivity, "请稍后")
                    waitingForLogin = true
                    LinkAccount.getInstance().preLogin(5000)
                }
            }
            R.id.iv_wx_login -> {
                if (!PersistentRadioClickListener().checkAgreement()) {
                    return
                }
                getDialogManager().showProgressDialog(this@LoginTypeSelectActivity, "请稍后")
                // The WeChat and QQ results come back only through onLogin or onLoginFail, which
                // close this dialog.
                CoreManager.getCore(IAuthCore::class.java).wxLogin()
            }
            R.id.iv_qq_login -> {
                if (!PersistentRadioClickListener().checkAgreement()) {
                    return
                }
                getDialogManager().showProgressDialog(this@LoginTypeSelectActivity, "请稍后")
                CoreManager.getCore(IAuthCore::class.java).qqLogin()
            }
            R.id.tv_user_agreement -> CommonWebViewActivity.start(this@LoginTypeSelectActivity, WebUrl.getUserAgreement())
            R.id.tv_user_policy -> CommonWebViewActivity.start(this@LoginTypeSelectActivity, WebUrl.getUserPolicy())
        }
    }

    private fun requestLoginToken() {
        // The UI config and the default auth activity are set before getLoginToken so that the
        // SDK's auth screen uses the LoginAuthConfigs layout; the token comes back as a resultType
        // 1 success.
        LinkAccount.getInstance().setAuthUIConfig(LoginAuthConfigs.buildAuthUiConfig(this))
        LinkAccount.getInstance().useDefaultAuthActivity(true)
        LinkAccount.getInstance().getLoginToken(5000)
    }

    /**
     * A null code returns silently, and the listed codes each end with their own handling. Any
     * other code shows the generic fallback only when resultType is 0 or 1, so for example
     * resultType 3 with code "20000" shows nothing.
     */
    private fun handleLoginError(resultType: Int, resultCode: String?) {
        val code = resultCode ?: return
        when (code) {
            "10010", "10012" -> return
            "10014" -> {
                toast("请授权读取手机状态权限")
                // The callback does nothing, so the only effect of the user's answer is the
                // READ_PHONE_STATE handling in onPermissionsGranted or onPermissionsDenied.
                checkPermission(
                    EmptyPermissionCallback,
                    R.string.ask_phone_status,
                    Manifest.permission.READ_PHONE_STATE
                )
                return
            }
            "10015" -> {
                toast("SIM卡未安装或未就绪")
                return
            }
            "10017" -> {
                toast("Wifi网络无法使用一键登录功能")
                return
            }
            "10018" -> {
                toast("未连接网络")
                return
            }
            "10019" -> {
                toast("移动网络开关未开启")
                return
            }
        }
        if (resultType == 0 || resultType == 1) {
            toast("一键登录失败，请选择手机密码登录")
        }
    }

    // Maps the SDK's carrier code to the operator id sent with the one-tap login
    private fun operatorCodeOf(operatorType: String): String = when (operatorType) {
        "CT" -> "1"
        "CU" -> "2"
        else -> "0"
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Delivered by CoreManager for IAuthClient; closes whichever progress dialog a login path
     * opened and shows the error text.
     */
    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onLoginFail(error: String) {
        getDialogManager().dismissDialog()
        toast(error)
    }

    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onLogin(accountInfo: AccountInfo) {
        getDialogManager().dismissDialog()
        // On a successful login from any path this screen closes.
        finish()
    }

    /**
     * Stateless no-op callback for permission requests whose result needs no follow-up here.
     */
    private object EmptyPermissionCallback : PermissionActivity.PermissionCallback {
        override fun superPermission() = Unit
    }

    /**
     * SDK callbacks are wrapped in runnables and posted with runOnUiThread, so activity fields and
     * dialogs are touched only on the main thread.
     */
    class WeakTokenListener(activity: LoginTypeSelectActivity) : TokenResultListener {
        val activityRef = WeakReference(activity)

        override fun onSuccess(resultType: Int, tokenResult: TokenResult?, info: String?) {
            activityRef.get()?.let { it.runOnUiThread(SuccessLoginRunnable(it, this, resultType, tokenResult)) }
        }

        override fun onFailed(resultType: Int, info: String?) {
            activityRef.get()?.let { it.runOnUiThread(FailedLoginRunnable(it, resultType, info)) }
        }

        private class FailedLoginRunnable(
            private val activity: LoginTypeSelectActivity,
            private val resultType: Int,
            private val info: String?
        ) : Runnable {
            override fun run() {
                ChunkedLog.debugChunked("OneLoginActivity", "resultType=$resultType,info=$info")
                // resultCode is read from the info string through SafeJsonObject and stays null
                // when info is null, which makes handleLoginError return without a message.
                val resultCode = info?.let { SafeJsonObject.fromPairs(it).stringOrEmpty("resultCode") }
                when (resultType) {
                    3 -> {
                        // For resultType 3 the dialog is closed only if a deferred one-tap tap is
                        // pending, but the error is always handled.
                        if (activity.waitingForLogin && activity.getDialogManager().isDialogShowing()) {
                            activity.getDialogManager().dismissDialog()
                        }
                        activity.handleLoginError(resultType, resultCode)
                    }
                    0 -> {
                        // A resultType 0 failure clears readiness, and the user sees the error
                        // only when they were waiting on it; otherwise a failed background
                        // pre-login stays silent.
                        activity.authReady = false
                        if (activity.waitingForLogin) {
                            if (activity.getDialogManager().isDialogShowing()) {
                                activity.getDialogManager().dismissDialog()
                            }
                            activity.handleLoginError(resultType, resultCode)
                        }
                    }
                    // Any other resultType, for example 2, is ignored.
                    1 -> activity.handleLoginError(resultType, resultCode)
                }
            }
        }

        private class SuccessLoginRunnable(
            private val activity: LoginTypeSelectActivity,
            private val weakListener: WeakTokenListener,
            private val resultType: Int,
            private val tokenResult: TokenResult?
        ) : Runnable {
            override fun run() {
                ChunkedLog.debugChunked("OneLoginActivity", "resultType=$resultType,tokenResult=${tokenResult?.toString()}")
                when (resultType) {
                    0 -> {
                        // This success is what the deferred tap in onClick waits for:
                        // waitingForLogin is cleared before requestLoginToken so that a repeated
                        // callback does not request a second token.
                        activity.authReady = true
                        if (activity.waitingForLogin) {
                            activity.waitingForLogin = false
                            activity.getDialogManager().dismissDialog()
                            activity.requestLoginToken()
                        }
                    }
                    1 -> {
                        // The SDK auth screen is closed first, then the token fields are stored
                        // and sent. For example, operatorType "CU" becomes carrier "2", so
                        // oneLogin receives ("2", gwAuth, accessToken).
                        LinkAccount.getInstance().quitAuthActivity()
                        val result = tokenResult!!
                        activity.accessToken = result.accessToken
                        activity.gwAuth = result.gwAuth
                        activity.carrier = activity.operatorCodeOf(result.operatorType)
                        // This dialog stays open until onLogin or onLoginFail closes it.
                        activity.getDialogManager().showProgressDialog(weakListener.activityRef.get(), "正在一键登录...")
                        CoreManager.getCore(IAuthCore::class.java).oneLogin(activity.carrier, activity.gwAuth, activity.accessToken)
                    }
                }
            }
        }
    }
}
