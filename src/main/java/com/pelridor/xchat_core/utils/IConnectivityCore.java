/*
 * A core that reports the current connectivity as no network, mobile, Wi-Fi or another connection.
 */
package com.pelridor.xchat_core.utils;

import com.pelridor.xchat_framework.coremanager.Core;

public interface IConnectivityCore extends Core {
    public enum ConnectivityState {
        NetworkUnavailable,
        ConnectedViaMobile,
        ConnectedViaWifi,
        ConnectedViaOther
    }

    ConnectivityState getConnectivityState();
}
