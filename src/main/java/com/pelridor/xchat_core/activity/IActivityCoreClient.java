/*
 * Callback contract for lottery activity; the constant is passed to notifyClients as the method
 * name, so it must match the callback.
 */
package com.pelridor.xchat_core.activity;

import com.pelridor.xchat_core.activity.bean.LotteryInfo;
import com.pelridor.xchat_framework.coremanager.IClient;

/**
 * 活动
 */
public interface IActivityCoreClient extends IClient {
    String METHOD_ON_RECEIVE_LOTTERY_ACTIVITY = "onReceiveLotteryActivity";

    void onReceiveLotteryActivity(LotteryInfo lotteryInfo);
}
