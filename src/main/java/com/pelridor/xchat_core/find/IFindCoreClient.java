/*
 * Client callback contract for find-page refresh and refresh end; each constant spells the name of
 * its matching method.
 */
package com.pelridor.xchat_core.find;

import com.pelridor.xchat_framework.coremanager.IClient;

public interface IFindCoreClient extends IClient {

    String METHOD_ON_REFRESH_BY_FIND = "onRefreshByFind";

    String METHOD_ON_REFRESH_END = "onRefreshEnd";

    void onRefreshByFind();

    void onRefreshEnd();
}
