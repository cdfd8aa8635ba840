/*
 * Declares the gift core: loading the list, lookups on the cached copy, setting backpack counts,
 * and the send calls. Sends return nothing; their outcomes reach screens as IGiftCoreClient
 * events.
 */
package com.pelridor.xchat_core.gift;

import android.os.Handler;

import com.pelridor.xchat_framework.coremanager.Core;

import java.util.List;

/**
 * The gifts: the list the server offers (by type: 2 normal, 5 integral, 6 friend, 999 lucky),
 * the user's backpack, and sending gifts in a room, to a friend or to a dynamic.
 */
public interface IGiftCore extends Core {

    void requestGiftInfos();

    GiftInfo findGiftInfoById(int giftId);

    /**
     * Matches the type number exactly; an unknown type gives an empty list.
     */
    List<GiftInfo> getGiftInfosByType(int type);

    List<GiftInfo> getGiftBackpackInfo();

    List<GiftInfo> getLuckyGift();

    /**
     * Takes the new absolute count, not a change; the implementation stores negatives as 0.
     */
    void updateUserGiftPurseNum(int giftId, int purseNum);

    void sendRoomGift(int giftId, long targetUid, long roomUid, int giftNum, int goldPrice, int sendGiftType);

    void sendRoomMultiGift(int giftId, List<Long> targetUids, long roomUid, int giftNum, int goldPrice, int sendGiftType);

    void sendRoomMultiGiftWhole(int giftId, List<Long> targetUids, long roomUid, int giftNum, int goldPrice, int sendGiftType);

    void sendRoomLuckyGift(Handler handler, boolean isWhole, int giftId, String vggUrl, List<Long> targetUids, long roomUid, int giftNum, int goldPrice);

    void sendFriendGift(int giftId, int giftNum, int goldPrice, long targetUid, long roomUid);

    void sendPersonalGiftToDynamic(int giftId, long targetUid, int type, int goldPrice, int giftNum, int dynamicId);
}
