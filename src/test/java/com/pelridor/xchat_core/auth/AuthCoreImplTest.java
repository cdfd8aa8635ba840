/*
 * Tests AuthCoreImpl on top of CoreServerTest, with the user core as the registered core. Events
 * turns every auth event into a string and appends it in order, so each check reads one event by
 * its index. The first test runs through: autoLogin with nothing saved, a login, a separate
 * instance restoring the account by autoLogin, a logout, and autoLogin again. The second test
 * checks that a refused SMS login passes on the server's message.
 */
package com.pelridor.xchat_core.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelridor.xchat_core.CoreServerTest;
import com.pelridor.xchat_core.CoreTestSupport;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.UserCoreImpl;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthCoreImplTest extends CoreServerTest {

    public static class Events {
        /**
         * The order of entries is the order the events fired, which the tests rely on by index.
         */
        final List<String> events = new ArrayList<>();

        @CoreEvent(coreClientClass = IAuthClient.class)
        public void onLogin(AccountInfo info) {
            events.add("login " + info.getUid());
        }

        @CoreEvent(coreClientClass = IAuthClient.class)
        public void onLoginFail(String error) {
            events.add("fail " + error);
        }

        @CoreEvent(coreClientClass = IAuthClient.class)
        public void onLogout() {
            events.add("logout");
        }

        @CoreEvent(coreClientClass = IAuthClient.class)
        public void onNeedLogin() {
            events.add("needLogin");
        }
    }

    private final Events events = new Events();

    public AuthCoreImplTest() {
        super(IUserCore.class, UserCoreImpl.class);
    }

    @Override
    protected Object events() {
        return events;
    }

    @Test
    public void loginKeepsTheAccountLogoutClearsItAndAutoLoginRestoresTheSavedOne() throws Exception {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        auth.autoLogin();
        // With no account saved, autoLogin reports needLogin right away, without waiting, and it
        // fills index 0.
        assertEquals("needLogin", events.events.get(0));

        // Two replies are queued, the login answer with uid and ticket and then a user record,
        // because replies are served in queue order.
        server.enqueue(new MockResponse().setBody(
                "{\"code\":200,\"message\":\"\",\"data\":{\"uid\":1001,\"ticket\":\"t-1\",\"access_token\":\"a-1\"}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":{\"uid\":1001,\"nick\":\"Ann\"}}"));
        auth.login("13800000000", "secret1");
        // needLogin already occupies index 0, so wait until a second event has arrived.
        CoreTestSupport.await(() -> events.events.size() > 1);

        RecordedRequest request = server.takeRequest();
        assertEquals("/login", request.getPath());
        String form = request.getBody().readUtf8();
        // The login is sent as a form holding the phone and the password fields.
        assertTrue(form, form.contains("phone=13800000000") && form.contains("password=secret1"));
        assertEquals("login 1001", events.events.get(1));
        assertEquals(1001, auth.getCurrentUid());
        assertEquals("t-1", auth.getTicket());
        assertTrue(auth.isLogin());

        // a new start of the app signs in again with the saved account, without the server
        AuthCoreImpl restarted = new AuthCoreImpl();
        restarted.autoLogin();
        assertEquals("login 1001", events.events.get(2));
        assertEquals(1001, restarted.getCurrentUid());
        assertEquals("t-1", restarted.getTicket());

        auth.logout();
        assertEquals("logout", events.events.get(3));
        // After logout the current uid reads 0.
        assertEquals(0, auth.getCurrentUid());
        assertFalse(auth.isLogin());
        // A fresh instance now reports needLogin at index 4, so logout also removed the saved
        // account.
        new AuthCoreImpl().autoLogin();
        assertEquals("needLogin", events.events.get(4));
    }

    @Test
    public void refusedLoginReportsTheServersMessageAndKeepsNobodySignedIn() throws Exception {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        // The refusal carries a non-200 code, a message and null data; the message must reach
        // onLoginFail unchanged.
        server.enqueue(new MockResponse().setBody("{\"code\":1404,\"message\":\"密码错误\",\"data\":null}"));
        auth.smsCodeLogin("13800000000", "1234");
        CoreTestSupport.await(() -> !events.events.isEmpty());

        assertEquals("/smsCodeLogin", server.takeRequest().getPath());
        assertEquals("fail 密码错误", events.events.get(0));
        assertFalse(auth.isLogin());
    }
}
