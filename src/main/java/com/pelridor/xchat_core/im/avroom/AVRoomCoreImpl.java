/*
 * Sends three kinds of room requests to the server, each built on params(), which starts a fresh
 * map holding the current uid and ticket from IAuthCore. changeRoomMsgFilter replaces the room
 * info kept in AvRoomDataManager with the server's reply and then posts a system notification.
 * requestRoomOwnerInfo fills roomOwner, which getRoomOwner reads back. respondFriendApply reports
 * its outcome to IAVRoomCoreClient listeners. Every call returns at once and its result arrives
 * later through an HttpCallbacks response, so a caller must not expect roomOwner or the room info
 * to be updated when the call returns.
 */
package com.pelridor.xchat_core.im.avroom;

import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.BaseCoreImpl;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.HashMap;
import java.util.Map;

/**
 * The current room's owner, the room's message filter and the answers to best-friend
 * applications.
 */
public class AVRoomCoreImpl extends BaseCoreImpl implements IAVRoomCore {

    /**
     * Null from the start of each requestRoomOwnerInfo until a successful reply arrives, and stays
     * null if the request fails or the reply carries no data.
     */
    private UserInfo roomOwner;

    /**
     * A new map on every call, so keys added for one request never leak into the next; uid and
     * ticket are read from IAuthCore at call time, so they reflect the session at the moment of
     * the request.
     */
    private static Map<String, String> params() {
        IAuthCore authCore = CoreManager.getCore(IAuthCore.class);
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(authCore.getCurrentUid()));
        params.put("ticket", authCore.getTicket());
        return params;
    }

    @Override
    public void changeRoomMsgFilter(boolean filter, int type, String channel, long uid) {
        Map<String, String> params = params();
        params.put("filter", String.valueOf(filter));
        params.put("type", String.valueOf(type));
        // the callers hand in the ticket here (params() carries it): the room is the current one
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            params.put("roomId", String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()));
        }
        params.put("targetUid", String.valueOf(uid));
        // type 1 closes the room's public chat, 0 opens it: the room takes the server's answer and hears of it
        HttpCallbacks.getInstance().post(UriProvider.JAVA_WEB_URL + "/room/msgFilter", params, new HttpCallbacks.ResponseCallback<ServiceResult<RoomInfo>>() {
            @Override
            public void onResponse(ServiceResult<RoomInfo> response) {
                // A success that carries no data leaves both the room info and the notification
                // untouched.
                if (response != null && response.isSuccess() && response.getData() != null) {
                    AvRoomDataManager.get().mCurrentRoomInfo = response.getData();
                    // The notification code is chosen from type: type 1 gives 154 and any other
                    // type gives 153, so type 0 gives 153.
                    IMNetEaseManager.get().systemNotificationBySdk(uid, type == 1 ? 154 : 153, -1);
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    @Override
    public UserInfo getRoomOwner() {
        return roomOwner;
    }

    @Override
    public void requestRoomOwnerInfo(String roomUid) {
        // Cleared first so a caller reading getRoomOwner sees null, not the previous owner, while
        // the new request is in flight.
        roomOwner = null;
        Map<String, String> params = params();
        // queryUid names whose profile is wanted, while the uid from params() stays the requester.
        params.put("queryUid", roomUid);
        HttpCallbacks.getInstance().get(UriProvider.getUserInfo(), params, new HttpCallbacks.ResponseCallback<ServiceResult<UserInfo>>() {
            @Override
            public void onResponse(ServiceResult<UserInfo> response) {
                if (response != null && response.isSuccess()) {
                    roomOwner = response.getData();
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    @Override
    public void respondFriendApply(int type, long targetUid, long ticket, int channelId) {
        // BestFriendApplyDialog hands in (giftId, roomId, sendUid, reply)
        Map<String, String> params = params();
        // The parameters go out under other keys: type as giftId, targetUid as roomId, ticket as
        // targetUid and channelId as type. Because the ticket argument lands in targetUid, the
        // ticket key set by params() still holds the session ticket.
        params.put("giftId", String.valueOf(type));
        params.put("roomId", String.valueOf(targetUid));
        params.put("targetUid", String.valueOf(ticket));
        params.put("type", String.valueOf(channelId));
        HttpCallbacks.getInstance().post(UriProvider.JAVA_WEB_URL + "/room/friend/respond", params, new HttpCallbacks.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> response) {
                if (response != null && response.isSuccess()) {
                    // These strings match method names declared in IAVRoomCoreClient; keep the two
                    // in step when renaming either.
                    notifyClients(IAVRoomCoreClient.class, "onRespondFriendApplySuccess");
                } else {
                    // A missing or unsuccessful reply is turned into an Exception; with no reply
                    // at all its message is empty, otherwise it is the server's message.
                    notifyClients(IAVRoomCoreClient.class, "onRespondFriendApplyFail",
                            new Exception(response == null ? "" : response.getMessage()));
                }
            }

            @Override
            public void onError(Exception e) {
                // Transport failures reach listeners through the same fail callback, carrying the
                // original exception.
                notifyClients(IAVRoomCoreClient.class, "onRespondFriendApplyFail", e);
            }
        });
    }
}
