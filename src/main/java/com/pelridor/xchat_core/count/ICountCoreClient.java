package com.pelridor.xchat_core.count;

import com.pelridor.xchat_framework.coremanager.IClient;

public interface ICountCoreClient extends IClient {

    /**
     * These strings differ from the method names below ("onAvgChattime" vs onAvChattime), so
     * lookup by name will not find them.
     */
    String METHOD_GET_ON_AVGCHATTIME = "onAvgChattime";

    String METHOD_GET_ON_AVGCHATTIME_FAIL = "onAvgChattimeFail";

    void onAvChattime();

    void onAvChattimeFail();
}
