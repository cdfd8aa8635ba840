/*
 * Core contract with a single operation that requests the lottery activity.
 */
package com.pelridor.xchat_core.activity;

import com.pelridor.xchat_framework.coremanager.Core;

/**
 * 活动
 */
public interface IActivityCore extends Core {
    void requestLotteryActivity();
}
