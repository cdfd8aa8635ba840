/*
 * Manages the mic seats and mic-in list of the current room through the singleton
 * AvRoomDataManager, which every method here reads or writes. Request methods post through
 * RoomRequests; only after the server's answer do they change mMicQueueMemberMap (seats, keyed by
 * position) or mMicInListMap (mic-in list, keyed by the account narrowed to int). seated, unseated
 * and roomSeatsChanged apply seat state the server already holds, with no request of their own.
 * After a change, room screens learn of it through a RoomEvent or through IAVRoomCoreClient's
 * "onMicInListChange".
 */
package com.pelridor.xchat_core.room.model;

import android.util.SparseArray;

import com.pelridor.erban.libcommon.callback.DataCallback;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.bean.RoomMicInfo;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.gift.PublicMicroInfo;
import com.pelridor.xchat_core.im.avroom.IAVRoomCoreClient;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_core.room.bean.FriendApplyDetailInfo;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.im.IMReportResult;
import com.pelridor.xchat_framework.util.util.SafeJsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The mic seats of the current room: taking and leaving a seat, the mic-in list, locking a seat
 * and muting it. The server decides; the room's state (AvRoomDataManager) follows its answer and
 * the room screens are told through room events (6 a seat's member changed, 7 a seat's state
 * changed).
 */
public class CPRoomModel extends RoomBaseModel {

    /**
     * Returns the seat's RoomMicInfo and never null. A missing position gets a new RoomQueueInfo
     * with no member, and an entry without mic info gets one. Either object stays in the map, so
     * lock and mute flags set through it outlive the call.
     */
    private static RoomMicInfo micInfo(int micPosition) {
        RoomQueueInfo info = AvRoomDataManager.get().mMicQueueMemberMap.get(micPosition);
        if (info == null) {
            info = new RoomQueueInfo(new RoomMicInfo(micPosition), null);
            AvRoomDataManager.get().mMicQueueMemberMap.put(micPosition, info);
        } else if (info.mRoomMicInfo == null) {
            info.mRoomMicInfo = new RoomMicInfo(micPosition);
        }
        return info.mRoomMicInfo;
    }

    /**
     * Only the account is set, except when it is the cached login user's uid; then that user's
     * nick and avatar are filled in at once. Other members get their names later, from the lookup
     * in seated.
     */
    private static IMChatRoomMember member(String account) {
        IMChatRoomMember member = new IMChatRoomMember();
        member.setAccount(account);
        UserInfo me = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        if (me != null && account.equals(String.valueOf(me.getUid()))) {
            member.setNick(me.getNick());
            member.setAvatar(me.getAvatar());
        }
        return member;
    }

    /**
     * The account may be null when the seat's sitter is unknown, as downMicroPhone passes it.
     */
    private static void seatChanged(int micPosition, String account) {
        IMNetEaseManager.get().noticeRoomEvent(new RoomEvent().setEvent(6).setMicPosition(micPosition).setAccount(account));
    }

    private static void stateChanged(int micPosition) {
        IMNetEaseManager.get().noticeRoomEvent(new RoomEvent().setEvent(7).setMicPosition(micPosition));
    }

    /** Seats the account on the seat; a user on another seat leaves it first. */
    public void upMicroPhone(int micPosition, String account, String roomId, boolean isOwnerOperation, DataCallback<String> callback) {
        // isOwner is sent as the text "true" or "false". On success the seat is applied locally
        // before the callback runs, so the callback already sees the account seated.
        RoomRequests.post("room/mic/up", RoomRequests.params("roomId", roomId, "micUid", account,
                "position", String.valueOf(micPosition), "isOwner", String.valueOf(isOwnerOperation)),
                new HttpCallbacks.ResponseCallback<ServiceResult<String>>() {
                    @Override
                    public void onResponse(ServiceResult<String> response) {
                        // A null response reaches the callback as code -1 with an empty message. A
                        // failed response passes on the server's own code and message.
                        if (response == null || !response.isSuccess()) {
                            if (callback != null) {
                                callback.onFail(response == null ? -1 : response.getCode(), response == null ? "" : response.getMessage());
                            }
                            return;
                        }
                        seated(micPosition, account);
                        if (callback != null) {
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // A transport error is reported as code -1 with the exception's message,
                        // which may be null.
                        if (callback != null) {
                            callback.onFail(-1, e.getMessage());
                        }
                    }
                });
    }

    /** The account sits on the seat now (the server said so): its old seat empties, the room's screens hear of it. */
    public void seated(int micPosition, String account) {
        // Moving an account keeps one seat per account. If the account sits on seat 2 and is
        // seated on 0, seat 2's member is cleared with an event for 2, then seat 0 is filled with
        // an event for 0.
        AvRoomDataManager data = AvRoomDataManager.get();
        int old = data.getMicPosition(account);
        if (old != AvRoomDataManager.NOT_ON_MIC) {
            // getMicPosition found the account in the map, so the old entry is present here.
            data.mMicQueueMemberMap.get(old).mChatRoomMember = null;
            seatChanged(old, account);
        }
        // The target seat keeps its lock and mute state through micInfo. Its RoomQueueInfo is
        // replaced, so a member who sat there before is dropped with no event of their own.
        RoomMicInfo mic = micInfo(micPosition);
        RoomQueueInfo seat = new RoomQueueInfo(mic, member(account));
        data.mMicQueueMemberMap.put(micPosition, seat);
        seatChanged(micPosition, account);
        // the member's nick and face, as the room knows them, while the member still sits there
        getMembersByIds(account, new HttpCallbacks.ResponseCallback<IMReportResult<List<IMChatRoomMember>>>() {
            @Override
            public void onResponse(IMReportResult<List<IMChatRoomMember>> result) {
                // The answer is applied only while the map still holds this very seat object and
                // its member is set. If the account was unseated, or the seat was filled again,
                // before the lookup answered, the later state stays as it is; the test's
                // seated-then-unseated step relies on this.
                if (result != null && result.isSuccess() && result.getData() != null && !result.getData().isEmpty()
                        && data.mMicQueueMemberMap.get(micPosition) == seat && seat.mChatRoomMember != null) {
                    seat.mChatRoomMember = result.getData().get(0);
                    seatChanged(micPosition, account);
                }
            }

            // On failure the seat keeps the member that member() built.
            @Override
            public void onError(Exception e) {
            }
        });
    }

    /** The account left its seat (the server said so). */
    public static void unseated(String account) {
        // The seat entry and its lock and mute state stay; only the member is cleared. An account
        // on no seat changes nothing and sends no event.
        int position = AvRoomDataManager.get().getMicPosition(account);
        if (position != AvRoomDataManager.NOT_ON_MIC) {
            AvRoomDataManager.get().mMicQueueMemberMap.get(position).mChatRoomMember = null;
            seatChanged(position, account);
        }
    }

    /** The mic-in list as the server holds it, keyed by account as the user's own join keys it. */
    public static void setMicInList(List<Map<String, Object>> waiting) {
        // The whole list is replaced. A null list therefore empties it.
        SparseArray<SafeJsonObject> list = AvRoomDataManager.get().mMicInListMap;
        list.clear();
        for (Map<String, Object> one : waiting == null ? new ArrayList<Map<String, Object>>() : waiting) {
            SafeJsonObject entry = new SafeJsonObject();
            for (Map.Entry<String, Object> e : one.entrySet()) {
                entry.putValue(e.getKey(), e.getValue());
            }
            // The int key matches the one updateQueueEx stores under and the one
            // updataQueueExBySdk removes with (the account parsed, then narrowed to int).
            list.put((int) entry.longOrMinusOne("account"), entry);
        }
    }

    /** What the server told the room of its seats, mic-in list and queue mode: the room takes it, its screens hear of it. */
    public void roomSeatsChanged(RoomInfo told) {
        // Only positions already in the local map are compared; a seat the server lists that the
        // map lacks is not added here. For each position the uid from the told mic list is looked
        // up, with 0 meaning empty. Example: position 2 has "5" seated and the server says uid 7;
        // then seated(2, "7") runs, which also empties 7's earlier seat.
        AvRoomDataManager data = AvRoomDataManager.get();
        for (int i = 0; i < data.mMicQueueMemberMap.size(); i++) {
            int position = data.mMicQueueMemberMap.keyAt(i);
            IMChatRoomMember sitting = data.mMicQueueMemberMap.valueAt(i).mChatRoomMember;
            long uid = 0;
            for (RoomMicInfo mic : told.getMicList() == null ? new ArrayList<RoomMicInfo>() : told.getMicList()) {
                // The whole list is walked, so if a position is repeated the last entry wins.
                uid = mic.getPosition() == position ? mic.getUid() : uid;
            }
            // unseated clears the seat where the map finds that account, which is this position.
            if (uid == 0 && sitting != null) {
                unseated(sitting.getAccount());
            } else if (uid != 0 && (sitting == null || !String.valueOf(uid).equals(sitting.getAccount()))) {
                seated(position, String.valueOf(uid));
            }
        }
        // The list, queue mode, client notice and event 10 are applied on every call, even when
        // nothing changed. Queueing is on only when the server's value is exactly 1.
        setMicInList(told.getMicInList());
        data.isNeedQueueUp = told.getNeedQueueUp() == 1;
        CoreManager.notifyClients(IAVRoomCoreClient.class, "onMicInListChange");
        IMNetEaseManager.get().noticeRoomEvent(new RoomEvent().setEvent(10));
    }

    /** Takes the key off the mic-in list, or, when it is a seat, empties that seat. */
    public void downMicroPhone(int key, HttpCallbacks.ResponseCallback<ServiceResult<String>> callback) {
        // The key's meaning is chosen from local state before the request. If the mic-in list has
        // an entry under the key, that entry is removed through removeInList; otherwise the key is
        // taken as a seat position and that seat is emptied.
        AvRoomDataManager data = AvRoomDataManager.get();
        boolean inList = data.mMicInListMap.get(key) != null;
        RoomRequests.post(inList ? "room/mic/removeInList" : "room/mic/down", RoomRequests.params("key", String.valueOf(key)),
                RoomRequests.then(callback, () -> {
                    if (inList) {
                        data.mMicInListMap.remove(key);
                        CoreManager.notifyClients(IAVRoomCoreClient.class, "onMicInListChange");
                    } else {
                        RoomQueueInfo info = data.mMicQueueMemberMap.get(key);
                        // The account is read before the member is cleared, so the seat event
                        // names who left. It is null when the seat was empty or missing.
                        String account = info == null || info.mChatRoomMember == null ? null : info.mChatRoomMember.getAccount();
                        if (info != null) {
                            info.mChatRoomMember = null;
                        }
                        seatChanged(key, account);
                    }
                }));
    }

    /** Makes the room's users join the mic-in list instead of taking a seat, or lets them sit again. */
    public void updateQueueMode(String roomId, boolean needQueueUp, HttpCallbacks.ResponseCallback<ServiceResult<String>> callback) {
        // Nothing changes locally here; isNeedQueueUp follows when the server's room state comes
        // back through roomSeatsChanged.
        RoomRequests.post("room/mic/queueMode", RoomRequests.params("roomId", roomId, "needQueueUp", needQueueUp ? "1" : "0"), callback);
    }

    /** Puts the user on the mic-in list (type 1) or takes the user off it. */
    public void updateQueueEx(int key, String roomId, HttpCallbacks.ResponseCallback<ServiceResult<String>> callback, UserInfo userInfo, int type) {
        // The server gets the type as given. Locally only type 1 adds an entry, built from
        // userInfo, which must not be null then, and stamped with the device clock; any other type
        // removes the key.
        RoomRequests.post("room/mic/updateInList", RoomRequests.params("roomId", roomId, "key", String.valueOf(key), "type", String.valueOf(type)),
                RoomRequests.then(callback, () -> {
                    AvRoomDataManager data = AvRoomDataManager.get();
                    if (type == 1) {
                        SafeJsonObject entry = new SafeJsonObject();
                        entry.putString("account", String.valueOf(userInfo.getUid()));
                        entry.putString("nick", userInfo.getNick());
                        entry.putString("avatar", userInfo.getAvatar());
                        entry.putLong("time", System.currentTimeMillis());
                        data.mMicInListMap.put(key, entry);
                    } else {
                        data.mMicInListMap.remove(key);
                    }
                    CoreManager.notifyClients(IAVRoomCoreClient.class, "onMicInListChange");
                }));
    }

    /** Seats a user of the mic-in list on the seat. */
    public void updataQueueExBySdk(int micPosition, String account, HttpCallbacks.ResponseCallback<ServiceResult<String>> callback, long roomUid, boolean isOwnerOperation) {
        // The room id is the current room's, or roomUid when no room is current, and the request
        // is sent as an owner operation. On success the account leaves the mic-in list under its
        // int key; account must be numeric or parseLong throws.
        upMicroPhone(micPosition, account, String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo == null
                ? roomUid : AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()), true, new DataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                AvRoomDataManager.get().mMicInListMap.remove((int) Long.parseLong(account));
                CoreManager.notifyClients(IAVRoomCoreClient.class, "onMicInListChange");
                answer(callback, ServiceResult.SC_SUCCESS, null, data);
            }

            @Override
            public void onFail(int code, String error) {
                answer(callback, code, error, null);
            }
        });
    }

    /** Hands the seat request's outcome to the caller's callback, when there is one. */
    private static void answer(HttpCallbacks.ResponseCallback<ServiceResult<String>> callback, int code, String message, String data) {
        // Turns the DataCallback outcome back into a ServiceResult. Success carries SC_SUCCESS and
        // the data; failure carries the code and message with null data.
        if (callback != null) {
            ServiceResult<String> result = new ServiceResult<>();
            result.code = code;
            result.message = message;
            result.data = data;
            callback.onResponse(result);
        }
    }

    /**
     * Both lock methods go through setLock with the state sent as "1" (locked) or "0" (open).
     */
    public void lockMicroPhone(int micPosition, String roomUid, String ticket, HttpCallbacks.ResponseCallback<ServiceResult<String>> callback) {
        setLock(micPosition, roomUid, true, callback);
    }

    public void unLockMicroPhone(int micPosition, String roomUid, String ticket, HttpCallbacks.ResponseCallback<ServiceResult<String>> callback) {
        setLock(micPosition, roomUid, false, callback);
    }

    /**
     * A seat that was never in the map gets an entry from micInfo before its lock is set, so the
     * lock shows even on an empty seat.
     */
    private void setLock(int micPosition, String roomUid, boolean lock, HttpCallbacks.ResponseCallback<ServiceResult<String>> callback) {
        RoomRequests.post("room/mic/lockpos", RoomRequests.params("roomUid", roomUid, "position", String.valueOf(micPosition),
                "state", lock ? "1" : "0"), RoomRequests.then(callback, () -> {
            micInfo(micPosition).setMicLock(lock);
            stateChanged(micPosition);
        }));
    }

    /**
     * Opening sends state "0" and closing sends state "1", both through setMute.
     */
    public void openMicroPhone(int micPosition, long roomUid, HttpCallbacks.ResponseCallback<ServiceResult<String>> callback) {
        setMute(micPosition, roomUid, false, callback);
    }

    public void closeMicroPhone(int micPosition, long roomUid, HttpCallbacks.ResponseCallback<ServiceResult<String>> callback) {
        setMute(micPosition, roomUid, true, callback);
    }

    /**
     * Mirrors setLock on another path: state "1" mutes the seat, then the mute flag is stored and
     * event 7 is sent.
     */
    private void setMute(int micPosition, long roomUid, boolean mute, HttpCallbacks.ResponseCallback<ServiceResult<String>> callback) {
        RoomRequests.post("room/mic/lockmic", RoomRequests.params("roomUid", String.valueOf(roomUid), "position", String.valueOf(micPosition),
                "state", mute ? "1" : "0"), RoomRequests.then(callback, () -> {
            micInfo(micPosition).setMicMute(mute);
            stateChanged(micPosition);
        }));
    }

    /** Seats the user on the seat (抱上麦); the server tells the room. */
    public void inviteMicroPhone(long uid, int micPosition) {
        // No callback reaches the caller. The seat is applied locally through seated, which also
        // empties the user's old seat. With no current room the roomId value passed is null.
        RoomRequests.post("room/mic/invite", RoomRequests.params("micUid", String.valueOf(uid), "position", String.valueOf(micPosition),
                "roomId", AvRoomDataManager.get().mCurrentRoomInfo == null ? null : String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId())),
                RoomRequests.<ServiceResult<String>>then(null, () -> seated(micPosition, String.valueOf(uid))));
    }

    /** The room members with these accounts (comma-joined). */
    public void getMembersByIds(String accounts, HttpCallbacks.ResponseCallback<IMReportResult<List<IMChatRoomMember>>> callback) {
        // seated sends a single account and reads only the first member returned.
        RoomRequests.get("imroom/getMembersByIds", RoomRequests.params("accounts", accounts,
                "roomId", AvRoomDataManager.get().mCurrentRoomInfo == null ? null : String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId())), callback);
    }

    /** The room's admins, as the server lists them, become the room's (AvRoomDataManager.mRoomManagerList); then goes on. */
    public static void loadRoomManagers(Runnable then) {
        // The admin list is replaced only on a successful answer with data; otherwise it is left
        // as it was. then runs after success, failure and error alike, so a caller always
        // continues.
        RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
        RoomRequests.get("room/manager/list", RoomRequests.params("roomId", room == null ? null : String.valueOf(room.getRoomId())),
                new HttpCallbacks.ResponseCallback<ServiceResult<List<UserInfo>>>() {
                    @Override
                    public void onResponse(ServiceResult<List<UserInfo>> response) {
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            List<IMChatRoomMember> admins = AvRoomDataManager.get().mRoomManagerList;
                            admins.clear();
                            for (UserInfo user : response.getData()) {
                                IMChatRoomMember admin = new IMChatRoomMember();
                                admin.setAccount(String.valueOf(user.getUid()));
                                admin.setNick(user.getNick());
                                admin.setAvatar(user.getAvatar());
                                admins.add(admin);
                            }
                        }
                        if (then != null) {
                            then.run();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (then != null) {
                            then.run();
                        }
                    }
                });
    }

    /**
     * Passes the request straight through; nothing local changes.
     */
    public void getRoomPublicInfo(String roomUid, HttpCallbacks.ResponseCallback<IMReportResult<PublicMicroInfo>> callback) {
        RoomRequests.get("room/getPublicInfo", RoomRequests.params("roomUid", roomUid), callback);
    }

    /** The best-friend applications waiting for the user. */
    public void getFriendApply(HttpCallbacks.ResponseCallback<ServiceResult<List<FriendApplyDetailInfo>>> callback) {
        // No parameters and no local change; the result goes straight to the callback.
        RoomRequests.get("room/friend/applyList", RoomRequests.params(), callback);
    }

    /**
     * A plain GET with no parameters, answered as a SafeJsonObject.
     */
    public void getLastSecond(HttpCallbacks.ResponseCallback<SafeJsonObject> callback) {
        RoomRequests.get("game/lastSecond", RoomRequests.params(), callback);
    }

    /** Sets the member's charm in the room back to zero (the screens pass the account, then the room). */
    public void clearCharm(String account, long roomId, HttpCallbacks.ResponseCallback<ServiceResult<String>> callback) {
        // Once the request is done, the member's charm entry is taken out of the room's charm map
        // by account.
        RoomRequests.post("room/charm/clear", RoomRequests.params("roomId", String.valueOf(roomId), "clearUid", account),
                RoomRequests.then(callback, () -> AvRoomDataManager.get().getmMicCharmInfo().remove(account)));
    }
}
