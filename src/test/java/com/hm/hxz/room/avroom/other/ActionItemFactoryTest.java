/*
 * Sets up a room in server.state that the signed-in uid owns, with one other member online and
 * seated on mic seat 1. It copies that room into the AvRoomDataManager singleton and then calls
 * the click listeners of three ActionItemFactory menu items directly, without showing a menu.
 * After each click the test polls server.state until the change shows. The order matters: the
 * admin revoke is checked only after the grant, so its assertFalse proves a change instead of
 * holding from the start.
 */
package com.hm.hxz.room.avroom.other;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hm.hxz.SignedInTest;
import com.pelridor.xchat_core.auth.AuthCoreImpl;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.bean.RoomMicInfo;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.ServerState;

/**
 * The owner's menu on a member of the room, against the server stand-in: making the member an
 * admin and taking it back, and taking the member off the mic seat.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionItemFactoryTest extends SignedInTest {
    @After
    public void leaveRoom() {
        // The test writes the singleton's room and mic queue fields directly, so they are released
        // after every test to keep them out of later tests.
        AvRoomDataManager.get().release();
    }

    @Test
    public void ownerManagesAMemberOfTheRoom() throws InterruptedException {
        AuthCoreImpl auth = (AuthCoreImpl) CoreManager.getCore(IAuthCore.class);

        ServerState.Account member = new ServerState.Account();
        member.uid = server.state.nextId();
        member.nick = "member";
        server.state.accounts.put(member.uid, member);
        ServerState.Room room = new ServerState.Room();
        // The room's uid is the signed-in uid, so the menu acts as the room's owner.
        room.uid = auth.getCurrentUid();
        room.roomId = server.state.nextId();
        room.valid = true;
        room.online.add(room.uid);
        room.online.add(member.uid);
        // Seat key 1 is used three times: here, in the client mic queue map below, and in the
        // final check that the seat was emptied.
        room.mics.put(1, member.uid);
        server.state.rooms.put(room.roomId, room);

        RoomInfo current = new RoomInfo();
        current.setUid(room.uid);
        current.setRoomId(room.roomId);
        // The client's current room gets the same uid and roomId as the server room, so both sides
        // describe one room.
        AvRoomDataManager.get().mCurrentRoomInfo = current;
        IMChatRoomMember onMic = new IMChatRoomMember();
        onMic.setAccount(String.valueOf(member.uid));
        AvRoomDataManager.get().mMicQueueMemberMap.put(1, new RoomQueueInfo(new RoomMicInfo(1), onMic));
        String account = String.valueOf(member.uid);

        ActionItemFactory.createAdminItem(null, account, member.nick, true).getClickListener().onClick();
        await(() -> room.admins.contains(member.uid));
        assertTrue(room.admins.contains(member.uid));

        // Passing false takes back the admin right that the previous step granted.
        ActionItemFactory.createAdminItem(null, account, member.nick, false).getClickListener().onClick();
        await(() -> !room.admins.contains(member.uid));
        assertFalse(room.admins.contains(member.uid));

        // The kick gets the IMChatRoomMember built above, whose account is the member's uid,
        // rather than the account string.
        ActionItemFactory.createKickDownMicItem(null, onMic, null).getClickListener().onClick();
        await(() -> !room.mics.containsKey(1));
        assertFalse(room.mics.containsKey(1));
    }
}
