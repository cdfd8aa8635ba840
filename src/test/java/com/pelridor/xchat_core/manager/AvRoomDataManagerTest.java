/*
 * Checks the room state held by the AvRoomDataManager instance from get(): mic seats looked up by
 * account, owner and admin checks against the current room, and the muted-member and friend-apply
 * queues. The tests fill its fields directly and then read them back through its query methods.
 * tearDown calls release() after every test, so state one test puts in does not reach the next.
 */
package com.pelridor.xchat_core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.bean.RoomMicInfo;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.room.bean.FriendApplyBean;
import com.pelridor.xchat_core.room.bean.RoomInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AvRoomDataManagerTest {

    /**
     * This is taken from get() rather than constructed, so each test may get the same object. Only
     * release() in tearDown resets it between tests.
     */
    private final AvRoomDataManager data = AvRoomDataManager.get();

    /**
     * Builds a member with only the account set, since the seat and admin lookups below match on
     * account alone.
     */
    private static IMChatRoomMember member(String account) {
        IMChatRoomMember member = new IMChatRoomMember();
        member.setAccount(account);
        return member;
    }

    @After
    public void tearDown() {
        data.release();
    }

    @Test
    public void micSeatsAreFoundByAccount() {
        // Seat -1 holds account 100 and seat 0 has a null member. The lookups must therefore treat
        // -1 as a real position and cope with an empty seat.
        data.mMicQueueMemberMap.put(-1, new RoomQueueInfo(new RoomMicInfo(-1), member("100")));
        data.mMicQueueMemberMap.put(0, new RoomQueueInfo(new RoomMicInfo(0), null));
        RoomQueueInfo seat2 = new RoomQueueInfo(new RoomMicInfo(2), member("7"));
        data.mMicQueueMemberMap.put(2, seat2);

        assertEquals(2, data.getMicPosition("7"));
        // The long overloads agree with the string ones: 100L finds seat -1, and 7L is on mic.
        assertEquals(-1, data.getMicPosition(100L));
        assertTrue(data.isOnMic(7L));
        assertSame(seat2, data.getRoomQueueMemberInfoByAccount("7"));
        assertFalse(data.isOnMic("8"));
        // An account on no seat gives NOT_ON_MIC and a null seat, not an exception.
        assertEquals(AvRoomDataManager.NOT_ON_MIC, data.getMicPosition("8"));
        assertNull(data.getRoomQueueMemberInfoByAccount("8"));
    }

    @Test
    public void ownerAndAdminAreTheRoomsOwnerAndManagers() {
        // With no current room (release() left it null), no account counts as owner.
        assertFalse("no room, no owner", data.isRoomOwner("100"));
        RoomInfo room = new RoomInfo();
        // The owner is the room's uid, and getRoomOwnerUid returns it as the string "100".
        room.setUid(100);
        data.mCurrentRoomInfo = room;
        // Admins come from mRoomManagerList. The owner is not an admin unless listed, and a null
        // account gives false.
        data.mRoomManagerList.add(member("5"));

        assertTrue(data.isRoomOwner("100"));
        assertTrue(data.isRoomOwner(100L));
        assertFalse(data.isRoomOwner("5"));
        assertEquals("100", data.getRoomOwnerUid());
        assertTrue(data.isRoomAdmin("5"));
        assertFalse(data.isRoomAdmin("100"));
        assertFalse(data.isRoomAdmin((String) null));
    }

    @Test
    public void mutedMembersAndQueuesAreForgottenOnRelease() {
        // A room is set so that release() has something to clear; the assertNull at the end shows
        // it did.
        data.mCurrentRoomInfo = new RoomInfo();
        data.addForbiddenWords("9");
        FriendApplyBean first = new FriendApplyBean();
        data.addFriendApplyInfo(first);
        data.addFriendApplyInfo(new FriendApplyBean());

        assertTrue(data.isForbiddenWords("9", false));
        // The friend-apply queue is first in, first out. The first bean added comes out first, and
        // the size drops from 2 to 1.
        assertSame("first in, first out", first, data.getAndRemoveFirstFriendApplyInfo());
        assertEquals(1, data.getFriendApplySize());

        // release() empties the room, the muted set and the friend-apply queue, as the three
        // checks below show.
        data.release();
        assertNull(data.mCurrentRoomInfo);
        assertFalse(data.isForbiddenWords("9", false));
        assertEquals(0, data.getFriendApplySize());
    }
}
