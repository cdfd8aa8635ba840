package com.pelridor.xchat_core.im.sysmsg;

import com.pelridor.xchat_framework.coremanager.Core;

/**
 * The core of the IM's system messages.
 */
public interface ISysMsgCore extends Core {
}
