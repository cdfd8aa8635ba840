package com.hm.hxz.ui.dynamic.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import com.hm.hxz.XChatApplication;
import com.hm.hxz.ui.MainActivity;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.CoreTestSupport;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.SpUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.AppServer;
import standin.server.ServerState;

/** The feed tab of MainActivity: the newest dynamics are listed and a tap on like is saved. */
@RunWith(RobolectricTestRunner.class)
public class DynamicFragmentTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
        System.setProperty(XChatApplication.SERVER_URL_SETTING, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Logs a user in through the app's auth core and returns the uid. */
    public static long login(AppServer server, String phone) throws InterruptedException {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.hm.yuanwei.androidx-startup");
        SpUtils.putPref(RuntimeEnvironment.getApplication(), "first_show_login_tip_dialog", "open");
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        auth.requestSMSCode(phone, 1);
        CoreTestSupport.await(() -> server.state.smsCodes.containsKey(phone));
        auth.smsCodeLogin(phone, server.state.smsCodes.get(phone));
        CoreTestSupport.await(auth::isLogin);
        return auth.getCurrentUid();
    }

    @Test
    public void theNewestFeedListsDynamicsAndALikeIsSaved() throws InterruptedException {
        long me = login(server, "13800000031");
        ServerState.Dynamic d = new ServerState.Dynamic();
        d.id = server.state.nextId();
        d.uid = me;
        d.content = "hello feed";
        server.state.dynamics.put(d.id, d);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_attention_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DynamicFragment feed = (DynamicFragment) main.getSupportFragmentManager().findFragmentByTag("DynamicFragment");
        DynamicListFragment newest = (DynamicListFragment) feed.getChildFragmentManager().getFragments().get(1);
        CoreTestSupport.await(() -> newest.adapter != null && newest.adapter.getData().size() == 1);
        assertEquals("hello feed", newest.adapter.getData().get(0).getContext());

        RecyclerView list = newest.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_like).performClick();
        CoreTestSupport.await(() -> newest.adapter.getData().get(0).isLike());
        assertTrue(d.likes.contains(me));
        assertTrue(newest.adapter.getData().get(0).isLike());
    }
}
