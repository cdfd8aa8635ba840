/*
 * Room requests exposed as a Core: your own room by entry type, another user's room by uid,
 * searching by room id, and reopening a room.
 */
package com.pelridor.xchat_core.room;

import com.pelridor.xchat_framework.coremanager.Core;

/**
 * 房间的信息
 */

public interface IRoomCore extends Core {
    /**
     * 请求自己房间信息
     *
     * @param type 进入的房间类型
     */
    void requestMyRoomInfo(int type);

    /**
     * 根据用户id,请求用户房间信息
     */
    void getUserRoom(long uid);

    void roomSearch(String roomId);

    void reopenRoom(long uid, int type);
}
