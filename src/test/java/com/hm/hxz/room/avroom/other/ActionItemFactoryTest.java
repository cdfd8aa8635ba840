package com.hm.hxz.room.avroom.other;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelridor.xchat_core.CoreRegisterCenter;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.AuthCoreImpl;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.bean.RoomMicInfo;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.config.BasicConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import standin.server.AppServer;
import standin.server.ServerState;

/**
 * The owner's menu on a member of the room, against the server stand-in: making the member an
 * admin and taking it back, and taking the member off the mic seat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ActionItemFactoryTest {
    private static final String PHONE = "13800000021";

    private AppServer server;

    @Before
    public void setUp() {
        BasicConfig.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        server = AppServer.start();
        UriProvider.init(server.baseUrl());
        CoreRegisterCenter.registerCore();
    }

    @After
    public void tearDown() {
        AvRoomDataManager.get().release();
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void ownerManagesAMemberOfTheRoom() throws InterruptedException {
        AuthCoreImpl auth = (AuthCoreImpl) CoreManager.getCore(IAuthCore.class);
        auth.requestSMSCode(PHONE, 1);
        await(() -> server.state.smsCodes.containsKey(PHONE));
        auth.smsCodeLogin(PHONE, server.state.smsCodes.get(PHONE));
        await(auth::isLogin);

        ServerState.Account member = new ServerState.Account();
        member.uid = server.state.nextId();
        member.nick = "member";
        server.state.accounts.put(member.uid, member);
        ServerState.Room room = new ServerState.Room();
        room.uid = auth.getCurrentUid();
        room.roomId = server.state.nextId();
        room.valid = true;
        room.online.add(room.uid);
        room.online.add(member.uid);
        room.mics.put(1, member.uid);
        server.state.rooms.put(room.roomId, room);

        RoomInfo current = new RoomInfo();
        current.setUid(room.uid);
        current.setRoomId(room.roomId);
        AvRoomDataManager.get().mCurrentRoomInfo = current;
        IMChatRoomMember onMic = new IMChatRoomMember();
        onMic.setAccount(String.valueOf(member.uid));
        AvRoomDataManager.get().mMicQueueMemberMap.put(1, new RoomQueueInfo(new RoomMicInfo(1), onMic));
        String account = String.valueOf(member.uid);

        ActionItemFactory.createAdminItem(null, account, member.nick, true).getClickListener().onClick();
        await(() -> room.admins.contains(member.uid));
        assertTrue(room.admins.contains(member.uid));

        ActionItemFactory.createAdminItem(null, account, member.nick, false).getClickListener().onClick();
        await(() -> !room.admins.contains(member.uid));
        assertFalse(room.admins.contains(member.uid));

        ActionItemFactory.createKickDownMicItem(null, onMic, null).getClickListener().onClick();
        await(() -> !room.mics.containsKey(1));
        assertFalse(room.mics.containsKey(1));
    }
}
