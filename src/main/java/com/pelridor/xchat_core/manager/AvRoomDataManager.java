/*
 * One shared instance holds the current room's state, most of it in public fields that other code
 * writes and the helpers here read. Seat lookups scan mMicQueueMemberMap, which is keyed by seat
 * position, and compare member accounts with the user's uid from IAuthCore as a string. release()
 * leaves the chat room through IMNetEaseManager and puts every field it touches back to its
 * starting value, so it must run before the state of another room is loaded. The two queues hand
 * out member arrivals and friend applications first in, first out.
 */
package com.pelridor.xchat_core.manager;

import android.graphics.Point;
import android.util.SparseArray;

import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.bean.RoomCharmInfo;
import com.pelridor.xchat_core.bean.RoomMemberComeInfo;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.room.bean.FriendApplyBean;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.SafeJsonObject;
import com.pelridor.xchat_framework.util.util.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The state of the room the user is in: the room, its owner and admins, the mic seats (position
 * -1 is the owner's seat), the mic-in list, charm values, muted users and the queues that the
 * room screen shows one by one.
 */
public class AvRoomDataManager {

    /** Returned by getMicPosition when the user holds no seat. */
    public static final int NOT_ON_MIC = Integer.MIN_VALUE;

    /**
     * Created eagerly when the class loads; get() always returns this one instance.
     */
    private static final AvRoomDataManager INSTANCE = new AvRoomDataManager();

    public RoomInfo mCurrentRoomInfo;
    public IMChatRoomMember mOwnerMember;
    public final List<IMChatRoomMember> mRoomManagerList = new ArrayList<>();
    /**
     * Keyed by seat position, so a lookup by account has to scan every entry.
     */
    public SparseArray<RoomQueueInfo> mMicQueueMemberMap = new SparseArray<>();
    /**
     * Mic-in list entries as JSON objects; checkInMicInlist reads only their account key.
     */
    public SparseArray<SafeJsonObject> mMicInListMap = new SparseArray<>();
    public SparseArray<Point> mMicPointMap = new SparseArray<>();
    public SparseArray<String> mMicHeadwearUrls = new SparseArray<>();
    public SparseArray<String> mMicBestFriendUrls = new SparseArray<>();
    /**
     * Starts true, and release sets it back to true rather than false.
     */
    public boolean mIsNeedOpenMic = true;
    public boolean isNeedQueueUp;
    public boolean activityIsOnResume;
    public int onlineNum;
    public BestFriendSvgaInfo bestFriendSVGA;

    /**
     * Never null, because setmMicCharmInfo swaps a null for an empty map.
     */
    private Map<String, RoomCharmInfo> mMicCharmInfo = new HashMap<>();
    private long charmTimestamps;
    private boolean hasCharm;
    private boolean pkOpen;
    private boolean countDownOpen;
    private boolean minimize;
    private boolean roomOwnerOnline;
    private boolean mIsCheckForbiddenWords;
    private final Set<String> forbiddenWords = new HashSet<>();
    private final LinkedList<RoomMemberComeInfo> memberComeQueue = new LinkedList<>();
    private final LinkedList<FriendApplyBean> friendApplyQueue = new LinkedList<>();

    public static AvRoomDataManager get() {
        return INSTANCE;
    }

    /** Forgets everything about the room that was left. */
    public void release() {
        // Leaves the chat room first, then resets each field below to its starting value.
        IMNetEaseManager.get().exitChatRoom();
        mCurrentRoomInfo = null;
        mOwnerMember = null;
        mRoomManagerList.clear();
        mMicQueueMemberMap.clear();
        mMicInListMap.clear();
        mMicPointMap.clear();
        mMicHeadwearUrls.clear();
        mMicBestFriendUrls.clear();
        mMicCharmInfo.clear();
        charmTimestamps = 0;
        hasCharm = false;
        pkOpen = false;
        countDownOpen = false;
        minimize = false;
        roomOwnerOnline = false;
        mIsNeedOpenMic = true;
        isNeedQueueUp = false;
        onlineNum = 0;
        bestFriendSVGA = null;
        mIsCheckForbiddenWords = false;
        forbiddenWords.clear();
        memberComeQueue.clear();
        friendApplyQueue.clear();
    }

    private static String currentUid() {
        // String.valueOf of the long uid is never null or empty, so the account comparisons below
        // always have a value to compare with.
        return String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid());
    }

    public String getRoomOwnerUid() {
        // Null when no room is set, which makes every isRoomOwner check false.
        return mCurrentRoomInfo == null ? null : String.valueOf(mCurrentRoomInfo.getUid());
    }

    /** Whether the user is the owner of the current room. */
    public boolean isRoomOwner() {
        return isRoomOwner(currentUid());
    }

    public boolean isRoomOwner(String uid) {
        // Strings are compared, not numbers. Example: with room uid 100, the uid "100" gives true
        // and "0100" gives false.
        return mCurrentRoomInfo != null && uid != null && uid.equals(getRoomOwnerUid());
    }

    public boolean isRoomOwner(long uid) {
        return isRoomOwner(String.valueOf(uid));
    }

    /** Whether the account is the user's own. */
    public boolean isOwner(String account) {
        // Compares with the signed-in uid, not with the room owner; a null account is never the
        // user.
        return account != null && account.equals(currentUid());
    }

    public boolean isOwner(long uid) {
        return isOwner(String.valueOf(uid));
    }

    /** Whether the user is an admin of the current room. */
    public boolean isRoomAdmin() {
        return isRoomAdmin(currentUid());
    }

    public boolean isRoomAdmin(String account) {
        if (account == null) {
            return false;
        }
        // A linear scan of the admin list, which stops at the first matching account.
        for (IMChatRoomMember member : mRoomManagerList) {
            if (account.equals(member.getAccount())) {
                return true;
            }
        }
        return false;
    }

    public boolean isRoomAdmin(long uid) {
        return isRoomAdmin(String.valueOf(uid));
    }

    /**
     * A direct lookup by seat, giving null when the seat has no entry.
     */
    public RoomQueueInfo getRoomQueueMemberInfoByMicPosition(int micPosition) {
        return mMicQueueMemberMap.get(micPosition);
    }

    public RoomQueueInfo getRoomQueueMemberInfoByAccount(String account) {
        int position = getMicPosition(account);
        // NOT_ON_MIC is never used as a seat key; it maps straight to null.
        return position == NOT_ON_MIC ? null : mMicQueueMemberMap.get(position);
    }

    /** The seat the account sits on, or NOT_ON_MIC. */
    public int getMicPosition(String account) {
        if (account == null) {
            return NOT_ON_MIC;
        }
        // Walks the seats in ascending key order and returns the first seat holding the account.
        // Example: with "100" on seat -1 and "200" on seat 0, the lookups give -1 and 0, and "300"
        // gives NOT_ON_MIC.
        for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
            RoomQueueInfo info = mMicQueueMemberMap.valueAt(i);
            // Null entries and seats without a member are skipped.
            if (info != null && info.mChatRoomMember != null && account.equals(info.mChatRoomMember.getAccount())) {
                return mMicQueueMemberMap.keyAt(i);
            }
        }
        return NOT_ON_MIC;
    }

    public int getMicPosition(long uid) {
        return getMicPosition(String.valueOf(uid));
    }

    public boolean isOnMic(String account) {
        return getMicPosition(account) != NOT_ON_MIC;
    }

    public boolean isOnMic(long uid) {
        return isOnMic(String.valueOf(uid));
    }

    /** Whether the user sits on a mic. */
    public boolean isOwnerOnMic() {
        return isOnMic(currentUid());
    }

    /** Whether the user waits in the mic-in list. */
    public boolean checkInMicInlist() {
        String uid = currentUid();
        for (int i = 0; i < mMicInListMap.size(); i++) {
            SafeJsonObject info = mMicInListMap.valueAt(i);
            // Only the entry's account key is compared with the user's uid; the entry's key in the
            // map is not used.
            if (info != null && uid.equals(info.stringOrEmpty("account"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the live map, so any change a caller makes changes this state.
     */
    public Map<String, RoomCharmInfo> getmMicCharmInfo() {
        return mMicCharmInfo;
    }

    public void setmMicCharmInfo(Map<String, RoomCharmInfo> micCharmInfo) {
        // The passed map is kept by reference, not copied, so later changes by the caller show
        // here.
        mMicCharmInfo = micCharmInfo == null ? new HashMap<>() : micCharmInfo;
    }

    public long getCharmTimestamps() {
        return charmTimestamps;
    }

    public void setCharmTimestamps(long charmTimestamps) {
        this.charmTimestamps = charmTimestamps;
    }

    public boolean isHasCharm() {
        return hasCharm;
    }

    public void setHasCharm(boolean hasCharm) {
        this.hasCharm = hasCharm;
    }

    public boolean isPkOpen() {
        return pkOpen;
    }

    public void setPkOpen(boolean pkOpen) {
        this.pkOpen = pkOpen;
    }

    public boolean isCountDownOpen() {
        return countDownOpen;
    }

    public void setCountDownOpen(boolean countDownOpen) {
        this.countDownOpen = countDownOpen;
    }

    public boolean isMinimize() {
        return minimize;
    }

    public void setMinimize(boolean minimize) {
        this.minimize = minimize;
    }

    public boolean isRoomOwnerOnline() {
        return roomOwnerOnline;
    }

    public void setRoomOwnerOnline(boolean roomOwnerOnline) {
        this.roomOwnerOnline = roomOwnerOnline;
    }

    public boolean ismIsCheckForbiddenWords() {
        return mIsCheckForbiddenWords;
    }

    public void setmIsCheckForbiddenWords(boolean checked) {
        mIsCheckForbiddenWords = checked;
    }

    public void addForbiddenWords(String account) {
        // The set holds accounts, and adding one again changes nothing.
        forbiddenWords.add(account);
    }

    public void removeForbiddenWords(String account) {
        forbiddenWords.remove(account);
    }

    public void clearForbiddenWords() {
        forbiddenWords.clear();
    }

    /** Whether the account is muted in this room; with showTip the user is told so. */
    public boolean isForbiddenWords(String account, boolean showTip) {
        // With showTip false the check is silent; the toast shows only for a muted account.
        boolean forbidden = forbiddenWords.contains(account);
        if (forbidden && showTip) {
            ToastHelper.showShort("你已被禁言");
        }
        return forbidden;
    }

    public void addMemberComeInfo(RoomMemberComeInfo info) {
        // Appends at the tail, while getAndRemoveFirstMemberComeInfo takes from the head, so
        // arrivals show in the order they were received.
        memberComeQueue.add(info);
    }

    public RoomMemberComeInfo getAndRemoveFirstMemberComeInfo() {
        // poll gives null once the queue is empty, so callers need a null check or a look at
        // getMemberComeSize first.
        return memberComeQueue.poll();
    }

    public int getMemberComeSize() {
        return memberComeQueue.size();
    }

    public void addFriendApplyInfo(FriendApplyBean info) {
        // Keeps the same first-in, first-out order as the arrival queue; clearFriendApplyQueue
        // drops everything still pending.
        friendApplyQueue.add(info);
    }

    public FriendApplyBean getAndRemoveFirstFriendApplyInfo() {
        // Null when nothing is pending.
        return friendApplyQueue.poll();
    }

    public int getFriendApplySize() {
        return friendApplyQueue.size();
    }

    public void clearFriendApplyQueue() {
        friendApplyQueue.clear();
    }

    /** The best-friend animation to play when the room screen comes back. */
    public static class BestFriendSvgaInfo {
        /**
         * release drops the whole object by setting bestFriendSVGA to null.
         */
        public int friendLevel;
        public String avatar;
        public String targetAvatar;
        public String vggUrl;
    }
}
