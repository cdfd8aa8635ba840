/*
 * Asks for the teenager-mode password before letting the user continue to a room id given to
 * start. The id is kept in a companion field, not in the Intent. When the password field reports a
 * finished entry, MainPresenter checks the text. On success, the activity sets the
 * application-wide flag, posts the room id on LiveEventBus and closes.
 */
package com.hm.hxz.ui.me.teenagers

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.hm.hxz.XChatApplication
import com.hm.hxz.base.activity.BaseMvpActivity
import com.hm.hxz.home4.MainPresenter
import com.hm.hxz.ui.web.CommonWebViewActivity
import com.hm.hxz.ui.widget.edittext.PasswordUnderLineEditText
import com.hm.hxz.utils.PageNavigator
import com.hm.yuanwei.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_core.home.view.IMainView
import kotlinx.android.synthetic.main.hxz_activity_teenager_check.*

/**
 * <p>
 * 青少年密码验证界面
 */
@CreatePresenter(presenterClass = MainPresenter::class)
class TeenagerCheckActivity : BaseMvpActivity<IMainView, MainPresenter>(),
        PasswordUnderLineEditText.OnPasswordCompleteListener, IMainView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hxz_activity_teenager_check)
        et_password.setPwdListener(this)
        tv_forget_pw.setOnClickListener {
            CommonWebViewActivity.start(this, WebUrl.getTeenagerModelForgetPwdUrl())
        }
    }

    override fun onCheckTeenPasswordSuccess() {
        dialogManager.dismissDialog()
        toast("验证成功")
        // The flag is set before the event is posted, so observers already see it set when they
        // react.
        XChatApplication.teenPasswordChecked = true
        LiveEventBus.get<String>("CHECK_TEENPASSWORD_SUCCESS").post(pendingRoomId)
        // Clearing the id keeps a later success from posting a stale room.
        pendingRoomId = ""
        finish()
    }

    override fun onCheckTeenPasswordFail(message: String) {
        dialogManager.dismissDialog()
        toast(message)
    }

    override fun onPasswordComplete(text: String) {
        // The progress dialog stays up until one of the two check callbacks dismisses it.
        dialogManager.showProgressDialog(this)
        mvpPresenter.checkTeenPassword(text)
    }

    override fun onBackPressed() {
        // Back does not return to the previous screen. It opens the main page and quits this flow.
        PageNavigator.openMainAndQuit(this)
    }

    companion object {
        /**
         * Companion storage is shared by every instance and lasts until the next start or success.
         */
        private var pendingRoomId = ""

        fun start(context: Context, roomId: String) {
            // Set before the activity launches, so the id is ready when the check succeeds.
            pendingRoomId = roomId
            context.startActivity(Intent(context, TeenagerCheckActivity::class.java))
        }
    }
}
