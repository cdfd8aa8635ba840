/*
 * Leaves the current room by telling the server and tearing down the local voice, chat and room
 * state.
 */
package com.pelridor.xchat_core.room.model;

import com.pelridor.erban.libcommon.callback.DataCallback;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RtcEngineManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

/**
 * Leaving the current room.
 */
public class AvRoomModel extends RoomBaseModel {

    /** Leaves the room: the server is told, the voice channel closed and the room forgotten. */
    public void exitRoom(DataCallback<String> callback) {
        // Read before release, so the callback can still report the room's id afterwards.
        RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
        if (room != null) {
            // Sent with the room's uid and no callback: the local teardown below neither waits for
            // nor depends on the server's answer.
            RoomRequests.post("userroom/quit", RoomRequests.params("roomUid", String.valueOf(room.getUid())),
                    (HttpCallbacks.ResponseCallback<ServiceResult<String>>) null);
        }
        RtcEngineManager.get().leaveChannel();
        IMNetEaseManager.get().messages.clear();
        AvRoomDataManager.get().release();
        if (callback != null) {
            // Null when no room was current.
            callback.onSuccess(room == null ? null : String.valueOf(room.getRoomId()));
        }
    }
}
