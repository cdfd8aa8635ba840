/*
 * Declares the withdrawal operations: listing options, loading the user's withdrawal info,
 * exchanging, requesting an SMS code and binding an Alipay account.
 */
package com.pelridor.xchat_core.withdraw;

import com.pelridor.xchat_framework.coremanager.Core;

public interface IWithdrawCore extends Core {
    /**
     * 获取提现列表
     */
    void getWithdrawList();

    /**
     * 获取个人信息
     */
    void getWithdrawUserInfo();

    /**
     * 申请提现
     */
    void requestExchange(long uid, int pid, int type);

    void getSmsCode(long uid);

    void binderAlipay(String aliPayAccount, String aliPayAccountName, String code);

}
