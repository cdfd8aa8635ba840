package com.hm.hxz.ui.me;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.hm.hxz.XChatApplication;
import com.pelridor.xchat_core.CoreTestSupport;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.SpUtils;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.server.AppServer;
import standin.server.ServerState;

/** The app started against the server stand-in with a user logged in by SMS, as MainActivityStartTest does. */
public abstract class LoggedInJobTest {
    protected static AppServer server;
    private static int phones;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
        System.setProperty(XChatApplication.SERVER_URL_SETTING, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void logIn() throws InterruptedException {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.hm.yuanwei.androidx-startup");
        SpUtils.putPref(RuntimeEnvironment.getApplication(), "first_show_login_tip_dialog", "open");
        String phone = "1390000" + String.format("%04d", ++phones);
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        auth.logout();
        auth.requestSMSCode(phone, 1);
        await(() -> server.state.smsCodes.containsKey(phone));
        auth.smsCodeLogin(phone, server.state.smsCodes.get(phone));
        await(auth::isLogin);
    }

    protected static ServerState.Account me() {
        return server.state.accounts.get(CoreManager.getCore(IAuthCore.class).getCurrentUid());
    }

    protected static void await(BooleanSupplier done) throws InterruptedException {
        CoreTestSupport.await(done);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
