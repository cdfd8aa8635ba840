package com.pelridor.xchat_core.im.user;

import com.pelridor.xchat_framework.coremanager.BaseCoreImpl;

/**
 * The core of the IM's user profiles. Registered in CoreRegisterCenter; nothing calls into it yet.
 */
public class IMUserCoreImpl extends BaseCoreImpl implements IIMUserCore {
}
