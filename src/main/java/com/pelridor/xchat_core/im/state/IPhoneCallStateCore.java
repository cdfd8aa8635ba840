package com.pelridor.xchat_core.im.state;

import com.pelridor.xchat_framework.coremanager.Core;

/**
 * The core that follows the phone's call state.
 */
public interface IPhoneCallStateCore extends Core {
}
