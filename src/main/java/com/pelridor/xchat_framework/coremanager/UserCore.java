package com.pelridor.xchat_framework.coremanager;

import com.pelridor.xchat_framework.util.util.SafeJsonObject;

/**
 * The signed-in user's ban state: flags by kind, key "0" for a general ban.
 */
public interface UserCore extends Core {

    SafeJsonObject getBannedMap();

    /** Fetches the ban flags from the server again; notify says whether to tell the user. */
    void checkBanned(boolean notify);
}
