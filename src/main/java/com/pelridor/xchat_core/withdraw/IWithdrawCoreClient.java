/*
 * Callbacks of a withdraw core: most requests pair a success method with a Fail one that carries
 * the error text, while onGetSmsCodeFail and onBoundBankCardSuccess have no partner.
 */
package com.pelridor.xchat_core.withdraw;

import com.pelridor.xchat_core.withdraw.bean.ExchangerInfo;
import com.pelridor.xchat_core.withdraw.bean.WithdrawInfo;
import com.pelridor.xchat_core.withdraw.bean.WithdrwaListInfo;
import com.pelridor.xchat_framework.coremanager.IClient;

import java.util.List;

/**
 * Events of {@link IWithdrawCore}; a failure without a server answer comes without a message.
 */
public interface IWithdrawCoreClient extends IClient {
    /**
     * When delivered through CoreManager.notifyClients, receivers are matched by method name and
     * argument types, so a renamed method must match the name string the core passes.
     */
    void onGetWithdrawList(List<WithdrwaListInfo> list);

    void onGetWithdrawListFail(String error);

    void onGetWithdrawUserInfo(WithdrawInfo info);

    void onGetWithdrawUserInfoFail(String error);

    void onRequestExchange(ExchangerInfo info);

    void onRequestExchangeFail(String error);

    void onGetSmsCodeFail(String error);

    void onBinderAlipay();

    void onBinderAlipayFail(String error);

    void onBoundBankCardSuccess();
}
