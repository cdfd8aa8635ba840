/*
 * Sends room setting changes to the server and mirrors them into AvRoomDataManager's current room
 * state, but only after the server reports success. The full-settings updates and the play-info
 * update go through keep, which stores the RoomInfo the server sends back. The switches and the
 * charm reset go through RoomRequests.then, which first runs a local change and then the caller's
 * callback. For charm and countdown, that local change also sends a room event or a chat message.
 */
package com.pelridor.xchat_core.room.model;

import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.im.custom.bean.CountDownCustomAttachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

/**
 * Changes the current room's settings; a change the server accepts is kept in the room's state.
 */
public class RoomSettingModel extends RoomBaseModel {

    /** An admin updates another's room; null values stay as they are. */
    public void updateByAdmin(long roomUid, String title, String roomDesc, String roomPwd, String roomTag, int tagId, long uid,
                              String ticket, String backPic, int giftEffectSwitch, int publicChatSwitch,
                              HttpCallbacks.ResponseCallback<ServiceResult<RoomInfo>> callback) {
        // String settings that are null are left out by RoomRequests.params, while tagId and the
        // two switches are always sent, 0 included.
        Map<String, String> params = settings(title, roomDesc, roomPwd, roomTag, tagId, backPic, giftEffectSwitch, publicChatSwitch);
        // roomUid names the room being changed; it comes from a long, so it is always present.
        params.put("roomUid", String.valueOf(roomUid));
        RoomRequests.post("room/updateByAdmin", params, keep(callback));
    }

    /** The owner updates the own room; null values stay as they are. */
    public void updateRoomInfo(String title, String roomDesc, String roomPwd, String roomTag, int tagId, long uid,
                               String ticket, String backPic, int giftEffectSwitch, int publicChatSwitch,
                               HttpCallbacks.ResponseCallback<ServiceResult<RoomInfo>> callback) {
        RoomRequests.post("room/update", settings(title, roomDesc, roomPwd, roomTag, tagId, backPic, giftEffectSwitch, publicChatSwitch), keep(callback));
    }

    /** The owner or an admin changes the room's play rules (what RoomPlayInfoDialog shows). */
    public void updatePlayInfo(long roomUid, String playInfo, HttpCallbacks.ResponseCallback<ServiceResult<RoomInfo>> callback) {
        // The owner uses the owner's update path and anyone else the admin path; both send the
        // room's uid and the play info, which is left out when null.
        boolean owner = AvRoomDataManager.get().isRoomOwner();
        RoomRequests.post(owner ? "room/update" : "room/updateByAdmin",
                RoomRequests.params("roomUid", String.valueOf(roomUid), "playInfo", playInfo), keep(callback));
    }

    private static Map<String, String> settings(String title, String roomDesc, String roomPwd, String roomTag, int tagId,
                                                String backPic, int giftEffectSwitch, int publicChatSwitch) {
        return RoomRequests.params("title", title, "roomDesc", roomDesc, "roomPwd", roomPwd, "roomTag", roomTag,
                "tagId", String.valueOf(tagId), "backPic", backPic, "giftEffectSwitch", String.valueOf(giftEffectSwitch),
                "publicChatSwitch", String.valueOf(publicChatSwitch));
    }

    /**
     * The room state changes only for a successful answer that carries data, and it is set before
     * the caller's callback runs, so the callback already sees the new RoomInfo; errors go
     * straight through.
     */
    private static HttpCallbacks.ResponseCallback<ServiceResult<RoomInfo>> keep(HttpCallbacks.ResponseCallback<ServiceResult<RoomInfo>> callback) {
        return new HttpCallbacks.ResponseCallback<ServiceResult<RoomInfo>>() {
            @Override
            public void onResponse(ServiceResult<RoomInfo> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    // The answer's RoomInfo replaces the current room info object outright; fields
                    // are not merged.
                    AvRoomDataManager.get().mCurrentRoomInfo = response.getData();
                }
                callback.onResponse(response);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        };
    }

    public void openOrCloseCharm(long roomId, int charmSwitch, HttpCallbacks.ResponseCallback<ServiceResult<String>> callback) {
        RoomRequests.post("room/charm/switch", RoomRequests.params("roomId", String.valueOf(roomId), "charmSwitch", String.valueOf(charmSwitch)),
                RoomRequests.then(callback, () -> {
                    // Any nonzero charmSwitch counts as on.
                    AvRoomDataManager.get().setHasCharm(charmSwitch != 0);
                    // the seats show or hide their charm (event 50)
                    IMNetEaseManager.get().noticeRoomEvent(new RoomEvent().setEvent(50));
                }));
    }

    public void openOrCloseCountDown(long roomId, int countDownSwitch, HttpCallbacks.ResponseCallback<ServiceResult<String>> callback) {
        // the caller hands in the minutes picked (0 ends the countdown)
        RoomRequests.post("room/countdown/switch", RoomRequests.params("roomId", String.valueOf(roomId),
                        "countDownSwitch", countDownSwitch != 0 ? "1" : "0", "minutes", String.valueOf(countDownSwitch)),
                RoomRequests.then(callback, () -> {
                    AvRoomDataManager.get().setCountDownOpen(countDownSwitch != 0);
                    // the room hears it (CountDownCustomAttachment: 2 started, 1 stopped)
                    CountDownCustomAttachment told = new CountDownCustomAttachment(36, countDownSwitch != 0 ? 2 : 1);
                    // Example: 5 sends countDownSwitch=1 and minutes=5 and posts a started message
                    // naming 5 minutes; 0 sends 0 and 0 and posts the ended message.
                    told.setContent(countDownSwitch != 0 ? "开启了" + countDownSwitch + "分钟倒计时" : "结束了倒计时");
                    IMNetEaseManager.get().sendCustomMessage(told);
                }));
    }

    public void openOrCloseFullNotice(long roomId, int fullNoticeSwitch, HttpCallbacks.ResponseCallback<ServiceResult<String>> callback) {
        RoomRequests.post("room/fullNotice/switch", RoomRequests.params("roomId", String.valueOf(roomId), "fullNoticeSwitch", String.valueOf(fullNoticeSwitch)),
                RoomRequests.then(callback, () -> {
                    // The switch is copied into the room info only when a room is loaded;
                    // otherwise the server's change is not mirrored locally.
                    if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                        AvRoomDataManager.get().mCurrentRoomInfo.setFullNoticeSwitch(fullNoticeSwitch);
                    }
                }));
    }

    /** Sets every charm of the room back to zero. */
    public void resetRoomCharm(long roomId, HttpCallbacks.ResponseCallback<ServiceResult<String>> callback) {
        // After a successful reset, every locally held mic charm entry is removed.
        RoomRequests.post("room/charm/reset", RoomRequests.params("roomId", String.valueOf(roomId)),
                RoomRequests.then(callback, () -> AvRoomDataManager.get().getmMicCharmInfo().clear()));
    }
}
