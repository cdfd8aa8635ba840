package com.pelridor.xchat_core.linked;

import com.pelridor.xchat_framework.coremanager.Core;

/**
 * The invitation link the app was last opened through (deep links).
 */
public interface ILinkedCore extends Core {
    /** The last link's info, or null when the app was not opened through one. */
    LinkedInfo getLinkedInfo();

    /** Keeps the info of a link just opened and tells the clients about it. */
    void setLinkedInfo(LinkedInfo linkedInfo);
}
