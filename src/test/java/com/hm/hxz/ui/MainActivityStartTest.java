/*
 * Drives the app's start through real activities against an AppServer shared by the whole class.
 * @BeforeClass starts the server and publishes its URL as a system property before any test runs.
 * @Before runs the androidx-startup provider, and the two helpers idle the main looper so queued
 * work and activity starts take effect. The first test follows a guest's intents screen by screen.
 * The second signs in by SMS code and taps every bottom tab.
 */
package com.hm.hxz.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.startup.InitializationProvider;

import com.hm.hxz.XChatApplication;
import com.hm.hxz.ui.find.fragment.FindFragment;
import com.hm.hxz.ui.home.fragment.HomeFragment;
import com.hm.hxz.ui.launch.activity.SplashActivity;
import com.hm.hxz.ui.login.activity.LoginTypeSelectActivity;
import com.hm.hxz.ui.me.MeFragment;
import com.hm.hxz.ui.message.fragment.MsgFragment;
import com.hm.hxz.ui.party.PartyFragment;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.SpUtils;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.AppServer;

/**
 * The app's start, from the manifest's Application against the server stand-in: a first launch
 * asks for consent on SplashActivity, a guest then goes to LoginTypeSelectActivity, and a logged-in
 * user stays on MainActivity and switches between its five tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    /**
     * Phone number used for the SMS login in the logged-in test.
     */
    private static final String PHONE = "13800000002";
    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
        // Set in @BeforeClass, so the URL is in place before Robolectric builds the application
        // for each test.
        System.setProperty(XChatApplication.SERVER_URL_SETTING, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void runStartupProvider() {
        // Runs androidx.startup's InitializationProvider under the app's authority, so the
        // initializers it triggers have run before a test builds any activity.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.hm.yuanwei.androidx-startup");
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10 ms each round, about 5 seconds
     * in all. It returns silently on timeout, so callers assert the condition afterwards.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Idles first so that startActivity calls still queued on the main looper are recorded. It
     * then takes the oldest recorded intent, or null if none was started.
     */
    private static Intent next(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstLaunchAsksConsentThenSendsAGuestToLogin() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent toSplash = next(first);
        assertEquals(SplashActivity.class.getName(), toSplash.getComponent().getClassName());
        // With no consent stored yet, MainActivity hands over to SplashActivity and closes itself.
        assertTrue(first.isFinishing());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, toSplash).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment tip = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("FirstOpenTipDialog");
        // Accepting the first-open dialog lets the splash screen carry on to MainActivity.
        tip.getDialog().findViewById(R.id.tv_ok).performClick();
        Intent toMain = next(splash);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        Intent toLogin = next(main);
        assertEquals(LoginTypeSelectActivity.class.getName(), toLogin.getComponent().getClassName());
        // A guest is sent to login while MainActivity stays open behind it.
        assertTrue(!main.isFinishing());
        // Only checks that the login screen can be built from the intent MainActivity produced.
        Robolectric.buildActivity(LoginTypeSelectActivity.class, toLogin).setup();
    }

    @Test
    public void aLoggedInUserSeesTheFiveTabs() throws InterruptedException {
        // With this preference stored, MainActivity must not finish into the consent route the
        // first test follows; the assertion below checks this.
        SpUtils.putPref(RuntimeEnvironment.getApplication(), "first_show_login_tip_dialog", "open");
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        auth.requestSMSCode(PHONE, 1);
        // The server records each code it issues in smsCodes, so the test reads the code back from
        // there instead of receiving an SMS.
        await(() -> server.state.smsCodes.containsKey(PHONE));
        auth.smsCodeLogin(PHONE, server.state.smsCodes.get(PHONE));
        await(auth::isLogin);
        // Repeated because await gives up without failing.
        assertTrue(auth.isLogin());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!main.isFinishing());
        // tabs and pages are parallel arrays: the tap on tabs[i] must show a fragment of class
        // pages[i].
        int[] tabs = {R.id.main_home_tab, R.id.main_attention_tab, R.id.main_party_tab, R.id.main_msg_tab, R.id.main_me_tab};
        Class<?>[] pages = {HomeFragment.class, FindFragment.class, PartyFragment.class, MsgFragment.class, MeFragment.class};
        // Walks from the last tab to the first, so each tap switches to a different tab from the
        // one shown just before.
        for (int i = tabs.length - 1; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Each page is looked up under its class's simple name as the fragment tag.
            Fragment page = main.getSupportFragmentManager().findFragmentByTag(pages[i].getSimpleName());
            // The page name is the assertion message, so a failure tells which tab broke.
            assertTrue(pages[i].getSimpleName(), page != null && page.isVisible());
        }
    }
}
