/*
 * Drives the app's sign-in and account flows end to end under Robolectric against the server state
 * inherited from SignedInTest, each test building real activities, tapping views and waiting on
 * server or UI effects. Most tests first log out the already signed-in user, then sign back in
 * another way (password with captcha, the phone page, carrier one-key, WeChat) and check both the
 * auth core and the account in server.state. Started activities are read through started, which
 * drains Robolectric's started-activity queues, so each call consumes what it reads and a later
 * call only sees what was started since.
 */
package com.hm.hxz.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.SignedInTest;
import com.hm.hxz.overallconfig.OverallActivity;
import com.hm.hxz.room.AVRoomActivity;
import com.hm.hxz.ui.MainActivity;
import com.hm.hxz.ui.launch.activity.MiddleActivity;
import com.hm.hxz.ui.login.activity.AddUserInfoActivity;
import com.hm.hxz.ui.login.activity.ForgetPwdActivity;
import com.hm.hxz.ui.login.activity.LoginActivity;
import com.hm.hxz.ui.login.activity.LoginTypeSelectActivity;
import com.hm.hxz.ui.login.fragment.LoginOptionFragment;
import com.hm.hxz.ui.login.fragment.PhoneLoginFragment;
import com.hm.hxz.ui.me.dialog.FirstPaySuccessDialog;
import com.hm.hxz.ui.me.setting.activity.SettingActivity;
import com.hm.hxz.ui.me.setting.activity.UnbindingWechatActivity;
import com.hm.hxz.ui.me.wallet.activity.BinderPhoneActivity;
import com.hm.hxz.ui.me.wallet.activity.WalletActivity;
import com.hm.hxz.ui.widget.dialog.YYUpdateDialog;
import com.hm.yuanwei.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.session.NimCloud;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.linked.ILinkedCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import standin.server.ServerState;

/** The app's start, login, logout and the account's third-party and phone bindings as a user meets them. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest extends SignedInTest {


    /** The activities of the given class that activity started so far, in order. */
    public static List<Intent> started(Activity activity, Class<?> cls) {
        // The loop polls the activity's own queue first and only falls back to the application's
        // queue when that one is empty, stopping when both return null; every polled intent is
        // removed whether or not it matches, so a call with a class nothing starts, such as
        // Object, simply empties both queues.
        List<Intent> found = new ArrayList<>();
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null
                || (i = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // Intents with no explicit component are skipped, and matching compares the full class
            // name.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                found.add(i);
            }
        }
        return found;
    }


    /** Ticks the agreement box unless it is ticked (its state is kept across screens). */
    private static void agree(View radio) throws InterruptedException {
        // A tap toggles the box, so it is skipped when already ticked; tapping a ticked box would
        // untick it.
        if (!((android.widget.CompoundButton) radio).isChecked()) {
            tap(radio);
        }
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void appLoginLogsTheImInALaunchLinkOpensItsRoomAndLogoutEndsBoth() throws Exception {
        // The base class leaves the IM client signed in, with my uid as its account.
        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());
        assertEquals(String.valueOf(me.uid), NimCloud.get().getAccount());

        ServerState.Account host = account("host");
        // The launch intent carries the host's uid as the url extra and a type of 2; the main
        // screen is expected to turn it into exactly one room opening for that host.
        Intent link = new Intent().putExtra("url", String.valueOf(host.uid)).putExtra("type", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        List<Intent> rooms = new ArrayList<>();
        // The non-short-circuit | makes addAll run on every poll, so intents accumulate across
        // polls; the wait ends once the list holds one, and the next line checks that no second
        // one arrived.
        await(() -> rooms.addAll(started(main, AVRoomActivity.class)) | !rooms.isEmpty());
        assertEquals(1, rooms.size());
        assertEquals(host.uid, rooms.get(0).getLongExtra("ROOM_UID", 0));
        render(main.getWindow().getDecorView(), "main");
        View tabs = main.findViewById(R.id.main_tab_layout);
        // The tab bar must be laid out with a real height, and the fragment area must be taller
        // than it.
        assertTrue(tabs.getHeight() > 0);
        assertTrue(main.findViewById(R.id.main_fragment).getHeight() > tabs.getHeight());

        // Logging out through the auth core is expected to clear my ticket on the server, drop the
        // IM to UNLOGIN and send the main screen to the login type selection.
        CoreManager.getCore(IAuthCore.class).logout();
        await(() -> me.ticket == null);
        assertNull(me.ticket);
        assertEquals(StatusCode.UNLOGIN, NIMClient.getStatus());
        assertFalse(started(main, LoginTypeSelectActivity.class).isEmpty());
    }

    @Test
    public void aDeepLinkThroughMiddleActivityOpensItsRoom() throws Exception {
        ServerState.Account host = account("host");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Empties the started queues so only activities started after the deep link are counted
        // below.
        started(main, Object.class);
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://link.example/open?channel=share&uid=" + host.uid + "&roomUid=" + host.uid));
        // The link's uid and roomUid both carry the host's uid; MiddleActivity finishes at once
        // after storing the uid in the linked core, and the already running main screen is the one
        // that opens the room.
        MiddleActivity middle = Robolectric.buildActivity(MiddleActivity.class, link).setup().get();
        assertTrue(middle.isFinishing());
        assertEquals(String.valueOf(host.uid), CoreManager.getCore(ILinkedCore.class).getLinkedInfo().getUid());
        List<Intent> rooms = new ArrayList<>();
        await(() -> rooms.addAll(started(main, AVRoomActivity.class)) | !rooms.isEmpty());
        assertEquals(1, rooms.size());
        assertEquals(host.uid, rooms.get(0).getLongExtra("ROOM_UID", 0));
    }

    @Test
    public void aNewerPublishedBuildIsOfferedAtStart() throws Exception {
        // The published build is set before the main screen is built, so it is in place when the
        // screen checks at start.
        server.state.publishedVersion = "9.1.0";
        server.state.publishedDesc = "新功能";
        server.state.publishedStatus = 4;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> main.getSupportFragmentManager().findFragmentByTag("UpdateDialog") != null);
        YYUpdateDialog dialog = (YYUpdateDialog) main.getSupportFragmentManager().findFragmentByTag("UpdateDialog");
        assertNotNull(dialog);
        // The version label is 新版本 V followed by the published version.
        assertEquals("新版本 V9.1.0", ((TextView) dialog.requireView().findViewById(R.id.tv_version)).getText().toString());
        assertEquals(View.VISIBLE, dialog.requireView().findViewById(R.id.tv_next).getVisibility());
        server.state.publishedVersion = "";
    }

    @Test
    public void aPasswordRetryPassesTheCaptchaTheUserCompletes() throws Exception {
        // The account's password is set before logout so the retry below has a known right
        // password.
        me.password = "secret1";
        CoreManager.getCore(IAuthCore.class).logout();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        render(login.getWindow().getDecorView(), "login");
        // ForgetPwdActivity is only checked to open and render; the test then carries on in the
        // login screen.
        tap(login.findViewById(R.id.tv_forget_pw));
        render(Robolectric.buildActivity(ForgetPwdActivity.class, started(login, ForgetPwdActivity.class).get(0))
                .setup().get().getWindow().getDecorView(), "forget_pwd");
        agree(login.findViewById(R.id.radio_login_activity));
        // the user types the password first, then the phone
        type(login, R.id.et_pw, "wrong12");
        type(login, R.id.et_phone, me.phone);
        // The login button is enabled after both fields are filled, even in this order.
        assertTrue(login.findViewById(R.id.tv_login).isEnabled());
        tap(login.findViewById(R.id.tv_login));
        // A wrong password ends in the toast 账号或密码错误 and no sign-in.
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_pw, "secret1");
        tap(login.findViewById(R.id.tv_login));
        // The retry with the right password does not sign in directly: it raises a captcha alert,
        // and isLogin stays false until its positive button is pressed.
        AlertDialog captcha = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(captcha);
        assertFalse(CoreManager.getCore(IAuthCore.class).isLogin());
        captcha.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> CoreManager.getCore(IAuthCore.class).isLogin());
        assertEquals(me.uid, CoreManager.getCore(IAuthCore.class).getCurrentUid());
        // A successful login finishes the login activity.
        assertTrue(login.isFinishing());
    }

    @Test
    public void theLoginOptionPageOpensThePhoneLoginPageThatSignsIn() throws Exception {
        me.password = "secret1";
        CoreManager.getCore(IAuthCore.class).logout();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.ll_main) instanceof LoginOptionFragment);
        CompoundButton radio = login.findViewById(R.id.radio_login_activity);
        // The agreement tick is kept across screens, so it is cleared here to start from the
        // unticked state.
        if (radio.isChecked()) {
            tap(radio);
        }
        // The form's own checkbox cb follows the same agreement, so it is unticked too.
        assertFalse(((CompoundButton) login.findViewById(R.id.cb)).isChecked());
        tap(login.findViewById(R.id.tv_phone_login));
        // Without the agreement the phone-login entry only shows the toast 请先勾选协议.
        assertEquals("请先勾选协议", ShadowToast.getTextOfLatestToast());
        // the tick below the form is the form's agreement, and the phone page shows it given
        tap(login.findViewById(R.id.cb));
        // Ticking cb also ticks the radio, so the two share one agreement state.
        assertTrue(radio.isChecked());
        tap(login.findViewById(R.id.tv_phone_login));
        // its own page over the password form, not a second form inside it
        PhoneLoginFragment page = (PhoneLoginFragment) login.getSupportFragmentManager().findFragmentById(android.R.id.content);
        View form = page.requireView();
        assertSame(login.findViewById(android.R.id.content), form.getParent());
        // The phone page's cb starts ticked, carrying over the agreement given on the option page.
        assertTrue(((CompoundButton) form.findViewById(R.id.cb)).isChecked());
        ((EditText) form.findViewById(R.id.et_phone)).setText(me.phone);
        ((EditText) form.findViewById(R.id.et_pw)).setText("secret1");
        tap(form.findViewById(R.id.tv_login));
        await(() -> CoreManager.getCore(IAuthCore.class).isLogin());
        assertEquals(me.uid, CoreManager.getCore(IAuthCore.class).getCurrentUid());
        assertTrue(login.isFinishing());
    }

    @Test
    public void oneKeyLoginSignsInThePhoneTheCarrierVouchesFor() throws Exception {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        auth.logout();
        // The server maps this carrier token to my phone, so one-key login with it resolves to my
        // account.
        server.state.carrierTokens.put("carrier-token-1", me.phone);
        auth.oneLogin("1", "gw", "carrier-token-1");
        await(auth::isLogin);
        assertEquals(me.uid, auth.getCurrentUid());

        auth.logout();
        // A second login with the same token is expected to fail: a toast appears and the user
        // stays signed out.
        auth.oneLogin("1", "gw", "carrier-token-1");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(auth.isLogin());
    }

    @Test
    public void wechatLoginThenBindPhoneThenUnbindWechatInSettings() throws Exception {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        auth.logout();
        LoginTypeSelectActivity select = Robolectric.buildActivity(LoginTypeSelectActivity.class).setup().get();
        render(select.getWindow().getDecorView(), "login_type_select");
        // The WeChat button needs the agreement ticked first.
        agree(select.findViewById(R.id.radio_login));
        tap(select.findViewById(R.id.iv_wx_login));
        HashMap<String, Object> user = new HashMap<>();
        user.put("openid", "wx-openid-1");
        user.put("nickname", "微信用户");
        user.put("sex", "2");
        // Hands a WeChat authorization result with a new openid straight to the ShareSDK platform,
        // as if the user had approved; the signed-in account is then the one holding that openid.
        ShareSDK.getPlatform(Wechat.NAME).userAuthorized(user);
        await(auth::isLogin);
        ServerState.Account wx = server.state.accounts.get(auth.getCurrentUid());
        assertEquals("wx-openid-1", wx.wxOpenid);
        // The current account's login type and third-party user info both come from this WeChat
        // sign-in.
        assertEquals(1, auth.getCurrentAccount().getLoginType());
        assertEquals("微信用户", auth.getThirdUserInfo().getUserName());
        assertTrue(select.isFinishing());

        // a WeChat account binds a phone first
        BinderPhoneActivity bind = Robolectric.buildActivity(BinderPhoneActivity.class,
                new Intent().putExtra("fromLogin", true)).setup().get();
        render(bind.getWindow().getDecorView(), "binder_phone");
        // The bind screen is opened with fromLogin set; once it finishes, it has started
        // AddUserInfoActivity, rendered below.
        type(bind, R.id.et_phone, "13912345678");
        tap(bind.findViewById(R.id.tv_get_code));
        // The SMS code is read back from server.state.smsCodes, which only gets an entry once the
        // get-code request arrives, hence the wait.
        await(() -> server.state.smsCodes.containsKey("13912345678"));
        type(bind, R.id.et_code, server.state.smsCodes.get("13912345678"));
        tap(bind.findViewById(R.id.tv_confirm));
        await(bind::isFinishing);
        // Binding writes the phone onto the WeChat account itself, the one held in wx.
        assertEquals("13912345678", wx.phone);
        render(Robolectric.buildActivity(AddUserInfoActivity.class, started(bind, AddUserInfoActivity.class).get(0))
                .setup().get().getWindow().getDecorView(), "add_user_info");

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View unbind = settings.findViewById(R.id.rly_unbind_wechat);
        // The unbind-WeChat row is visible in settings for this WeChat account.
        assertEquals(View.VISIBLE, unbind.getVisibility());
        tap(unbind);
        // The intent is taken right after the tap, before anything else drains the queue.
        Intent toUnbind = started(settings, UnbindingWechatActivity.class).get(0);
        // Waits until the cached login user info, which may still be null, carries the newly bound
        // phone before the unbind screen is built.
        await(() -> "13912345678".equals(
                CoreManager.getCore(com.pelridor.xchat_core.user.IUserCore.class).getCacheLoginUserInfo() == null ? null
                        : CoreManager.getCore(com.pelridor.xchat_core.user.IUserCore.class).getCacheLoginUserInfo().getPhone()));
        UnbindingWechatActivity unbinding = Robolectric.buildActivity(UnbindingWechatActivity.class, toUnbind).setup().get();
        tap(unbinding.findViewById(R.id.tv_get_verification_code));
        await(() -> server.state.smsCodes.containsKey("13912345678"));
        type(unbinding, R.id.et_verification_code, server.state.smsCodes.get("13912345678"));
        tap(unbinding.findViewById(R.id.tv_confirm_binding));
        await(unbinding::isFinishing);
        // Confirming with the code removes the WeChat openid from the server account.
        assertEquals("", wx.wxOpenid);
    }

    @Test
    public void aFirstPaymentShowsItsGiftNotice() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Empties the started queues so the notice counted below can only come from the payment.
        started(main, Object.class);
        ServerState.Charge charge = new ServerState.Charge();
        charge.chargeRecordId = "first-pay-1";
        charge.uid = me.uid;
        charge.gold = 60;
        server.state.charges.add(charge);
        // Marking the charge paid on the server is what makes the main screen start
        // OverallActivity.
        server.markPaid("first-pay-1");
        List<Intent> notices = new ArrayList<>();
        await(() -> notices.addAll(started(main, OverallActivity.class)) | !notices.isEmpty());
        assertEquals(1, notices.size());
        OverallActivity overall = Robolectric.buildActivity(OverallActivity.class, notices.get(0)).setup().get();
        // Runs pending main-looper work so the FirstPaySuccessDialog is in the fragment manager
        // before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        FirstPaySuccessDialog dialog = (FirstPaySuccessDialog) overall.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FirstPaySuccessDialog).findFirst().orElse(null);
        assertNotNull(dialog);
        assertTrue(dialog.requireDialog().isShowing());
        RecyclerView gifts = dialog.requireView().findViewById(R.id.rv_dialog_first_pay_success);
        // One gift row per goods entry in server.state.
        assertEquals(server.state.goods.size(), gifts.getAdapter().getItemCount());
        render(dialog.requireDialog().getWindow().getDecorView(), "first_pay");
        tap(dialog.requireView().findViewById(R.id.tv_dialog_first_pay_success));
        // The dialog's button opens the wallet and finishes the activity hosting it.
        assertEquals(WalletActivity.class.getName(), shadowOf(overall).getNextStartedActivity().getComponent().getClassName());
        assertTrue(overall.isFinishing());
    }
}
