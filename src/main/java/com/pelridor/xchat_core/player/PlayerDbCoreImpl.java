package com.pelridor.xchat_core.player;

import com.pelridor.xchat_framework.coremanager.BaseCoreImpl;

/**
 * The core of the music player's local song list. Registered in CoreRegisterCenter; nothing calls into it yet.
 */
public class PlayerDbCoreImpl extends BaseCoreImpl implements IPlayerDbCore {
}
