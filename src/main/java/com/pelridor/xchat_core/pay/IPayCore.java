/*
 * Contract for a core that fetches the wallet and points from the server, keeps the last copies,
 * and lets spending be taken off locally without a new fetch.
 */
package com.pelridor.xchat_core.pay;

import com.pelridor.xchat_core.pay.bean.DianDianCoinInfo;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_framework.coremanager.Core;

/**
 * The signed-in user's wallet and points. Results go to {@link IPayCoreClient}.
 */
public interface IPayCore extends Core {

    /** Loads the wallet from the server. */
    void getWalletInfo(long uid);

    /** The last known wallet, or null before it has loaded. */
    WalletInfo getCurrentWalletInfo();

    /**
     * Replaces the kept wallet outright, null included; PayCoreImpl also fires onWalletInfoUpdate,
     * even for null.
     */
    void setCurrentWalletInfo(WalletInfo walletInfo);

    /** The gold of the last known wallet, 0 before it has loaded. */
    double getGoldNum();

    /** Takes gold the server has already charged off the wallet kept here. */
    void minusGold(int amount);

    /** Takes fairy sticks the server has already used off the wallet kept here. */
    void minusFairyStick(int amount);

    /** Loads the points (DianDian coins) from the server. */
    void loadDianDianCoinInfos();

    /**
     * The last loaded points, or null before loadDianDianCoinInfos has succeeded or after logout.
     */
    DianDianCoinInfo getDianDianCoinInfo();
}
