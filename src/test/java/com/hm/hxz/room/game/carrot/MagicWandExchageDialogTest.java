package com.hm.hxz.room.game.carrot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.startup.InitializationProvider;

import com.hm.hxz.XChatApplication;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.CoreTestSupport;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.AppServer;
import standin.server.ServerState;

/** Exchanging gold for magic wands from the protect-carrot game. */
@RunWith(RobolectricTestRunner.class)
public class MagicWandExchageDialogTest {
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

    /** Logs a user in by SMS, as the login screen does, and returns the server's account. */
    public static ServerState.Account login(AppServer server, String phone) throws InterruptedException {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.hm.yuanwei.androidx-startup");
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        auth.requestSMSCode(phone, 1);
        CoreTestSupport.await(() -> server.state.smsCodes.containsKey(phone));
        auth.smsCodeLogin(phone, server.state.smsCodes.get(phone));
        CoreTestSupport.await(auth::isLogin);
        return server.state.accounts.get(auth.getCurrentUid());
    }

    @Test
    public void goldBuysWandsAtTwentyEach() throws InterruptedException {
        ServerState.Account me = login(server, "13800000051");
        me.gold = 100;
        IPayCore pay = CoreManager.getCore(IPayCore.class);
        pay.getWalletInfo(me.uid);
        CoreTestSupport.await(() -> pay.getCurrentWalletInfo() != null && pay.getCurrentWalletInfo().getGoldNum() == 100);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MagicWandExchageDialog dialog = new MagicWandExchageDialog();
        dialog.show(host.getSupportFragmentManager(), "wand");
        shadowOf(Looper.getMainLooper()).idle();
        EditText num = dialog.getView().findViewById(R.id.et_num);
        num.setText("6");
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, me.fairySticks);

        num.setText("3");
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        CoreTestSupport.await(() -> me.fairySticks == 3);
        assertEquals(3, me.fairySticks);
        assertEquals(40, me.gold);
        CoreTestSupport.await(() -> pay.getCurrentWalletInfo().getGoldNum() == 40);
        assertEquals("3", ((android.widget.TextView) dialog.getView().findViewById(R.id.tv_magic_wand_num)).getText().toString());
    }
}
