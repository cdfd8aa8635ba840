package com.pelridor.xchat_core.player;

import com.pelridor.xchat_framework.coremanager.Core;

/**
 * The core of the room's music player.
 */
public interface IPlayerCore extends Core {
}
