package com.hm.hxz.ui.me.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.hm.yuanwei.R;
import com.pelridor.xchat_core.CoreTestSupport;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.AuthCoreImpl;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.UserCoreImpl;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.config.BasicConfig;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserModifyPhotosActivityTest {

    private static final String USER = "{\"code\":200,\"data\":{\"uid\":7,\"nick\":\"n\",\"privatePhoto\":[%s]}}";
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        BasicConfig.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        server.start();
        UriProvider.init(server.url("/").toString());
        CoreManager.registerCoreClass(IAuthCore.class, AuthCoreImpl.class);
        CoreManager.registerCoreClass(IUserCore.class, UserCoreImpl.class);
    }

    @After
    public void tearDown() throws Exception {
        CoreManager.removeClient(CoreManager.getCore(IUserCore.class));
        server.shutdown();
    }

    @Test
    public void theAlbumIsShownAndADeletedPhotoIsSavedOutOfIt() throws Exception {
        server.enqueue(new MockResponse().setBody(String.format(USER,
                "{\"pid\":1,\"photoUrl\":\"http://p/1.jpg\"},{\"pid\":2,\"photoUrl\":\"http://p/2.jpg\"}")));
        ActivityController<UserModifyPhotosActivity> screen = Robolectric.buildActivity(UserModifyPhotosActivity.class,
                new Intent().putExtra("userId", 7L)).setup();
        UserModifyPhotosActivity activity = screen.get();
        GridView grid = activity.findViewById(R.id.gv_photos);
        CoreTestSupport.await(() -> grid.getAdapter().getCount() == 2);
        assertEquals(2, grid.getAdapter().getCount());

        server.enqueue(new MockResponse().setBody(String.format(USER, "{\"pid\":1,\"photoUrl\":\"http://p/1.jpg\"}")));
        activity.onDelete(1);
        CoreTestSupport.await(() -> grid.getAdapter().getCount() == 1);
        assertEquals(1, grid.getAdapter().getCount());
        server.takeRequest();
        String saved = server.takeRequest().getBody().readUtf8();
        assertTrue(saved, saved.contains("photoStr=http%3A%2F%2Fp%2F1.jpg&"));
        screen.destroy();
    }
}
