/*
 * Caches the server's gift list and sends gifts for the current user. requestGiftInfos fills the
 * cache, and the lookups and backpack counts read it under a lock on the list. Every send builds
 * the shared params, adds its own target keys and posts through send. Only a successful answer
 * updates the wallet, counts down the backpack and then runs a follow-up, usually a room chat
 * message built by tellRoom. A failed send goes out as onSendGiftFail, while a failed list request
 * is ignored.
 */
package com.pelridor.xchat_core.gift;

import android.os.Handler;

import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.im.avroom.IAVRoomCore;
import com.pelridor.xchat_core.im.custom.bean.GiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.MultiGiftAttachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.BaseCoreImpl;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the gift list that the server gives and sends gifts through the server; a gift sent in
 * a room is then told to the room's chat.
 */
public class GiftCoreImpl extends BaseCoreImpl implements IGiftCore {

    /** Type of the lucky (blind box) gifts. */
    public static final int TYPE_LUCKY = 999;

    /**
     * Holds the list from the last successful load and is replaced whole by setGiftInfos. All
     * access to its contents locks on the list itself. The GiftInfo objects inside are shared, so
     * changing a returned item changes the cached one.
     */
    private final List<GiftInfo> giftInfos = new ArrayList<>();

    private static String url(String path) {
        return UriProvider.JAVA_WEB_URL + "/gift/" + path;
    }

    @Override
    public void requestGiftInfos() {
        // the user's uid, so that each gift carries the count in the user's backpack
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        HttpCallbacks.getInstance().get(url("listV3"), params, new HttpCallbacks.ResponseCallback<ServiceResult<GiftListInfo>>() {
            @Override
            public void onResponse(ServiceResult<GiftListInfo> response) {
                // A failed, empty or data-less answer is dropped: the cache keeps its old contents
                // and no client is told. onError below does the same.
                if (response != null && response.isSuccess() && response.getData() != null) {
                    setGiftInfos(response.getData().getGift());
                    // Clients get only type 2 gifts here; the other types stay cached for
                    // getGiftInfosByType and getLuckyGift.
                    notifyClients(IGiftCoreClient.class, "onRequestGiftList", getGiftInfosByType(2));
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * Replaces the cache under the lock. A null list empties it, after which lookups return null
     * or empty lists. Items are added by reference, not copied.
     */
    void setGiftInfos(List<GiftInfo> list) {
        synchronized (giftInfos) {
            giftInfos.clear();
            if (list != null) {
                giftInfos.addAll(list);
            }
        }
    }

    /**
     * Scans in server order, so if two entries share an id, the first one wins. Returns null
     * before the first load or for an unknown id.
     */
    @Override
    public GiftInfo findGiftInfoById(int giftId) {
        synchronized (giftInfos) {
            for (GiftInfo info : giftInfos) {
                if (info.getGiftId() == giftId) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Always returns a new list, empty rather than null when nothing matches, so callers may
     * change it without touching the cache.
     */
    @Override
    public List<GiftInfo> getGiftInfosByType(int type) {
        List<GiftInfo> list = new ArrayList<>();
        synchronized (giftInfos) {
            for (GiftInfo info : giftInfos) {
                if (info.getGiftType() == type) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    @Override
    public List<GiftInfo> getGiftBackpackInfo() {
        List<GiftInfo> list = new ArrayList<>();
        synchronized (giftInfos) {
            for (GiftInfo info : giftInfos) {
                // Only a positive backpack count qualifies; a gift with 0 or below is left out.
                if (info.getUserGiftPurseNum() > 0) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    @Override
    public List<GiftInfo> getLuckyGift() {
        return getGiftInfosByType(TYPE_LUCKY);
    }

    /**
     * Sets an absolute count, clamped at 0. Holding 5 and sending 3 each to 2 receivers sets 5 - 6
     * = -1, which is stored as 0. An unknown id does nothing.
     */
    @Override
    public void updateUserGiftPurseNum(int giftId, int purseNum) {
        GiftInfo info = findGiftInfoById(giftId);
        if (info != null) {
            info.setUserGiftPurseNum(Math.max(purseNum, 0));
        }
    }

    /**
     * Builds the keys every send carries: the sender's uid and ticket from the auth core, plus
     * gift, count, price and room. The returned map is new and mutable, so callers add their
     * target keys to it.
     */
    private Map<String, String> params(int giftId, long roomUid, int giftNum, int goldPrice) {
        IAuthCore authCore = CoreManager.getCore(IAuthCore.class);
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(authCore.getCurrentUid()));
        params.put("ticket", authCore.getTicket());
        params.put("giftId", String.valueOf(giftId));
        params.put("giftNum", String.valueOf(giftNum));
        params.put("goldPrice", String.valueOf(goldPrice));
        params.put("roomUid", String.valueOf(roomUid));
        return params;
    }

    /**
     * Joins with commas and no spaces: [7, 8, 9] gives "7,8,9", and an empty list gives an empty
     * string.
     */
    private static String join(List<Long> uids) {
        StringBuilder builder = new StringBuilder();
        for (Long uid : uids) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(uid);
        }
        return builder.toString();
    }

    /**
     * Sends through the server; on success the wallet takes the server's answer, the backpack is
     * counted down and onSent runs.
     */
    private void send(String path, Map<String, String> params, int giftId, int giftNum, int receivers, Runnable onSent) {
        HttpCallbacks.getInstance().post(url(path), params, new HttpCallbacks.ResponseCallback<ServiceResult<WalletInfo>>() {
            @Override
            public void onResponse(ServiceResult<WalletInfo> response) {
                if (response != null && response.isSuccess()) {
                    // The wallet is replaced only when the answer carries data. A success without
                    // data still counts down the backpack and runs onSent.
                    if (response.getData() != null) {
                        CoreManager.getCore(IPayCore.class).setCurrentWalletInfo(response.getData());
                    }
                    GiftInfo info = findGiftInfoById(giftId);
                    // Only gifts held in the backpack are counted down; a gift with count 0 skips
                    // this and the refreshFreeGift event. The amount removed is giftNum times
                    // receivers, so 2 each to 3 uids removes 6.
                    if (info != null && info.getUserGiftPurseNum() > 0) {
                        updateUserGiftPurseNum(giftId, info.getUserGiftPurseNum() - giftNum * receivers);
                        notifyClients(IGiftCoreClient.class, "refreshFreeGift");
                    }
                    // Runs after the wallet and backpack updates, so anything onSent triggers
                    // already sees the new values.
                    if (onSent != null) {
                        onSent.run();
                    }
                } else {
                    // A null answer reports code -1 and an empty message; otherwise the server's
                    // code and message are passed through.
                    notifyClients(IGiftCoreClient.class, "onSendGiftFail",
                            response == null ? -1 : response.getCode(), response == null ? "" : response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                // Network errors also report -1. The message may be null, since
                // Exception.getMessage can return null.
                notifyClients(IGiftCoreClient.class, "onSendGiftFail", -1, e.getMessage());
            }
        });
    }

    /**
     * Reports one confirmed send to the room's chat as a custom message. The sender's nick and
     * avatar come from the cached login user and stay unset when that cache is empty.
     */
    private void tellRoom(int giftId, long targetUid, int giftNum) {
        GiftReceiveInfo receiveInfo = new GiftReceiveInfo();
        receiveInfo.setUid(CoreManager.getCore(IAuthCore.class).getCurrentUid());
        receiveInfo.setTargetUid(targetUid);
        UserInfo me = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        if (me != null) {
            receiveInfo.setNick(me.getNick());
            receiveInfo.setAvatar(me.getAvatar());
        }
        // the receiver: a member on a seat, else the room's owner
        RoomQueueInfo seat = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(targetUid));
        UserInfo owner = CoreManager.getCore(IAVRoomCore.class).getRoomOwner();
        // A seat counts only when it holds a member. If neither the seat nor the owner matches
        // targetUid, the target nick and avatar stay unset and only the uid goes out.
        if (seat != null && seat.mChatRoomMember != null) {
            receiveInfo.setTargetNick(seat.mChatRoomMember.getNick());
            receiveInfo.setTargetAvatar(seat.mChatRoomMember.getAvatar());
        } else if (owner != null && owner.getUid() == targetUid) {
            receiveInfo.setTargetNick(owner.getNick());
            receiveInfo.setTargetAvatar(owner.getAvatar());
        }
        receiveInfo.setGiftId(giftId);
        receiveInfo.setGiftNum(giftNum);
        receiveInfo.setGiftSendTime(System.currentTimeMillis());
        GiftAttachment attachment = new GiftAttachment(3, 31);
        attachment.setUid(String.valueOf(receiveInfo.getUid()));
        attachment.setGiftRecieveInfo(receiveInfo);
        IMNetEaseManager.get().sendCustomMessage(attachment);
    }

    /**
     * Reports a send to several receivers. Only their uids go into the message; no names or
     * avatars are filled in.
     */
    private void tellRoom(int giftId, List<Long> targetUids, int giftNum) {
        MultiGiftReceiveInfo receiveInfo = new MultiGiftReceiveInfo();
        receiveInfo.setUid(CoreManager.getCore(IAuthCore.class).getCurrentUid());
        receiveInfo.setTargetUids(targetUids);
        UserInfo me = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        if (me != null) {
            receiveInfo.setNick(me.getNick());
            receiveInfo.setAvatar(me.getAvatar());
        }
        receiveInfo.setGiftId(giftId);
        receiveInfo.setGiftNum(giftNum);
        receiveInfo.setGiftSendTime(System.currentTimeMillis());
        MultiGiftAttachment attachment = new MultiGiftAttachment(12, 121);
        attachment.setUid(String.valueOf(receiveInfo.getUid()));
        attachment.setMultiGiftRecieveInfo(receiveInfo);
        IMNetEaseManager.get().sendCustomMessage(attachment);
    }

    /**
     * Posts to sendV4 for one receiver, so the backpack drops by giftNum. The room hears of the
     * gift only after the server accepts it.
     */
    @Override
    public void sendRoomGift(int giftId, long targetUid, long roomUid, int giftNum, int goldPrice, int sendGiftType) {
        Map<String, String> params = params(giftId, roomUid, giftNum, goldPrice);
        params.put("targetUid", String.valueOf(targetUid));
        params.put("type", String.valueOf(sendGiftType));
        send("sendV4", params, giftId, giftNum, 1, () -> tellRoom(giftId, targetUid, giftNum));
    }

    /**
     * Posts to sendMultiGift. targetUids must not be null, since join and size read it before any
     * request. The backpack drops by giftNum per uid.
     */
    @Override
    public void sendRoomMultiGift(int giftId, List<Long> targetUids, long roomUid, int giftNum, int goldPrice, int sendGiftType) {
        Map<String, String> params = params(giftId, roomUid, giftNum, goldPrice);
        params.put("targetUids", join(targetUids));
        params.put("type", String.valueOf(sendGiftType));
        send("sendMultiGift", params, giftId, giftNum, targetUids.size(), () -> tellRoom(giftId, targetUids, giftNum));
    }

    /**
     * Works the same as sendRoomMultiGift, except that it posts to the sendWholeMicro endpoint.
     */
    @Override
    public void sendRoomMultiGiftWhole(int giftId, List<Long> targetUids, long roomUid, int giftNum, int goldPrice, int sendGiftType) {
        Map<String, String> params = params(giftId, roomUid, giftNum, goldPrice);
        params.put("targetUids", join(targetUids));
        params.put("type", String.valueOf(sendGiftType));
        send("sendWholeMicro", params, giftId, giftNum, targetUids.size(), () -> tellRoom(giftId, targetUids, giftNum));
    }

    /**
     * Posts to sendLuckyGift with no type key. On success the room message goes out first, then
     * onShowLuckySVGA fires with vggUrl.
     */
    @Override
    public void sendRoomLuckyGift(Handler handler, boolean isWhole, int giftId, String vggUrl, List<Long> targetUids, long roomUid, int giftNum, int goldPrice) {
        Map<String, String> params = params(giftId, roomUid, giftNum, goldPrice);
        params.put("targetUids", join(targetUids));
        send("sendLuckyGift", params, giftId, giftNum, targetUids.size(), () -> {
            tellRoom(giftId, targetUids, giftNum);
            notifyClients(IGiftCoreClient.class, "onShowLuckySVGA", vggUrl);
        });
    }

    /**
     * Sends to one receiver with no type key. On success the room chat is told through the
     * single-receiver tellRoom, as in sendRoomGift.
     */
    @Override
    public void sendFriendGift(int giftId, int giftNum, int goldPrice, long targetUid, long roomUid) {
        Map<String, String> params = params(giftId, roomUid, giftNum, goldPrice);
        params.put("targetUid", String.valueOf(targetUid));
        send("sendFriendGift", params, giftId, giftNum, 1, () -> tellRoom(giftId, targetUid, giftNum));
    }

    /**
     * Sends room uid 0 and adds type and dynamicId. On success only onSendDynamicGiftSuccess fires
     * with the dynamic id, and no room chat message is sent.
     */
    @Override
    public void sendPersonalGiftToDynamic(int giftId, long targetUid, int type, int goldPrice, int giftNum, int dynamicId) {
        Map<String, String> params = params(giftId, 0, giftNum, goldPrice);
        params.put("targetUid", String.valueOf(targetUid));
        params.put("type", String.valueOf(type));
        params.put("dynamicId", String.valueOf(dynamicId));
        send("sendPersonalGift", params, giftId, giftNum, 1,
                () -> notifyClients(IGiftCoreClient.class, "onSendDynamicGiftSuccess", dynamicId));
    }
}
