package com.hm.hxz;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import standin.server.AppServer;
import standin.server.ServerState;

/** Base of the job tests that need a signed-in user: the server stand-in, the app's start, an SMS login. */
public abstract class SignedInTest {
    protected static AppServer server;
    protected ServerState.Account me;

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
    public void signIn() throws InterruptedException {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.hm.yuanwei.androidx-startup");
        String phone = "13800001000";
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        auth.requestSMSCode(phone, 1);
        await(() -> server.state.smsCodes.containsKey(phone));
        auth.smsCodeLogin(phone, server.state.smsCodes.get(phone));
        await(() -> auth.isLogin() && server.state.byPhone(phone) != null);
        me = server.state.byPhone(phone);
        me.nick = "me";
    }

    /** Another account, as registered on the server. */
    protected ServerState.Account account(String nick) {
        ServerState.Account a = new ServerState.Account();
        a.uid = server.state.nextId();
        a.erbanNo = 100000 + a.uid;
        a.nick = nick;
        server.state.accounts.put(a.uid, a);
        return a;
    }

    protected ServerState.Family family(String name, ServerState.Account owner) {
        ServerState.Family f = new ServerState.Family();
        f.familyId = server.state.nextId();
        f.familyName = name;
        f.owner = owner.uid;
        f.members.put(owner.uid, 1);
        owner.familyId = f.familyId;
        server.state.families.put(f.familyId, f);
        return f;
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
