package com.pelridor.xchat_core.im.sysmsg;

import com.pelridor.xchat_framework.coremanager.BaseCoreImpl;

/**
 * The core of the IM's system messages. Registered in CoreRegisterCenter; nothing calls into it yet.
 */
public class SysMsgCoreImpl extends BaseCoreImpl implements ISysMsgCore {
}
