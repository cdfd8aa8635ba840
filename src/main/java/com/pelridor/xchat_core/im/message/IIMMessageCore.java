package com.pelridor.xchat_core.im.message;

import com.pelridor.xchat_framework.coremanager.Core;

/**
 * The user's one-to-one IM messages.
 */
public interface IIMMessageCore extends Core {

    /** The number of messages the user has not read. */
    int queryUnreadMsg();
}
