/*
 * Core service contract exposing one no-argument operation named AcgChattime.
 */
package com.pelridor.xchat_core.count;

import com.pelridor.xchat_framework.coremanager.Core;

public interface ICountCore extends Core {

    void AcgChattime ();
}
