/*
 * Drives PayCoreImpl against the mock HTTP server set up by CoreServerTest: a wallet is loaded
 * over the network, then gold and fairy sticks are subtracted locally. Results arrive through the
 * @CoreEvent methods of Wallets, which events() hands to the base class. Because the load finishes
 * asynchronously, the test waits for its event before asserting.
 */
package com.pelridor.xchat_core.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelridor.xchat_core.CoreServerTest;
import com.pelridor.xchat_core.CoreTestSupport;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayCoreImplTest extends CoreServerTest {

    /**
     * Records each wallet event in order so the test can count and inspect them after
     * CoreTestSupport.await.
     */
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

    private final Wallets wallets = new Wallets();

    /**
     * Names the core interface and implementation the base class sets up for this test.
     */
    public PayCoreImplTest() {
        super(IPayCore.class, PayCoreImpl.class);
    }

    @Override
    protected Object events() {
        return wallets;
    }

    @Test
    public void spendingTakesGoldAndSticksOffTheLoadedWallet() throws Exception {
        IPayCore pay = CoreManager.getCore(IPayCore.class);
        // With no wallet loaded, minusGold leaves nothing behind: the wallet stays null and
        // getGoldNum gives 0.
        pay.minusGold(10);
        assertNull(pay.getCurrentWalletInfo());
        assertEquals(0, pay.getGoldNum(), 0);

        server.enqueue(new MockResponse().setBody(
                "{\"code\":200,\"data\":{\"uid\":7,\"goldNum\":100.5,\"diamondNum\":3,\"fairyStickNum\":12}}"));
        pay.getWalletInfo(7);
        CoreTestSupport.await(() -> !wallets.loaded.isEmpty());
        // The query string is stripped so that only the endpoint path is compared.
        assertEquals("/getWalletInfos", server.takeRequest().getPath().replaceAll("\\?.*", ""));
        assertEquals(100.5, pay.getGoldNum(), 0);

        // Taking 20 from 100.5 leaves 80.5, and taking 5 from 12 fairy sticks leaves 7. Two update
        // events follow, the first carrying 80.5.
        pay.minusGold(20);
        pay.minusFairyStick(5);
        assertEquals(80.5, pay.getGoldNum(), 0);
        assertEquals(7, pay.getCurrentWalletInfo().getFairyStickNum());
        assertEquals(2, wallets.updatedGold.size());
        assertEquals(80.5, wallets.updatedGold.get(0), 0);
    }
}
