/*
 * Follows a login through UserCoreImpl against the mock server. A fetched profile with an empty
 * nick makes the core raise onNeedCompleteInfo and cache no login user. After
 * requestCompleteUserInfo posts a nick, the core raises onCurrentUserInfoUpdate and caches the
 * profile both as the login user and by uid. Events is handed to the base class by events() and
 * collects the events in order. Each step waits for its event before asserting.
 */
package com.pelridor.xchat_core.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelridor.xchat_core.CoreServerTest;
import com.pelridor.xchat_core.CoreTestSupport;
import com.pelridor.xchat_core.auth.AccountInfo;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserCoreImplTest extends CoreServerTest {

    public static class Events {
        final List<String> events = new ArrayList<>();

        @CoreEvent(coreClientClass = IUserClient.class)
        public void onNeedCompleteInfo() {
            events.add("needCompleteInfo");
        }

        @CoreEvent(coreClientClass = IUserClient.class)
        public void onCurrentUserInfoUpdate(UserInfo info) {
            events.add("current " + info.getNick());
        }
    }

    private final Events events = new Events();

    public UserCoreImplTest() {
        super(IUserCore.class, UserCoreImpl.class);
    }

    @Override
    protected Object events() {
        return events;
    }

    @Test
    public void aNewUserIsAskedForTheProfileAndACompletedOneBecomesTheLoginUser() throws Exception {
        UserCoreImpl users = (UserCoreImpl) CoreManager.getCore(IUserCore.class);
        AccountInfo account = new AccountInfo();
        account.setUid(5);

        // In this test, the empty nick is what leaves the user incomplete.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":{\"uid\":5,\"nick\":\"\"}}"));
        users.onLogin(account);
        CoreTestSupport.await(() -> !events.events.isEmpty());
        assertEquals("needCompleteInfo", events.events.get(0));
        // An incomplete profile is not cached as the login user.
        assertNull(users.getCacheLoginUserInfo());

        UserInfo profile = new UserInfo();
        profile.setUid(5);
        profile.setNick("Bo");
        // The login request is taken off the server first, so the later takeRequest returns the
        // completion post.
        server.takeRequest();
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":{\"uid\":5,\"nick\":\"Bo\"}}"));
        users.requestCompleteUserInfo(profile, "", "", "", "");
        CoreTestSupport.await(() -> events.events.size() > 1);

        // The profile goes out as a form body, so the nick appears as nick=Bo. The whole form is
        // shown as the failure message.
        String form = server.takeRequest().getBody().readUtf8();
        assertTrue(form, form.contains("nick=Bo"));
        assertEquals("current Bo", events.events.get(1));
        assertEquals("Bo", users.getCacheLoginUserInfo().getNick());
        // The completed profile is cached both as the login user and under uid 5.
        assertEquals("Bo", users.getCacheUserInfoByUid(5).getNick());
    }
}
