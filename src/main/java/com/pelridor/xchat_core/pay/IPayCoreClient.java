/*
 * PayCoreImpl fires these callbacks by method name as a string, so renaming a method here breaks
 * its delivery without a compile error.
 */
package com.pelridor.xchat_core.pay;

import com.pelridor.xchat_core.pay.bean.DianDianCoinInfo;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_framework.coremanager.IClient;

/**
 * Events of {@link IPayCore}.
 */
public interface IPayCoreClient extends IClient {
    /** The wallet arrived from the server. */
    void onGetWalletInfo(WalletInfo walletInfo);

    /** The wallet changed on this side (set or spent). */
    void onWalletInfoUpdate(WalletInfo walletInfo);

    /**
     * Fired only after a successful load that carried data; a failed load fires nothing.
     */
    void onGetDianDianCoinInfo(DianDianCoinInfo info);

    void onDianDianCoinInfoUpdate(DianDianCoinInfo info);

    void onJoinPayWxResp(boolean paid);
}
