package com.pelridor.xchat_core.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelridor.xchat_core.CoreTestSupport;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.AuthCoreImpl;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.config.BasicConfig;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PayCoreImplTest {

    public static class Wallets {
        final List<WalletInfo> loaded = new ArrayList<>();
        final List<Double> updatedGold = new ArrayList<>();

        @CoreEvent(coreClientClass = IPayCoreClient.class)
        public void onGetWalletInfo(WalletInfo walletInfo) {
            loaded.add(walletInfo);
        }

        @CoreEvent(coreClientClass = IPayCoreClient.class)
        public void onWalletInfoUpdate(WalletInfo walletInfo) {
            updatedGold.add(walletInfo.getGoldNum());
        }
    }

    private final MockWebServer server = new MockWebServer();
    private final Wallets wallets = new Wallets();

    @Before
    public void setUp() throws Exception {
        BasicConfig.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        server.start();
        UriProvider.init(server.url("/").toString());
        CoreManager.registerCoreClass(IAuthCore.class, AuthCoreImpl.class);
        CoreManager.registerCoreClass(IPayCore.class, PayCoreImpl.class);
        CoreManager.addClient(wallets);
    }

    @After
    public void tearDown() throws Exception {
        CoreManager.removeClient(wallets);
        CoreManager.removeClient(CoreManager.getCore(IPayCore.class));
        server.shutdown();
    }

    @Test
    public void spendingTakesGoldAndSticksOffTheLoadedWallet() throws Exception {
        IPayCore pay = CoreManager.getCore(IPayCore.class);
        pay.minusGold(10);
        assertNull(pay.getCurrentWalletInfo());
        assertEquals(0, pay.getGoldNum(), 0);

        server.enqueue(new MockResponse().setBody(
                "{\"code\":200,\"data\":{\"uid\":7,\"goldNum\":100.5,\"diamondNum\":3,\"fairyStickNum\":12}}"));
        pay.getWalletInfo(7);
        CoreTestSupport.await(() -> !wallets.loaded.isEmpty());
        assertEquals("/getWalletInfos", server.takeRequest().getPath().replaceAll("\\?.*", ""));
        assertEquals(100.5, pay.getGoldNum(), 0);

        pay.minusGold(20);
        pay.minusFairyStick(5);
        assertEquals(80.5, pay.getGoldNum(), 0);
        assertEquals(7, pay.getCurrentWalletInfo().getFairyStickNum());
        assertEquals(2, wallets.updatedGold.size());
        assertEquals(80.5, wallets.updatedGold.get(0), 0);
    }
}
