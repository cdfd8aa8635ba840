package com.pelridor.xchat_core.im.user;

import com.pelridor.xchat_framework.coremanager.Core;

/**
 * The core of the IM's user profiles.
 */
public interface IIMUserCore extends Core {
}
