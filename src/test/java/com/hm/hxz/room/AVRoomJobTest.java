/*
 * Robolectric tests drive the room screens end to end against a server whose state (server.state)
 * each test sets up, changes through call(...) as other users, and reads back. A test usually
 * builds a room with roomOf, opens it either from the home list or through AVRoomActivity.start,
 * then uses await to wait for the asynchronous answers. It asserts on three things together: the
 * app's singletons AvRoomDataManager and IMNetEaseManager, the views, and the server's state.
 * Because those singletons carry over, tests end with exitRoom, and roomOf closes the rooms of
 * earlier tests.
 */
package com.hm.hxz.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hm.hxz.SignedInTest;
import com.hm.hxz.room.avroom.fragment.CPFragment;
import com.hm.hxz.room.avroom.fragment.CPRoomFragment;
import com.hm.hxz.room.avroom.fragment.HomePartyFragment;
import com.hm.hxz.room.avroom.fragment.HomePartyRoomFragment;
import com.hm.hxz.room.avroom.widget.BottomView;
import com.hm.hxz.room.avroom.widget.MessageView;
import com.hm.hxz.room.avroom.widget.dialog.RoomFunctionDialog;
import com.hm.hxz.room.gift.GiftDialog;
import com.hm.hxz.ui.MainActivity;
import com.hm.hxz.ui.home.fragment.HomeFragment;
import com.hm.hxz.ui.party.PartyListFragment;
import com.hm.yuanwei.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.pelridor.xchat_core.gift.MultiGiftReceiveInfo;
import com.pelridor.xchat_core.im.avroom.IAVRoomCore;
import com.pelridor.xchat_core.im.custom.bean.MultiGiftAttachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.room.bean.RoomFunctionBean;
import com.pelridor.xchat_core.room.bean.RoomFunctionEnum;
import com.pelridor.xchat_core.room.model.CPRoomModel;
import com.pelridor.xchat_core.room.queue.bean.MicMemberInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.List;
import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.ServerState;

/** The voice room's core: entering a room (seats, online count), public chat, gifts, the owner's function panel. */
@RunWith(RobolectricTestRunner.class)
public class AVRoomJobTest extends SignedInTest {

    /** The one open room: the owner's (rooms of earlier tests are closed). */
    private static ServerState.Room roomOf(ServerState.Account owner, int type) {
        // Every earlier room is marked invalid, so the home list holds only this room and row 0 is
        // it. Adding the owner to online means the count reads 3 once the owner, one guest and the
        // signed-in user are in.
        server.state.rooms.values().forEach(open -> open.valid = false);
        ServerState.Room r = room(owner, type);
        r.online.add(owner.uid);
        return r;
    }

    /** The user taps the room in the home tab's list and the room opens. */
    private static AVRoomActivity enterFromHome(ServerState.Room room) throws InterruptedException {
        // setup() runs the activity through its lifecycle so HomeFragment is attached and can be
        // found by its tag.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        // A one-element array lets the lambda hand back the fragment it found.
        PartyListFragment[] list = new PartyListFragment[1];
        // Waits until the party list exists, has its RecyclerView, and has loaded at least one
        // room.
        await(() -> home.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PartyListFragment && (list[0] = (PartyListFragment) f).recyclerView != null
                        && list[0].recyclerView.getAdapter().getItemCount() > 0));
        RecyclerView rooms = list[0].recyclerView;
        // Under Robolectric a RecyclerView creates no rows until it is measured and laid out. A
        // 1080-wide frame, at most 1920 tall, gives it a phone-sized space.
        rooms.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rooms.layout(0, 0, 1080, 1920);
        tap(rooms.getChildAt(0));
        // The tap starts the room through MainActivity. The intent must carry this room's uid as
        // ROOM_UID (0 when absent) before the room is opened from it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(room.uid, intent.getLongExtra("ROOM_UID", 0));
        return openRoom(intent);
    }

    /**
     * Only fragments one level down are searched, inside each top-level fragment's child manager,
     * and only those with a view. Returns null when none match, which is what the await conditions
     * poll.
     */
    private static <T extends Fragment> T find(AVRoomActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child) && child.getView() != null) {
                    return type.cast(child);
                }
            }
        }
        return null;
    }

    /**
     * Position -1 is the owner's seat in these tests.
     */
    private static RoomQueueInfo seat(int position) {
        return AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position);
    }

    /**
     * Null for a missing seat or an empty one, so awaits can poll it safely.
     */
    private static String nickOn(int position) {
        RoomQueueInfo seat = seat(position);
        return seat == null || seat.mChatRoomMember == null ? null : seat.mChatRoomMember.getNick();
    }

    /** The bottom bar's button with this word. */
    private static View button(View stage, String word) {
        // Only direct TextView children of bottom_view are checked, and the text must match
        // exactly. With no match the test fails with the word named.
        ViewGroup bar = stage.findViewById(R.id.bottom_view);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof TextView && word.contentEquals(((TextView) bar.getChildAt(i)).getText())) {
                return bar.getChildAt(i);
            }
        }
        throw new AssertionError("no " + word + " in the bottom bar");
    }

    /**
     * Depth-first search that returns the first RecyclerView, including the view itself, or null.
     */
    static RecyclerView listIn(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }


    /**
     * Owner on seat -1, ann on seat 2, seat 5 locked; the signed-in user enters as a visitor.
     */
    @Test
    public void aVisitorSeesWhoSitsWhereChatsOnceAndGivesTheOwnerAGift() throws Exception {
        ServerState.Account host = account("host");
        ServerState.Account ann = account("ann");
        // Avatars point at the test server, so images load from it.
        host.avatar = server.baseUrl() + "/avatar/host.png";
        ann.avatar = server.baseUrl() + "/avatar/ann.png";
        ServerState.Room room = roomOf(host, 3);
        room.online.add(ann.uid);
        room.mics.put(-1, host.uid);
        room.mics.put(2, ann.uid);
        room.lockedMics.add(5);

        AVRoomActivity screen = enterFromHome(room);
        // All three must hold: the stage is attached, seat 2 shows ann, and the room owner is
        // known.
        await(() -> find(screen, HomePartyRoomFragment.class) != null && "ann".equals(nickOn(2))
                && CoreManager.getCore(IAVRoomCore.class).getRoomOwner() != null);
        HomePartyRoomFragment stage = find(screen, HomePartyRoomFragment.class);
        assertEquals("ann", nickOn(2));
        assertEquals("host", nickOn(-1));
        assertTrue(seat(5).mRoomMicInfo.isMicLock());
        // the room has charm on: the seats show their charm
        RecyclerView chairs = listIn(stage.requireView().findViewById(R.id.micro_view));
        chairs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        chairs.layout(0, 0, 1080, chairs.getMeasuredHeight());
        assertEquals(View.VISIBLE, Objects.requireNonNull(chairs.findViewHolderForAdapterPosition(3)).itemView
                .findViewById(R.id.ll_charm).getVisibility());
        // Three online: host, ann and the signed-in user.
        assertEquals(3, room.online.size());
        HomePartyFragment container = (HomePartyFragment) stage.getParentFragment();
        assertEquals("在线 3", ((TextView) container.requireView().findViewById(R.id.tv_online_num)).getText().toString());
        render(screen.getWindow().getDecorView(), "room_visitor");

        // a message reaches the public screen once
        tap(button(stage.requireView(), "聊天"));
        ((EditText) stage.requireView().findViewById(R.id.input_edit)).setText("hello room");
        tap(stage.requireView().findViewById(R.id.input_send));
        MessageView messages = stage.requireView().findViewById(R.id.message_view);
        List<?> shown = ((BaseQuickAdapter<?, ?>) Objects.requireNonNull(listIn(messages)).getAdapter()).getData();
        // Exactly one match, so a message shown twice fails the test.
        assertEquals(1, shown.stream().filter(m -> "hello room".equals(((ChatRoomMessage) m).getContent())).count());

        // the bottom bar's gift opens the gift dialog: the owner and the seated member are its targets, and a gift reaches the owner
        ServerState.Gift rose = server.state.gifts.values().stream().filter(g -> g.giftType == 2).findFirst().get();
        me.gold = rose.goldPrice * 2;
        tap(button(stage.requireView(), "礼物"));
        Dialog gifts = ShadowDialog.getLatestDialog();
        assertTrue(gifts instanceof GiftDialog);
        RecyclerView targets = gifts.findViewById(R.id.avatar_list);
        // The targets are the two seated users, host and ann; the visitor sits on no seat.
        await(() -> targets.getAdapter().getItemCount() == 2);
        List<?> members = ((BaseQuickAdapter<?, ?>) targets.getAdapter()).getData();
        assertEquals(List.of(host.uid, ann.uid), members.stream().map(m -> ((MicMemberInfo) m).getUid()).collect(Collectors.toList()));
        tap(gifts.findViewById(R.id.btn_send));
        // One record per target, so two for this gift.
        await(() -> server.state.giftRecords.stream().filter(g -> g.giftId == rose.giftId).count() == 2);
        assertEquals(List.of(host.uid, ann.uid), server.state.giftRecords.stream().filter(g -> g.giftId == rose.giftId)
                .map(g -> g.targetUid).sorted().collect(Collectors.toList()));
        // the dialog's gold is what the send left
        TextView gold = gifts.findViewById(R.id.text_gold);
        await(() -> "0.0".contentEquals(gold.getText()));
        assertEquals("0.0", gold.getText().toString());
        // the room hears one line: me to both
        await(() -> IMNetEaseManager.get().messages.stream().anyMatch(m -> m.getAttachment() instanceof MultiGiftAttachment));
        MultiGiftReceiveInfo line = IMNetEaseManager.get().messages.stream().filter(m -> m.getAttachment() instanceof MultiGiftAttachment)
                .map(m -> ((MultiGiftAttachment) m.getAttachment()).getMultiGiftRecieveInfo()).findFirst().get();
        assertEquals("me", line.getNick());
        assertEquals(List.of(host.uid, ann.uid), line.getTargetUids());
        screen.exitRoom();
    }

    /**
     * Type 4 opens the CP stage (CPRoomFragment) under a top-level CPFragment. Queueing is on from
     * the start.
     */
    @Test
    public void aCpRoomOpensWithTheOwnerAndThePlayerSeat() throws Exception {
        ServerState.Account host = account("host");
        ServerState.Account ann = account("ann");
        ServerState.Room room = roomOf(host, 4);
        room.online.add(ann.uid);
        room.mics.put(-1, host.uid);
        room.mics.put(0, ann.uid);
        room.needQueueUp = 1;

        AVRoomActivity screen = enterFromHome(room);
        await(() -> find(screen, CPRoomFragment.class) != null && "ann".equals(nickOn(0)));
        assertNotNull(find(screen, CPRoomFragment.class));
        assertTrue(screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CPFragment));
        assertEquals("host", nickOn(-1));
        assertEquals("ann", nickOn(0));
        // the owner made users queue for the mic: the visitor sees the mic-in list
        assertTrue(AvRoomDataManager.get().isNeedQueueUp);
        // With queueing on, the mic-in list count view is visible to the visitor.
        assertEquals(View.VISIBLE, find(screen, CPRoomFragment.class).requireView().findViewById(R.id.bu_mic_in_list_count).getVisibility());
        render(screen.getWindow().getDecorView(), "room_cp");
        // the owner lets users sit again: the server tells the room, the list goes
        call(host, "/room/mic/queueMode", "roomId", String.valueOf(room.roomId), "needQueueUp", "0");
        View queue = find(screen, CPRoomFragment.class).requireView().findViewById(R.id.bu_mic_in_list_count);
        await(() -> queue.getVisibility() == View.GONE);
        assertEquals(View.GONE, queue.getVisibility());
        screen.exitRoom();
    }

    /** The owner of a CP room makes users queue for the player's seat, from the seat's actions. */
    @Test
    public void theCpOwnerMakesUsersQueueForTheMic() throws Exception {
        // The signed-in user owns this room, and its uid is the owner's uid, so start(main,
        // me.uid) opens it. The await waits until the server has seated the owner on -1.
        ServerState.Room room = roomOf(me, 4);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AVRoomActivity.start(main, me.uid);
        AVRoomActivity screen = openRoom(shadowOf(main).getNextStartedActivity());
        await(() -> find(screen, CPRoomFragment.class) != null && Long.valueOf(me.uid).equals(room.mics.get(-1)));
        View chairs = find(screen, CPRoomFragment.class).requireView().findViewById(R.id.micro_view);
        // The last up_image in tree order is taken, as lastWithId returns the last match.
        tap(lastWithId(chairs, R.id.up_image));
        androidx.appcompat.app.AlertDialog actions = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        android.widget.ListView items = actions.getListView();
        int queue = -1;
        // queue stays -1 when no entry matches, and the assertion below fails.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if ("设为需要申请上麦".equals(items.getAdapter().getItem(i).toString())) {
                queue = i;
            }
        }
        assertTrue(queue >= 0);
        items.performItemClick(null, queue, queue);
        // Both the server and the local flag must read on.
        await(() -> room.needQueueUp == 1 && AvRoomDataManager.get().isNeedQueueUp);
        assertEquals(1, room.needQueueUp);
        assertTrue(AvRoomDataManager.get().isNeedQueueUp);
        screen.exitRoom();
    }

    /** The owner of a CP room finds the users queued before he came, hears one more join, and brings the first up. */
    @Test
    public void theCpOwnerSeesTheMicInListGrowAndBringsTheFirstUp() throws Exception {
        ServerState.Account ann = account("ann");
        ServerState.Account bob = account("bob");
        ServerState.Room room = roomOf(me, 4);
        room.needQueueUp = 1;
        room.online.add(ann.uid);
        room.online.add(bob.uid);
        // The server's mic queue is keyed by the uid narrowed to int, the same key setMicInList
        // uses locally. queuedAt is the join time.
        room.micQueue.put((int) ann.uid, ann.uid);
        room.queuedAt.put(ann.uid, System.currentTimeMillis());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AVRoomActivity.start(main, me.uid);
        AVRoomActivity screen = openRoom(shadowOf(main).getNextStartedActivity());
        await(() -> find(screen, CPRoomFragment.class) != null && Long.valueOf(me.uid).equals(room.mics.get(-1)));
        TextView count = find(screen, CPRoomFragment.class).requireView().findViewById(R.id.bu_mic_in_list_count);
        assertEquals("1", count.getText().toString());
        tap(count);
        Dialog list = ShadowDialog.getLatestDialog();
        TextView title = list.findViewById(R.id.tv_title);
        assertEquals("排麦人数 1", title.getText().toString());

        // bob joins the list as his own client. The open dialog's title and the count both grow to
        // 2.
        call(bob, "/room/mic/updateInList", "roomId", String.valueOf(room.roomId), "key", String.valueOf(bob.uid), "type", "1");
        await(() -> "排麦人数 2".equals(title.getText().toString()));
        assertEquals("排麦人数 2", title.getText().toString());
        assertEquals("2", count.getText().toString());
        render(list.getWindow().getDecorView(), "room-mic-in-list");

        // the first queued (ann) is brought up onto the player's seat and leaves the list
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Measured and laid out so that row 0's view holder exists.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        // Row 0 is ann, who queued first. Tapping its up button seats her on seat 0 and takes her
        // off the list, bringing the title back to 1.
        tap(Objects.requireNonNull(rows.findViewHolderForAdapterPosition(0)).itemView.findViewById(R.id.btn_up));
        await(() -> "ann".equals(nickOn(0)) && "排麦人数 1".equals(title.getText().toString()));
        assertEquals(Long.valueOf(ann.uid), room.mics.get(0));
        assertEquals("ann", nickOn(0));
        assertEquals("排麦人数 1", title.getText().toString());
        screen.exitRoom();
    }

    /** The owner seats an online member on an empty seat (抱Ta上麦), then black-lists him: the seat shows him, then nobody. */
    @Test
    public void theOwnerSeatsAMemberThenBlackListsHim() throws Exception {
        ServerState.Account bob = account("bob");
        ServerState.Room room = roomOf(me, 3);
        room.online.add(bob.uid);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AVRoomActivity.start(main, me.uid);
        AVRoomActivity screen = openRoom(shadowOf(main).getNextStartedActivity());
        await(() -> find(screen, HomePartyRoomFragment.class) != null && Long.valueOf(me.uid).equals(room.mics.get(-1)));
        RecyclerView seats = listIn(find(screen, HomePartyRoomFragment.class).requireView().findViewById(R.id.micro_view));
        seats.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        seats.layout(0, 0, 1080, seats.getMeasuredHeight());

        // seat 0 is adapter position 1 (the owner's seat is 0)
        tap(Objects.requireNonNull(seats.findViewHolderForAdapterPosition(1)).itemView.findViewById(R.id.up_image));
        pick("抱Ta上麦");
        // The invite action starts RoomInviteActivity for a result. The test builds that activity
        // from the intent, taps its first row, and hands its result back to the room.
        Intent invite = shadowOf(screen).getNextStartedActivityForResult().intent;
        com.hm.hxz.room.avroom.activity.RoomInviteActivity candidates =
                Robolectric.buildActivity(com.hm.hxz.room.avroom.activity.RoomInviteActivity.class, invite).setup().get();
        RoomFunctionsJobTest.tapRow(candidates, R.id.recycler_view, 0, 0);
        shadowOf(screen).receiveResult(invite, shadowOf(candidates).getResultCode(), shadowOf(candidates).getResultIntent());
        await(() -> "bob".equals(nickOn(0)));
        assertEquals(Long.valueOf(bob.uid), room.mics.get(0));
        assertEquals("bob", nickOn(0));

        seats.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        seats.layout(0, 0, 1080, seats.getMeasuredHeight());
        // A tap on the seated member's avatar opens the member's action sheet. Black-listing then
        // needs the positive button of the confirm dialog.
        tap(Objects.requireNonNull(seats.findViewHolderForAdapterPosition(1)).itemView.findViewById(R.id.avatar));
        pick("拉黑");
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Both must hold: the server black-lists bob and the local seat is emptied.
        await(() -> room.black.contains(bob.uid) && seat(0).mChatRoomMember == null);
        assertTrue(room.black.contains(bob.uid) && !room.mics.containsValue(bob.uid));
        assertNull(seat(0).mChatRoomMember);

        // the owner locks the emptied seat: it shows the lock at once
        seats.layout(0, 0, 1080, seats.getMeasuredHeight());
        tap(Objects.requireNonNull(seats.findViewHolderForAdapterPosition(1)).itemView.findViewById(R.id.up_image));
        pick("锁麦");
        // The lock must reach both the server and the local mic info, and the lock image must show
        // at once.
        await(() -> room.lockedMics.contains(0) && seat(0).mRoomMicInfo.isMicLock());
        seats.layout(0, 0, 1080, seats.getMeasuredHeight());
        assertEquals(View.VISIBLE, Objects.requireNonNull(seats.findViewHolderForAdapterPosition(1)).itemView
                .findViewById(R.id.lock_image).getVisibility());
        screen.exitRoom();
    }

    /** alice brings the visitor up and takes him down, in her party room and her CP room: he is told each time, not when she moves bob or he moves himself. */
    @Test
    public void aVisitorIsToldWhenTheOwnerBringsHimUpOrTakesHimDown() throws Exception {
        ServerState.Account alice = account("alice");
        ServerState.Account bob = account("bob");
        ServerState.Room room = roomOf(alice, 3);
        room.online.add(bob.uid);
        room.mics.put(-1, alice.uid);
        // The same room is used as type 3 and then type 4. Removing seat 0 on the server ensures
        // each round starts with that seat empty.
        for (int type : new int[] {3, 4}) {
            // her one room, a party room, then made a CP room with bob left on no seat
            room.type = type;
            room.mics.remove(0);
            AVRoomActivity screen = enterFromHome(room);
            Class<? extends Fragment> stage = type == 3 ? HomePartyRoomFragment.class : CPRoomFragment.class;
            await(() -> find(screen, stage) != null && "alice".equals(nickOn(-1)));
            String roomId = String.valueOf(room.roomId);
            // Toasts from the previous round are cleared, so the kick_mic checks see only this
            // round.
            ShadowToast.reset();
            String hint = screen.getString(R.string.embrace_on_mic);
            // Counts the shown dialogs whose message text equals the embrace_on_mic string. before
            // holds the count from earlier rounds.
            java.util.function.LongSupplier hints = () -> ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(android.R.id.message)
                    instanceof TextView && hint.contentEquals(((TextView) d.findViewById(android.R.id.message)).getText())).count();
            long before = hints.getAsLong();
            // bob is invited and taken down, then the visitor is invited. Only the visitor's own
            // invite may add one hint dialog, and bob's removal shows no kick_mic toast.
            call(alice, "/room/mic/invite", "roomId", roomId, "position", "0", "micUid", String.valueOf(bob.uid));
            call(alice, "/room/mic/down", "roomId", roomId, "position", "0");
            call(alice, "/room/mic/invite", "roomId", roomId, "position", "0", "micUid", String.valueOf(me.uid));
            await(() -> "me".equals(nickOn(0)) && hints.getAsLong() > before);
            assertEquals(before + 1, hints.getAsLong());
            assertFalse(ShadowToast.showedToast(screen.getString(R.string.kick_mic)));

            // alice takes the visitor down, so the kick_mic toast must show.
            call(alice, "/room/mic/down", "roomId", roomId, "position", "0");
            await(() -> ShadowToast.showedToast(screen.getString(R.string.kick_mic)));
            assertNull(nickOn(0));
            assertTrue(ShadowToast.showedToast(screen.getString(R.string.kick_mic)));
            ShadowToast.reset();
            // The visitor taking a seat and leaving it himself, and bob being invited again, must
            // add neither a toast nor a hint.
            call(me, "/room/mic/up", "roomId", roomId, "position", "0");
            call(me, "/room/mic/down", "roomId", roomId, "position", "0");
            call(alice, "/room/mic/invite", "roomId", roomId, "position", "0", "micUid", String.valueOf(bob.uid));
            await(() -> "bob".equals(nickOn(0)));
            // The main looper is run dry so any toast or dialog still pending would appear before
            // the negative checks.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertFalse(ShadowToast.showedToast(screen.getString(R.string.kick_mic)));
            assertEquals(before + 1, hints.getAsLong());
            // brought up and taken down at once (the room hears both before his face is looked up): the seat stays empty
            new CPRoomModel().seated(1, String.valueOf(me.uid));
            CPRoomModel.unseated(String.valueOf(me.uid));
            await(() -> nickOn(1) != null);
            assertNull(nickOn(1));
            screen.exitRoom();
        }
    }

    /** A user puts room A away and opens room B: B's public screen starts empty, and the server has the user in B only. */
    @Test
    public void openingAnotherRoomLeavesThePutAwayOne() throws Exception {
        // a is made with roomOf and b with room, so both stay open.
        ServerState.Room a = roomOf(account("ann"), 3);
        ServerState.Room b = room(account("bob"), 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AVRoomActivity.start(main, a.uid);
        AVRoomActivity first = openRoom(shadowOf(main).getNextStartedActivity());
        await(() -> find(first, HomePartyRoomFragment.class) != null && a.online.contains(me.uid));
        View stage = find(first, HomePartyRoomFragment.class).requireView();
        tap(button(stage, "聊天"));
        ((EditText) stage.findViewById(R.id.input_edit)).setText("hello in A");
        tap(stage.findViewById(R.id.input_send));
        HomePartyFragment container = (HomePartyFragment) find(first, HomePartyRoomFragment.class).getParentFragment();
        tap(container.requireView().findViewById(R.id.iv_room_operate));
        // Putting the room away finishes the first screen.
        tap(RoomFunctionsJobTest.dialog(container, "RoomMoreDialog").requireView().findViewById(R.id.tv_put_away_room));
        assertTrue(first.isFinishing());

        AVRoomActivity.start(main, b.uid);
        AVRoomActivity second = openRoom(shadowOf(main).getNextStartedActivity());
        // Entering b must take the user out of a's online list on the server.
        await(() -> find(second, HomePartyRoomFragment.class) != null && b.online.contains(me.uid) && !a.online.contains(me.uid));
        assertTrue(b.online.contains(me.uid) && !a.online.contains(me.uid));
        // Neither the IM manager's message store nor b's chat list may hold a's text.
        assertTrue(IMNetEaseManager.get().messages.stream().noneMatch(m -> "hello in A".equals(m.getContent())));
        MessageView messages = find(second, HomePartyRoomFragment.class).requireView().findViewById(R.id.message_view);
        assertTrue(((BaseQuickAdapter<?, ?>) Objects.requireNonNull(listIn(messages)).getAdapter()).getData().stream()
                .noneMatch(m -> "hello in A".equals(((ChatRoomMessage) m).getContent())));
        second.exitRoom();
    }

    /** The entries of the action sheet on screen. */
    private static List<String> sheet() {
        // Reads the latest dialog as an AlertDialog list and takes each entry's toString.
        android.widget.ListAdapter items = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        List<String> words = new java.util.ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) {
            words.add(items.getItem(i).toString());
        }
        return words;
    }

    /** Taps the entry with this word in the action sheet on screen. */
    static void pick(String word) {
        // Fails the test with the word named when it is absent. After the click the main looper is
        // idled so the work the click posts has run before the test goes on.
        int i = sheet().indexOf(word);
        if (i < 0) {
            throw new AssertionError("no " + word + " in the action sheet");
        }
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, i, i);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first pre-order where a later match replaces an earlier one, so the last matching view
     * is returned, or null.
     */
    private static View lastWithId(View view, int id) {
        View found = view.getId() == id ? view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View inner = lastWithId(((ViewGroup) view).getChildAt(i), id);
                found = inner != null ? inner : found;
            }
        }
        return found;
    }

    /** A visitor looks who is online, then invites a fan into the room from the share menu. */
    @Test
    public void aVisitorSeesWhoIsOnlineAndInvitesAFan() throws Exception {
        ServerState.Account host = account("host");
        ServerState.Account fan = account("fan");
        // fan follows the signed-in user, making fan one of his fans for the share list.
        server.state.followsOf(fan.uid).add(me.uid);
        ServerState.Room room = roomOf(host, 3);
        room.mics.put(-1, host.uid);
        AVRoomActivity screen = enterFromHome(room);
        await(() -> find(screen, HomePartyRoomFragment.class) != null && "host".equals(nickOn(-1)));
        HomePartyFragment container = (HomePartyFragment) find(screen, HomePartyRoomFragment.class).getParentFragment();

        // Tapping the online count opens ListDataDialog. Its two rows are the host and the
        // visitor.
        tap(container.requireView().findViewById(R.id.tv_online_num));
        androidx.fragment.app.DialogFragment online = RoomFunctionsJobTest.dialog(container, "ListDataDialog");
        RecyclerView users = listIn(online.requireView());
        await(() -> users.getAdapter() != null && users.getAdapter().getItemCount() == 2);
        List<?> rows = ((BaseQuickAdapter<?, ?>) users.getAdapter()).getData();
        com.pelridor.xchat_core.room.bean.OnlineChatMember owner = (com.pelridor.xchat_core.room.bean.OnlineChatMember) rows.stream()
                .filter(r -> String.valueOf(host.uid).equals(((com.pelridor.xchat_core.room.bean.OnlineChatMember) r).chatRoomMember.getAccount()))
                .findFirst().get();
        // The host's row is marked both as room owner and as seated.
        assertTrue(owner.isRoomOwer && owner.isOnMic);
        render(online.getDialog().getWindow().getDecorView(), "room_online");
        tap(online.requireView().findViewById(R.id.iv_back));

        // More, then share, then invite friend opens ShareFansActivity, where row 0's invite
        // button is tapped.
        tap(container.requireView().findViewById(R.id.iv_room_operate));
        tap(RoomFunctionsJobTest.dialog(container, "RoomMoreDialog").requireView().findViewById(R.id.tv_share_room));
        tap(RoomFunctionsJobTest.dialog(container, "RoomShareDialog").requireView().findViewById(R.id.tv_invite_friend));
        com.hm.hxz.room.avroom.activity.ShareFansActivity share = RoomFunctionsJobTest.next(screen, com.hm.hxz.room.avroom.activity.ShareFansActivity.class);
        RoomFunctionsJobTest.tapRow(share, R.id.recycler_view, 0, R.id.bu_invite);
        render(share.getWindow().getDecorView(), "share_fans");
        List<?>[] sent = new List<?>[1];
        // Asks the IM SDK for the latest P2P messages with fan, anchored 1 s ahead so the invite
        // just sent falls inside. The callback fills sent[0].
        com.netease.nimlib.sdk.NIMClient.getService(com.netease.nimlib.sdk.msg.MsgService.class)
                .queryMessageListEx(com.netease.nimlib.sdk.msg.MessageBuilder.createEmptyMessage(String.valueOf(fan.uid),
                        com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.P2P, System.currentTimeMillis() + 1000),
                        com.netease.nimlib.sdk.msg.model.QueryDirectionEnum.QUERY_OLD, 10, true)
                .setCallback(new com.netease.nimlib.sdk.RequestCallbackWrapper<List<com.netease.nimlib.sdk.msg.model.IMMessage>>() {
                    @Override
                    public void onResult(int code, List<com.netease.nimlib.sdk.msg.model.IMMessage> result, Throwable e) {
                        sent[0] = result;
                    }
                });
        await(() -> sent[0] != null);
        // Exactly one invite, and it carries the host's room uid.
        assertEquals(1, sent[0].size());
        assertEquals(host.uid, ((com.pelridor.xchat_core.im.custom.bean.nim.ShareFansAttachment)
                ((com.netease.nimlib.sdk.msg.model.IMMessage) sent[0].get(0)).getAttachment()).getRoomUid());
        screen.exitRoom();
    }

    /** The owner's room: seated on the owner's seat; the panel's public-chat switch and clear screen; a tap on a member. */
    @Test
    public void theOwnerUsesTheFunctionPanelAndTapsAMember() throws Exception {
        ServerState.Account ann = account("ann");
        ServerState.Room room = roomOf(me, 3);
        room.online.add(ann.uid);
        // ann sits on seat 3 and the signed-in user owns the room.
        room.mics.put(3, ann.uid);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AVRoomActivity.start(main, me.uid);
        AVRoomActivity screen = openRoom(shadowOf(main).getNextStartedActivity());
        await(() -> Long.valueOf(me.uid).equals(room.mics.get(-1)) && "ann".equals(nickOn(3)));
        assertEquals(Long.valueOf(me.uid), room.mics.get(-1));
        HomePartyRoomFragment stage = find(screen, HomePartyRoomFragment.class);
        render(screen.getWindow().getDecorView(), "room_owner");

        // A message is sent before clearing, so the clear has something to remove.
        IMNetEaseManager.get().sendTextMsg(room.roomId, "before clearing", null);
        tap(button(stage.requireView(), "更多"));
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof RoomFunctionDialog);
        function(panel, "公屏聊天");
        // The switch must reach 1 on both the server and the local room info. After that the panel
        // offers ROOM_PUBLIC_OPEN.
        await(() -> room.publicChatSwitch == 1 && AvRoomDataManager.get().mCurrentRoomInfo.getPublicChatSwitch() == 1);
        assertEquals(1, room.publicChatSwitch);

        // the panel now offers to open the public chat again
        tap(button(stage.requireView(), "更多"));
        List<?> entries = ((BaseQuickAdapter<?, ?>) ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_bottom_function))
                .getAdapter()).getData();
        assertTrue(entries.stream().anyMatch(e -> ((RoomFunctionBean) e).getFunctionType() == RoomFunctionEnum.ROOM_PUBLIC_OPEN));
        // Clear screen empties the IM manager's message store and shows its toast.
        function(ShadowDialog.getLatestDialog(), "清屏");
        await(() -> "清屏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("清屏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(IMNetEaseManager.get().messages.isEmpty());

        // with the public chat closed nobody's message goes out
        tap(button(stage.requireView(), "聊天"));
        ((EditText) stage.requireView().findViewById(R.id.input_edit)).setText("after closing");
        // With public chat switched off, the send is refused with a toast and nothing is stored.
        tap(stage.requireView().findViewById(R.id.input_send));
        assertEquals("公屏消息已经被管理员禁止，请稍候再试", ShadowToast.getTextOfLatestToast());
        assertTrue(IMNetEaseManager.get().messages.isEmpty());

        // the owner taps the member on seat 3 (adapter position 4): the member's actions show
        RecyclerView seats = listIn(stage.requireView().findViewById(R.id.micro_view));
        seats.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        seats.layout(0, 0, 1080, seats.getMeasuredHeight());
        // Comparing with the dialog shown before proves the avatar tap opened a new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(Objects.requireNonNull(seats.findViewHolderForAdapterPosition(4)).itemView.findViewById(R.id.avatar));
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        screen.exitRoom();
    }

    /** What the owner's app sends into the room through the IM, a text and the public chat closed (8/154), reaches a visitor inside; the owner's and an admin's texts bear their marks. */
    @Test
    public void aVisitorInsideReadsTheOwnersTextAndLosesTheInputWhenHeClosesThePublicChat() throws Exception {
        ServerState.Account host = account("host");
        ServerState.Account carol = account("carol");
        ServerState.Account dave = account("dave");
        ServerState.Room room = roomOf(host, 3);
        room.online.addAll(List.of(carol.uid, dave.uid));
        // enterSeated waits until the owner's seat shows a nick.
        AVRoomActivity screen = enterSeated(room);
        View stage = find(screen, HomePartyRoomFragment.class).requireView();
        String chatRoom = String.valueOf(room.roomId);
        // opt 1 makes carol an admin. The test waits until the room knows it, so her text gets the
        // admin mark.
        call(host, "/room/manager/set", "roomId", chatRoom, "targetUid", String.valueOf(carol.uid), "opt", "1");
        await(() -> AvRoomDataManager.get().isRoomAdmin(carol.uid));
        sendAs(host, ChatRoomMessageBuilder.createChatRoomTextMessage(chatRoom, "hello from host"));
        sendAs(carol, ChatRoomMessageBuilder.createChatRoomTextMessage(chatRoom, "hello from carol"));
        sendAs(dave, ChatRoomMessageBuilder.createChatRoomTextMessage(chatRoom, "hello from dave"));
        MessageView messages = stage.findViewById(R.id.message_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) Objects.requireNonNull(listIn(messages)).getAdapter();
        // dave's text is sent last, so waiting for it covers the other two.
        await(() -> adapter.getData().stream().anyMatch(m -> "hello from dave".equals(((ChatRoomMessage) m).getContent())));
        assertEquals("host", adapter.getData().stream().map(m -> (ChatRoomMessage) m).filter(m -> "hello from host".equals(m.getContent()))
                .findFirst().orElseThrow().getImChatRoomMember().getNick());
        assertEquals(List.of(R.drawable.hxz_ower_room_show), marksOn(messages, "hello from host"));
        assertEquals(List.of(R.drawable.hxz_admin_room_show), marksOn(messages, "hello from carol"));
        assertEquals(List.of(), marksOn(messages, "hello from dave"));

        // The server closes public chat first. Then the host's client sends the custom attachment
        // that the test's doc comment names, and the visitor's chat button must become disabled.
        call(host, "/room/msgFilter", "roomId", chatRoom, "type", "1");
        RoomQueueMsgAttachment closed = new RoomQueueMsgAttachment(8, 154);
        closed.setUid(String.valueOf(host.uid));
        sendAs(host, ChatRoomMessageBuilder.createChatRoomCustomMessage(chatRoom, closed::toJson));
        View input = button(stage, "聊天");
        await(() -> !input.isEnabled());
        assertFalse(input.isEnabled());
        screen.exitRoom();
    }

    /** The role marks (owner, admin) that the chat's row of this text shows. */
    private static List<Integer> marksOn(MessageView messages, String content) {
        // The row's text is cast to Spanned. Of its ImageSpans, only the owner and admin marks are
        // kept, in text order, identified by the resource each drawable was made from.
        android.text.Spanned text = (android.text.Spanned) chatText(messages, m -> content.equals(m.getContent()));
        return java.util.Arrays.stream(text.getSpans(0, text.length(), android.text.style.ImageSpan.class))
                .map(span -> shadowOf(span.getDrawable()).getCreatedFromResId())
                .filter(id -> id == R.drawable.hxz_ower_room_show || id == R.drawable.hxz_admin_room_show)
                .collect(Collectors.toList());
    }

    /** The text of the chat's row of the first message that matches, bound as the chat binds it. */
    static CharSequence chatText(MessageView messages, java.util.function.Predicate<ChatRoomMessage> which) {
        // A fresh view holder is created and bound outside layout, so the text comes out the same
        // way whether or not the row is on screen.
        RecyclerView list = Objects.requireNonNull(listIn(messages));
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<ChatRoomMessage, com.chad.library.adapter.base.viewholder.BaseViewHolder> adapter =
                (BaseQuickAdapter<ChatRoomMessage, com.chad.library.adapter.base.viewholder.BaseViewHolder>) list.getAdapter();
        int position = java.util.stream.IntStream.range(0, adapter.getData().size()).filter(i -> which.test(adapter.getData().get(i))).findFirst().orElse(-1);
        com.chad.library.adapter.base.viewholder.BaseViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        return row.<TextView>getView(R.id.tv_content).getText();
    }

    /** Enters the room from the home list with its owner on the owner's seat, once the seat shows him. */
    private static AVRoomActivity enterSeated(ServerState.Room room) throws InterruptedException {
        // The owner's uid is the room's uid here, so he is placed on seat -1.
        room.mics.put(-1, room.uid);
        AVRoomActivity screen = enterFromHome(room);
        await(() -> find(screen, HomePartyRoomFragment.class) != null && nickOn(-1) != null);
        return screen;
    }

    /** The message, as that user's app sends it into the room through the IM. */
    private static void sendAs(ServerState.Account user, com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage message) {
        // The message is sent as the given user's account. false marks it as a first send rather
        // than a resend.
        message.setFromAccount(String.valueOf(user.uid));
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false);
    }

    /** A visitor the owner kicks leaves the room; back in, black-listed, he leaves it again. */
    @Test
    public void aKickedOrBlackListedVisitorLeavesTheRoom() throws Exception {
        ServerState.Account host = account("host");
        ServerState.Room room = roomOf(host, 3);
        AVRoomActivity screen = enterSeated(room);
        // A kick must finish the screen and clear the current room info.
        call(host, "/room/kick", "roomId", String.valueOf(room.roomId), "targetUid", String.valueOf(me.uid));
        await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertNull(AvRoomDataManager.get().mCurrentRoomInfo);

        // Entering again works after the kick. A black-list (opt 1) then makes the user leave a
        // second time.
        AVRoomActivity again = enterSeated(room);
        call(host, "/room/black/set", "roomId", String.valueOf(room.roomId), "targetUid", String.valueOf(me.uid), "opt", "1");
        await(again::isFinishing);
        assertTrue(again.isFinishing());
        assertNull(AvRoomDataManager.get().mCurrentRoomInfo);
    }

    /** The owner taps visitors in the online list: his menu opens one's card, makes him admin and not, kicks him, black-lists another; both leave. */
    @Test
    public void theOwnerOpensACardKicksAndBlackListsFromTheOnlineList() throws Exception {
        ServerState.Account ann = account("ann");
        ServerState.Account bob = account("bob");
        ServerState.Room room = roomOf(me, 3);
        room.online.addAll(List.of(ann.uid, bob.uid));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AVRoomActivity.start(main, me.uid);
        AVRoomActivity screen = openRoom(shadowOf(main).getNextStartedActivity());
        await(() -> find(screen, HomePartyRoomFragment.class) != null && Long.valueOf(me.uid).equals(room.mics.get(-1)));
        HomePartyRoomFragment stage = find(screen, HomePartyRoomFragment.class);
        HomePartyFragment container = (HomePartyFragment) stage.getParentFragment();

        // Each action reopens the online list through tapOnline, because a menu pick closes it.
        tapOnline(container, ann);
        pick("查看资料");
        RoomFunctionsJobTest.dialog(stage, "UserDataDialog").dismiss();
        tapOnline(container, ann);
        pick("设为管理员");
        // Making ann admin and then removing her must each reach local state; the server's admin
        // list ends empty.
        await(() -> AvRoomDataManager.get().isRoomAdmin(ann.uid));
        tapOnline(container, ann);
        pick("移除管理员");
        await(() -> !AvRoomDataManager.get().isRoomAdmin(ann.uid));
        assertTrue(room.admins.isEmpty() && !AvRoomDataManager.get().isRoomAdmin(ann.uid));
        tapOnline(container, ann);
        pick("踢出房间");
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        tapOnline(container, bob);
        pick("拉黑");
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !room.online.contains(ann.uid) && !room.online.contains(bob.uid));
        assertTrue(!room.online.contains(ann.uid) && !room.online.contains(bob.uid) && room.black.contains(bob.uid));
        screen.exitRoom();
    }

    /** A visitor whom the owner makes admin while inside manages another; muted while inside, he can't chat until unmuted. */
    @Test
    public void aVisitorMadeAdminInsideManagesOthersAndMutedCantChat() throws Exception {
        ServerState.Account host = account("host");
        ServerState.Account dan = account("dan");
        ServerState.Room room = roomOf(host, 3);
        room.online.add(dan.uid);
        AVRoomActivity screen = enterSeated(room);
        HomePartyRoomFragment stage = find(screen, HomePartyRoomFragment.class);
        HomePartyFragment container = (HomePartyFragment) stage.getParentFragment();
        String roomId = String.valueOf(room.roomId);
        // The host makes the signed-in user an admin. isRoomAdmin() with no argument checks the
        // local user.
        call(host, "/room/manager/set", "roomId", roomId, "targetUid", String.valueOf(me.uid), "opt", "1");
        await(() -> AvRoomDataManager.get().isRoomAdmin());

        tapOnline(container, dan);
        List<String> words = sheet();
        // An admin's menu on a visitor offers mute, kick and black-list, but neither admin entry.
        assertTrue(words.containsAll(List.of("禁言", "踢出房间", "拉黑")) && !words.contains("设为管理员") && !words.contains("移除管理员"));
        ShadowDialog.getLatestDialog().dismiss();
        tap(container.requireView().findViewById(R.id.tv_online_num));
        androidx.fragment.app.DialogFragment online = RoomFunctionsJobTest.dialog(container, "ListDataDialog");
        RecyclerView users = listIn(online.requireView());
        // Polls until the online list marks the signed-in user as admin.
        BooleanSupplier marked = () -> users.getAdapter() != null && ((BaseQuickAdapter<?, ?>) users.getAdapter()).getData().stream()
                .map(r -> (com.pelridor.xchat_core.room.bean.OnlineChatMember) r)
                .anyMatch(r -> r.isAdmin && String.valueOf(me.uid).equals(r.chatRoomMember.getAccount()));
        await(marked);
        assertTrue(marked.getAsBoolean());
        tap(online.requireView().findViewById(R.id.iv_back));

        View input = stage.requireView().findViewById(R.id.input_layout);
        // The same forbiddenWords call is made twice. The first mutes the user and the second
        // unmutes him, and each await waits for the opposite state.
        call(host, "/room/forbiddenWords", "roomId", roomId, "account", String.valueOf(me.uid));
        await(() -> AvRoomDataManager.get().isForbiddenWords(String.valueOf(me.uid), false));
        tap(button(stage.requireView(), "聊天"));
        // While muted, the chat tap shows the toast and keeps the input hidden. After unmuting,
        // the same tap shows the input.
        assertEquals("你已被禁言", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, input.getVisibility());
        call(host, "/room/forbiddenWords", "roomId", roomId, "account", String.valueOf(me.uid));
        await(() -> !AvRoomDataManager.get().isForbiddenWords(String.valueOf(me.uid), false));
        tap(button(stage.requireView(), "聊天"));
        assertEquals(View.VISIBLE, input.getVisibility());
        screen.exitRoom();
    }

    /** Taps the user's row in the room's online list, and waits for what the tap opens. */
    private static void tapOnline(HomePartyFragment container, ServerState.Account user) throws InterruptedException {
        // Opens the online list and waits until the user's account shows in its rows; the lambda
        // stores that row's index.
        tap(container.requireView().findViewById(R.id.tv_online_num));
        RecyclerView users = listIn(RoomFunctionsJobTest.dialog(container, "ListDataDialog").requireView());
        int[] row = {-1};
        await(() -> users.getAdapter() != null && (row[0] = ((BaseQuickAdapter<?, ?>) users.getAdapter()).getData().stream()
                .map(r -> ((com.pelridor.xchat_core.room.bean.OnlineChatMember) r).chatRoomMember.getAccount())
                .collect(Collectors.toList()).indexOf(String.valueOf(user.uid))) >= 0);
        // measure(0, 0) means unspecified size. Laying out then creates the row needed for the
        // tap.
        users.measure(0, 0);
        users.layout(0, 0, 1080, 1920);
        Dialog before = ShadowDialog.getLatestDialog();
        tap(Objects.requireNonNull(users.findViewHolderForAdapterPosition(row[0])).itemView);
        // Waits until the tap has opened a new dialog, either the action sheet or the card.
        await(() -> ShadowDialog.getLatestDialog() != before);
    }

    /** Taps the panel's entry with this title (as the panel's list hands a tap on: to the panel). */
    private static void function(Dialog panel, String title) {
        // The panel itself is the list's item-click listener, so the click is handed to it
        // directly. The looper is then idled. Fails when no entry has exactly this title.
        RecyclerView list = panel.findViewById(R.id.rv_bottom_function);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        List<?> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (title.equals(((RoomFunctionBean) data.get(i)).getTitle())) {
                ((com.chad.library.adapter.base.listener.OnItemClickListener) panel).onItemClick(adapter, list, i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no entry " + title + " in the function panel");
    }
}
