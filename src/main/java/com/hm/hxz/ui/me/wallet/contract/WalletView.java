/*
 * Adds callbacks to the base wallet view for an exchange award, gold and diamond balances (each
 * also with a tip message), a refreshed wallet detail, and wallet errors.
 */
package com.hm.hxz.ui.me.wallet.contract;

import com.pelridor.xchat_core.pay.bean.ExchangeAwardInfo;
import com.pelridor.xchat_core.pay.bean.WalletInfo;

public interface WalletView extends WalletBaseView {
    void showExchangeAward(ExchangeAwardInfo info);

    void showGoldCount(long goldBalance);

    void showDiamondCount(int diamondNum);

    void showGoldCountWithTip(long goldBalance, String message);

    void showDiamondCountWithTip(int diamondBalance, String message);

    void updateWalletDetail(WalletInfo walletInfo);

    void showWalletError(String error);
}
