package com.pelridor.xchat_core.im.state;

import com.pelridor.xchat_framework.coremanager.BaseCoreImpl;

/**
 * The core that follows the phone's call state. Registered in CoreRegisterCenter; nothing calls into it yet.
 */
public class PhoneCallStateCoreImpl extends BaseCoreImpl implements IPhoneCallStateCore {
}
