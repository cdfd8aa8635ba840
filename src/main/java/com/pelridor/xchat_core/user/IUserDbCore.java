package com.pelridor.xchat_core.user;

import com.pelridor.xchat_framework.coremanager.Core;

/**
 * The user store core that CoreRegisterCenter registers; nothing in the app calls it.
 */
public interface IUserDbCore extends Core {
}
