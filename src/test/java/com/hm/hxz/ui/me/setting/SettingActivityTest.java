package com.hm.hxz.ui.me.setting;

import static com.hm.hxz.ui.login.LoginJobTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.hm.hxz.SignedInTest;
import com.hm.hxz.ui.MainActivity;
import com.hm.hxz.ui.me.setting.activity.AboutActivity;
import com.hm.hxz.ui.me.setting.activity.FeedbackActivity;
import com.hm.hxz.ui.me.setting.activity.LabActivity;
import com.hm.hxz.ui.me.setting.activity.SettingActivity;
import com.hm.hxz.ui.me.wallet.activity.BinderPhoneActivity;
import com.hm.hxz.ui.me.wallet.activity.ConfirmPhoneActivity;
import com.hm.hxz.ui.me.wallet.activity.SetPasswordActivity;
import com.hm.yuanwei.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Settings and the screens its rows open, reached from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends SignedInTest {

    /**
     * Follows the path a user takes, from the Me tab to its settings entry. Robolectric records
     * started activities instead of launching them, so the intent from the last tap is replayed
     * into a fresh SettingActivity.
     */
    private SettingActivity openSettings() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.main_me_tab));
        started(main, Object.class);
        tap(main.findViewById(R.id.tv_setting));
        Intent toSettings = started(main, SettingActivity.class).get(0);
        return Robolectric.buildActivity(SettingActivity.class, toSettings).setup().get();
    }

    /**
     * Fails, naming the class, when the screen started no activity of cls or more than one, so a
     * row that opened a screen twice is caught. The single intent is then built and taken through
     * create, start and resume by setup.
     */
    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        List<Intent> intents = started(from, cls);
        assertEquals(cls.getSimpleName(), 1, intents.size());
        return Robolectric.buildActivity(cls, intents.get(0)).setup().get();
    }

    /**
     * Sets the text directly, without key events. The view found by id must be an EditText or the
     * cast throws.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void rowsCheckUpdateAndOpenAboutLabAndFeedback() throws Exception {
        SettingActivity settings = openSettings();
        render(settings.getWindow().getDecorView(), "settings");
        assertEquals("V1.0.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());

        tap(settings.findViewById(R.id.rly_check));
        // The update check answers asynchronously, so the toast is awaited first. The assertion
        // after it reports the actual text if the wait ran out.
        await(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());

        tap(settings.findViewById(R.id.rly_update));
        AboutActivity about = open(settings, AboutActivity.class);
        assertTrue(((TextView) about.findViewById(R.id.tv_content)).getText().toString().endsWith("V1.0.0"));

        tap(settings.findViewById(R.id.rly_lab));
        open(settings, LabActivity.class);

        tap(settings.findViewById(R.id.tv_feedback));
        FeedbackActivity feedback = open(settings, FeedbackActivity.class);
        render(feedback.getWindow().getDecorView(), "feedback");
        // Submitting while the box is still empty must only toast. The single feedback counted
        // later shows that this empty submit reached no server.
        tap(feedback.findViewById(R.id.tv_submit));
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.et_content, "房间列表加载慢");
        tap(feedback.findViewById(R.id.tv_submit));
        // The screen finishes once the feedback has been sent, and only then are the stored fields
        // read.
        await(feedback::isFinishing);
        assertEquals(1, server.state.feedbacks.size());
        assertEquals("房间列表加载慢", server.state.feedbacks.get(0).get("feedbackDesc"));
        assertEquals(me.uid, server.state.feedbacks.get(0).get("uid"));
    }

    @Test
    public void payPasswordIsSetAfterTheBoundPhonesSmsCheck() throws Exception {
        SettingActivity settings = openSettings();
        tap(settings.findViewById(R.id.rly_bind_phone));
        // The start can come after an asynchronous check, so it is polled with a peek that leaves
        // the intent for open to take.
        await(() -> shadowStarted(settings));
        ConfirmPhoneActivity confirm = open(settings, ConfirmPhoneActivity.class);
        tap(confirm.findViewById(R.id.tv_get_sms_code));
        await(() -> server.state.smsCodes.containsKey(me.phone));
        type(confirm, R.id.et_sms_code, server.state.smsCodes.get(me.phone));
        tap(confirm.findViewById(R.id.btn_confirm));
        await(confirm::isFinishing);

        // The password screen is started by the confirm screen, not by settings, so its intent is
        // looked up on confirm.
        SetPasswordActivity set = open(confirm, SetPasswordActivity.class);
        render(set.getWindow().getDecorView(), "set_password");
        type(set, R.id.newPw, "654321");
        // A confirmation that differs (654321 against 654320) must be refused with a toast before
        // anything is saved.
        type(set, R.id.confirmNewPw, "654320");
        tap(set.findViewById(R.id.btnSave));
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(set, R.id.confirmNewPw, "654321");
        tap(set.findViewById(R.id.btnSave));
        await(set::isFinishing);
        assertEquals("654321", me.payPassword);
    }

    @Test
    public void theBoundPhoneIsChangedBySmsCode() throws Exception {
        SettingActivity settings = openSettings();
        tap(settings.findViewById(R.id.rly_binder));
        await(() -> shadowStarted(settings));
        BinderPhoneActivity bind = open(settings, BinderPhoneActivity.class);
        type(bind, R.id.et_phone, "13700000001");
        tap(bind.findViewById(R.id.tv_get_code));
        await(() -> server.state.smsCodes.containsKey("13700000001"));
        // Picks a code sure to differ from the issued one: if the server issued 000000 the wrong
        // code is 111111, otherwise it is 000000.
        type(bind, R.id.et_code, "000000".equals(server.state.smsCodes.get("13700000001")) ? "111111" : "000000");
        tap(bind.findViewById(R.id.tv_confirm));
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code keeps the screen open for another try.
        assertFalse(bind.isFinishing());
        type(bind, R.id.et_code, server.state.smsCodes.get("13700000001"));
        tap(bind.findViewById(R.id.tv_confirm));
        await(bind::isFinishing);
        assertEquals("13700000001", me.phone);
    }

    /** Whether the screen started another one (without taking it off the list). */
    private static boolean shadowStarted(Activity activity) {
        return org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null;
    }
}
