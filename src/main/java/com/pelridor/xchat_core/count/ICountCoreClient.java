package com.pelridor.xchat_core.count;

import com.pelridor.xchat_framework.coremanager.IClient;

public interface ICountCoreClient extends IClient {

    /**
     * These strings match the method names below (onAvChattime), so
     * lookup by name will find them.
     */
    String METHOD_GET_ON_AVGCHATTIME = "onAvChattime";

    String METHOD_GET_ON_AVGCHATTIME_FAIL = "onAvChattimeFail";

    void onAvChattime();

    void onAvChattimeFail();
}
