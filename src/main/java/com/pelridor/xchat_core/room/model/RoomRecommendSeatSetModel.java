/*
 * Serves the recommended seat. It pages through the users someone follows, reads the room's public
 * info, and binds or unbinds the recommended user on the server by room id.
 */
package com.pelridor.xchat_core.room.model;

import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

/**
 * The room's recommended seat: the owner puts one of the users followed on it.
 */
public class RoomRecommendSeatSetModel extends RoomBaseModel {

    public <T> void getFollowsByUid(String uid, int pageNo, int pageSize, HttpCallbacks.ResponseCallback<T> callback) {
        // The uid passed in replaces the signed-in uid that RoomRequests.params puts first, so the
        // list is that user's follows, while the ticket stays the signed-in user's.
        HttpCallbacks.getInstance().get(UriProvider.getAttentionList(), RoomRequests.params("uid", uid,
                "pageNo", String.valueOf(pageNo), "pageSize", String.valueOf(pageSize)), callback);
    }

    public <T> void getRoomPublicInfo(String roomUid, HttpCallbacks.ResponseCallback<T> callback) {
        RoomRequests.get("room/getPublicInfo", RoomRequests.params("roomUid", roomUid), callback);
    }

    public void updateRoomRecommendUser(long roomId, long bindUid, HttpCallbacks.ResponseCallback<ServiceResult> callback) {
        RoomRequests.post("room/recommendUser/update", RoomRequests.params("roomId", String.valueOf(roomId), "bindUid", String.valueOf(bindUid)), callback);
    }

    public void removeRoomRecommendUser(long roomId, HttpCallbacks.ResponseCallback<ServiceResult> callback) {
        // Removal sends only the room id; the bound user is not named.
        RoomRequests.post("room/recommendUser/remove", RoomRequests.params("roomId", String.valueOf(roomId)), callback);
    }
}
