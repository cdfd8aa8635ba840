/*
 * Takes whose follows to list and which page; answers arrive later as events.
 */
package com.pelridor.xchat_core.user;

import com.pelridor.xchat_framework.coremanager.Core;

/**
 * The users a user follows. Results go to {@link AttentionCoreClient}.
 */
public interface AttentionCore extends Core {
    void getAttentionList(long uid, int page, int pageSize);
}
