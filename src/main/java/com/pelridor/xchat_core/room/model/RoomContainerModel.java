/*
 * Asks the server for a room's top three contributors. It sends the room's uid and top=3, plus the
 * signed-in user's uid and ticket, to the ranking URL.
 */
package com.pelridor.xchat_core.room.model;

import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.UriProvider;

/**
 * The room's contribution ranking.
 */
public class RoomContainerModel extends RoomBaseModel {

    /** The three users who gave most in the room. */
    public <T> void getRoomctrbTopThree(long roomUid, HttpCallbacks.ResponseCallback<T> callback) {
        HttpCallbacks.getInstance().get(UriProvider.requestRoomctrb(), RoomRequests.params("roomUid", String.valueOf(roomUid), "top", "3"), callback);
    }
}
