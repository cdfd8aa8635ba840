/*
 * RoomCoreImpl calls these methods by name. The type given to requestMyRoomInfo comes back
 * unchanged in both of its result methods, so a screen can tell its requests apart.
 */
package com.pelridor.xchat_core.room;

import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.coremanager.IClient;

/**
 * What the room core tells the screens: the user's own room, a room opened.
 */
public interface IRoomCoreClient extends IClient {

    void onGetMyRoomInfo(RoomInfo roomInfo, int type);

    void onGetMyRoomInfoFail(int code, String message, int type);

    void onGetRoomGuideAttentionMessage();

    void onGetRoomNoticeMessage(IMCustomAttachment attachment);

    void onOpenRoom(RoomInfo roomInfo);

    /**
     * RoomCoreImpl uses this message-only form when a request fails to transport, and the
     * code-and-message form when the server refuses.
     */
    void onOpenRoomFail(String message);

    void onOpenRoomFail(int code, String message);

    /**
     * Called with null when the request fails or the server refuses. onSearchRoom behaves the same
     * way.
     */
    void onGetUserRoom(RoomInfo roomInfo);

    void onSearchRoom(java.util.List<RoomInfo> rooms);
}
