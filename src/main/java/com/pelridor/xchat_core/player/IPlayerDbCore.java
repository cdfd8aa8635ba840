package com.pelridor.xchat_core.player;

import com.pelridor.xchat_framework.coremanager.Core;

/**
 * The core of the music player's local song list.
 */
public interface IPlayerDbCore extends Core {
}
