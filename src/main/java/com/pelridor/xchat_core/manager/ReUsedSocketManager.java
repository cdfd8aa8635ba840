/*
 * Reports the room chat connection as up whenever a current room is set in AvRoomDataManager; it
 * keeps no connection state of its own.
 */
package com.pelridor.xchat_core.manager;

/**
 * The connection that carries the room's chat: it is open while the user is in a room.
 */
public class ReUsedSocketManager {

    private static final ReUsedSocketManager INSTANCE = new ReUsedSocketManager();

    public static ReUsedSocketManager get() {
        return INSTANCE;
    }

    public boolean isConnect() {
        return AvRoomDataManager.get().mCurrentRoomInfo != null;
    }
}
