/*
 * A client callback that receives two ConnectivityState values when connectivity changes.
 */
package com.pelridor.xchat_core.utils;

import com.pelridor.xchat_framework.coremanager.IClient;

public interface IConnectivityClient extends IClient {
    void onConnectivityChange(IConnectivityCore.ConnectivityState connectivityState, IConnectivityCore.ConnectivityState connectivityState1);
}
