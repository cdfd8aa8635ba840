package com.pelridor.xchat_core.player;

import com.pelridor.xchat_framework.coremanager.BaseCoreImpl;

/**
 * The core of the room's music player. Registered in CoreRegisterCenter; nothing calls into it yet.
 */
public class PlayerCoreImpl extends BaseCoreImpl implements IPlayerCore {
}
