/*
 * Runs registration against AppServer, whose state holds the accounts it created and the SMS codes
 * it sent. The test object itself is the event client and only listens for onModifyPsw. First an
 * SMS login with a fresh code creates the account. A second code then sets a password, the session
 * logs out, and a password login must return the same uid with the ticket the server holds.
 */
package com.pelridor.xchat_core.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.config.BasicConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import standin.server.AppServer;

/**
 * The register job through AuthCoreImpl against the server stand-in: an SMS code registers the
 * phone, a second code sets a password, and the password then signs the same account in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SmsRegisterJobTest {
    private static final String PHONE = "13800000001";

    private AppServer server;
    /**
     * Set when the core reports the password change; the test waits on it before logging out.
     */
    private boolean passwordSet;

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onModifyPsw() {
        passwordSet = true;
    }

    @Before
    public void setUp() {
        BasicConfig.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        server = AppServer.start();
        UriProvider.init(server.baseUrl());
        // Registering this test object makes its @CoreEvent method receive auth events; it is
        // removed again before the server stops.
        CoreManager.addClient(this);
    }

    @After
    public void tearDown() {
        CoreManager.removeClient(this);
        server.stop();
    }

    /**
     * The same polling as CoreTestSupport, except that it runs the main looper before each sleep.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The code the server sent to the phone, as its log shows it. */
    private String smsCode(AuthCoreImpl core) throws InterruptedException {
        core.requestSMSCode(PHONE, 1);
        // The code is read from the server's state instead of a real SMS; the wait ends once the
        // phone has an entry there.
        await(() -> server.state.smsCodes.containsKey(PHONE));
        String code = server.state.smsCodes.get(PHONE);
        assertNotNull(code);
        return code;
    }

    @Test
    public void smsRegisterThenPasswordLogin() throws InterruptedException {
        AuthCoreImpl core = new AuthCoreImpl();

        core.smsCodeLogin(PHONE, smsCode(core));
        await(core::isLogin);
        assertTrue(core.isLogin());
        long uid = core.getCurrentUid();
        // The SMS login must have created exactly one account.
        assertEquals(1, server.state.accounts.size());

        core.requestResetPsw(PHONE, smsCode(core), "secret1");
        await(() -> passwordSet);
        // Logging out first makes the later isLogin wait depend on the password login alone.
        core.logout();
        assertFalse(core.isLogin());

        core.login(PHONE, "secret1");
        await(core::isLogin);
        assertEquals(uid, core.getCurrentUid());
        // The ticket must match the one the server stored for that uid.
        assertEquals(server.state.accounts.get(uid).ticket, core.getTicket());
    }
}
