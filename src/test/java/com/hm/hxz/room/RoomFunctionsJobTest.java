/*
 * Drives the voice room screen end to end under Robolectric, against the ServerState that the
 * tests set up. Each test seeds accounts, a room, seats, gifts or friend applies in that state and
 * enters the room through MainActivity. It then taps views as a user would and waits until the
 * server state and the screen agree. Entering waits for the nested stage fragment and the room
 * manager's room info, which the later lookups of fragments, panels, dialogs and list rows rely
 * on. RecyclerViews are measured and laid out by hand so their rows exist to be tapped or read.
 * The singletons AvRoomDataManager and RtcEngineManager are read directly, so their state spans
 * the steps of a test.
 */
package com.hm.hxz.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.SignedInTest;
import com.hm.hxz.room.avroom.activity.RoomInviteActivity;
import com.hm.hxz.room.avroom.activity.RoomManagerListActivity;
import com.hm.hxz.room.avroom.activity.RoomPlayTipActivity;
import com.hm.hxz.room.avroom.activity.RoomSettingActivity;
import com.hm.hxz.room.avroom.fragment.HomePartyFragment;
import com.hm.hxz.room.avroom.fragment.HomePartyRoomFragment;
import com.hm.hxz.room.avroom.widget.dialog.RoomFunctionDialog;
import com.hm.hxz.ui.MainActivity;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomFunctionBean;
import com.pelridor.xchat_core.utils.LiveEventBusUtils;

import java.util.List;
import java.util.Objects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.ServerState;

/** The voice room's functions, tried from the room as its owner and as a visitor. */
@RunWith(RobolectricTestRunner.class)
public class RoomFunctionsJobTest extends SignedInTest {

    /** Enters the room of owner (a room the server holds), as a user who taps it in a list. */
    static AVRoomActivity enter(ServerState.Room room) throws InterruptedException {
        // MainActivity is built and set up first because AVRoomActivity.start needs a context to
        // launch from; Robolectric records the start instead of opening the room, so the intent is
        // read back from the shadow on the next line.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AVRoomActivity.start(main, room.uid);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // openRoom, from the base class, turns the recorded intent into the running room screen.
        AVRoomActivity screen = openRoom(intent);
        // Entering finishes only when the stage fragment has a view and the room manager holds the
        // current room info; the tests read both at once, so returning earlier would hand them a
        // null stage or missing room data.
        await(() -> stage(screen) != null && AvRoomDataManager.get().mCurrentRoomInfo != null);
        return screen;
    }

    /**
     * Returns the first HomePartyFragment among the activity's top-level fragments, or null while
     * the room has not attached it yet, which lets enter's wait keep polling through stage.
     */
    static HomePartyFragment container(AVRoomActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomePartyFragment) {
                return (HomePartyFragment) f;
            }
        }
        return null;
    }

    /**
     * Looks one level deeper, in the container's child fragment manager; null means either level
     * is not there yet.
     */
    static HomePartyRoomFragment stage(AVRoomActivity screen) {
        HomePartyFragment c = container(screen);
        if (c == null) {
            return null;
        }
        for (Fragment f : c.getChildFragmentManager().getFragments()) {
            // A match without a view is skipped, so callers that call requireView on the result
            // always get a fragment whose view exists.
            if (f instanceof HomePartyRoomFragment && f.getView() != null) {
                return (HomePartyRoomFragment) f;
            }
        }
        return null;
    }

    /** Opens the room's function panel (as the room's own more-button event does) and taps the entry. */
    static void function(String title) {
        // The panel is opened through the same event bus message the room's more button sends;
        // idling the main looper delivers the posted event and shows the dialog before the latest
        // dialog is read.
        LiveEventBusUtils.sendRoomShowMoreOperateDialog();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog panel = ShadowDialog.getLatestDialog();
        // ShadowDialog reports only the most recently shown dialog, so any dialog shown after the
        // panel makes this check fail.
        assertTrue(panel instanceof RoomFunctionDialog);
        RecyclerView list = panel.findViewById(R.id.rv_bottom_function);
        // Entries are matched on the adapter's data, not on the views: each item is cast to
        // RoomFunctionBean and its title compared exactly, and the index found is then the adapter
        // position to tap.
        List<?> data = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (title.equals(((RoomFunctionBean) data.get(i)).getTitle())) {
                // Without a measure and layout pass the RecyclerView has bound no view holders and
                // findViewHolderForAdapterPosition returns null; width is exactly 1080 and height
                // at most 1920, so an entry laid out beyond that height has no holder and
                // requireNonNull throws.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
                list.layout(0, 0, 1080, list.getMeasuredHeight());
                tap(Objects.requireNonNull(list.findViewHolderForAdapterPosition(i)).itemView);
                return;
            }
        }
        // A title not among the entries fails the test here rather than leaving the panel open and
        // doing nothing.
        throw new AssertionError("no entry " + title + " in the function panel");
    }


    /** The screen that from started, as the user sees it next. */
    static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> cls) throws InterruptedException {
        // A one-slot array lets the polling lambda keep the intent it found, since a local
        // captured by a lambda must be effectively final.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so the
        // value is stored inside the condition; calling it again would yield the next start or
        // null.
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        // The started intent must name exactly cls as its component class, so a subclass or any
        // other screen fails here.
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        // The screen is built from the started intent so its extras reach it, and setup takes it
        // through create, start and resume before it is returned.
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    /** Taps a row of a screen's list, or the view of that id in it. */
    static void tapRow(android.app.Activity screen, int listId, int position, int viewId) throws InterruptedException {
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(listId);
        // Waits until the adapter exists and holds more than position items: row 0 needs at least
        // one item, row 1 at least two.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // measure(0, 0) passes UNSPECIFIED specs; the forced layout to 1080 by 1920 then binds
        // holders for the rows that fit, and a row outside that area gives a null holder and an
        // exception on the next line.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // A viewId of 0 taps the whole row; any other id taps that child of the row, such as its
        // remove button.
        tap(viewId == 0 ? row : row.findViewById(viewId));
    }

    /** The dialog of that class the host shows (the app's dialogs drop their tags). */
    static <T extends DialogFragment> T dialog(Fragment host, String name) throws InterruptedException {
        // Dialogs are matched by simple class name; when several fragments match, the last one in
        // the manager's list wins because the loop keeps overwriting found.
        Fragment[] found = new Fragment[1];
        await(() -> {
            // Each poll first advances the main looper by 100 ms, so pending fragment transactions
            // commit and delayed shows run before the child fragments are scanned.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                if (f.getClass().getSimpleName().equals(name)) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        // If the wait ends without a match, this fails with the class name as its message.
        assertNotNull(name, found[0]);
        // The cast is unchecked, so a T that does not fit the found fragment fails only where the
        // caller uses it as T.
        @SuppressWarnings("unchecked")
        T d = (T) found[0];
        return d;
    }

    /**
     * The owner starts a one-minute countdown from the function panel; the server switch, the
     * client's room manager and the stage's countdown view must all agree.
     */
    @Test
    public void theOwnerStartsACountdownThatTheRoomShows() throws Exception {
        // The room belongs to the signed-in user, so the panel offers the owner's entries.
        ServerState.Room room = room(me, 3);
        AVRoomActivity screen = enter(room);
        HomePartyFragment container = container(screen);
        function("开启倒计时");
        DialogFragment pick = dialog(container, "CountDownSelectDialog");
        // Confirming without touching the picker sends its default choice; the checks below expect
        // that to be one minute.
        tap(pick.requireView().findViewById(R.id.tv_confirm));
        // Both sides must agree before going on: the server's switch is 1 and the client's room
        // manager reports the countdown open.
        await(() -> room.countDownSwitch == 1 && AvRoomDataManager.get().isCountDownOpen());
        // Remaining seconds come from the wall clock against the server's end time in
        // milliseconds; with a one-minute countdown the value must lie in (50, 60], so up to ten
        // seconds of test time are tolerated: an end 57 400 ms away gives 57.
        long left = (room.countDownEnd - System.currentTimeMillis()) / 1000;
        assertTrue("the server counts one minute down, left " + left, left > 50 && left <= 60);
        View shown = stage(screen).requireView().findViewById(R.id.ll_count_down);
        await(() -> shown.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, shown.getVisibility());
        // Advancing the looper by two seconds lets the countdown's ticks rewrite the time text
        // before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        TextView time = stage(screen).requireView().findViewById(R.id.tv_count_down);
        // The pattern needs a 0 just before the colon and two seconds digits from 00 to 59 at the
        // end, with anything before: 00:58 and 0:07 match, 1:30 does not.
        await(() -> time.getText().toString().matches(".*0?0:[0-5][0-9]"));
        assertTrue(time.getText().toString(), time.getText().toString().matches(".*0?0:[0-5][0-9]"));
    }

    /**
     * As owner, the settings screen changes the title, password and play rules, adds and removes
     * an admin, empties the black and muted lists and opens the recommend-seat screen, each change
     * checked on the server.
     */
    @Test
    public void theOwnerKeepsTheRoomFromItsSettings() throws Exception {
        ServerState.Account guest = account("guest");
        ServerState.Account bad = account("bad");
        ServerState.Account loud = account("loud");
        ServerState.Room room = room(me, 3);
        room.black.add(bad.uid);
        room.muted.add(loud.uid);
        AVRoomActivity screen = enter(room);
        // guest is the only other user put online, so the admin picker below is expected to list
        // it in row 0, as the admins check confirms.
        room.online.add(guest.uid);

        function("房间设置");
        RoomSettingActivity settings = next(screen, RoomSettingActivity.class);
        // render saves a picture of the settings screen under the given name, after the screen is
        // built and before any field changes.
        render(settings.getWindow().getDecorView(), "room_settings");
        ((android.widget.EditText) settings.findViewById(R.id.et_room_title)).setText("new title");
        ((android.widget.EditText) settings.findViewById(R.id.et_room_pwd)).setText("1234");

        // the play rules the room's visitors read
        tap(settings.findViewById(R.id.tv_play_tip));
        RoomPlayTipActivity tip = next(settings, RoomPlayTipActivity.class);
        ((android.widget.EditText) tip.findViewById(R.id.et_play_info)).setText("sing one song each");
        tap(tip.findViewById(R.id.tv_save));
        // The rules are saved as soon as the tip screen's button is tapped, before the settings
        // themselves are saved.
        await(() -> "sing one song each".equals(room.playInfo));
        assertEquals("sing one song each", room.playInfo);

        // admins: one picked among the online users, then taken off again
        tap(settings.findViewById(R.id.tv_manager));
        RoomManagerListActivity admins = next(settings, RoomManagerListActivity.class);
        tap(admins.findViewById(R.id.tv_add));
        // The add button starts the picker for a result; Robolectric does not run it, so the
        // picker is built from the recorded intent, its first row tapped, and its result handed
        // back to the admin list by hand.
        Intent pick = shadowOf(admins).getNextStartedActivityForResult().intent;
        RoomInviteActivity invite = Robolectric.buildActivity(RoomInviteActivity.class, pick).setup().get();
        tapRow(invite, R.id.recycler_view, 0, 0);
        // Tapping a row must finish the picker, and the result code and intent read next come from
        // that.
        assertTrue(invite.isFinishing());
        shadowOf(admins).receiveResult(pick, shadowOf(invite).getResultCode(), shadowOf(invite).getResultIntent());
        await(() -> room.admins.contains(guest.uid));
        assertTrue(room.admins.contains(guest.uid));
        // After the add, guest is the list's only row, so row 0's remove button takes it off
        // again.
        tapRow(admins, R.id.recycler_view, 0, R.id.remove_opration);
        await(() -> room.admins.isEmpty());
        assertTrue(room.admins.isEmpty());

        // the black list and the muted list, each entry removed
        tap(settings.findViewById(R.id.tv_black_list));
        // next checks only the class, so which list this screen shows depends on the button
        // tapped: here the black list, holding only bad.
        RoomManagerListActivity black = next(settings, RoomManagerListActivity.class);
        // bad is the black list's only entry, so row 0's remove button empties it; loud is handled
        // the same way on the muted list.
        tapRow(black, R.id.recycler_view, 0, R.id.remove_opration);
        await(() -> room.black.isEmpty());
        assertTrue(room.black.isEmpty());
        tap(settings.findViewById(R.id.tv_muted_list));
        RoomManagerListActivity muted = next(settings, RoomManagerListActivity.class);
        tapRow(muted, R.id.recycler_view, 0, R.id.remove_opration);
        await(() -> room.muted.isEmpty());
        assertTrue(room.muted.isEmpty());

        tap(settings.findViewById(R.id.tv_recommend_seat));
        // The recommend-seat screen is only checked to open; nothing is set on it.
        next(settings, com.hm.hxz.room.avroom.activity.RecommendSeatSetActivity.class);

        tap(settings.findViewById(R.id.tv_save));
        // Saving must both reach the server with the new title and finish the settings screen.
        await(() -> "new title".equals(room.title) && settings.isFinishing());
        assertEquals("new title", room.title);
        assertEquals("1234", room.roomPwd);
        assertTrue(settings.isFinishing());
    }
    /**
     * As a visitor in host's room, the user sees both banner strips with pictures, opens the star
     * wish from one, follows a big-gift notice into another room, and after a minute is asked to
     * follow the owner.
     */
    @Test
    public void aVisitorIsAskedToFollowTheOwnerAndSeesTheRoomsBannersAndNotices() throws Exception {
        ServerState.Account host = account("host");
        ServerState.Room room = room(host, 3);
        AVRoomActivity screen = enter(room);
        HomePartyRoomFragment stage = stage(screen);

        // the banners the server lists for this user: first pay, lucky stars, star wish, the web page
        com.hm.hxz.room.avroom.widget.RoomBannerView banners = stage.requireView().findViewById(R.id.action_dialog_view);
        // Each BannerViewPager holds its ViewPager as its first child; the casts below rely on
        // that layout.
        com.zhpan.bannerview.BannerViewPager<?> first = banners.findViewById(R.id.banner_view1);
        com.zhpan.bannerview.BannerViewPager<?> second = banners.findViewById(R.id.banner_view2);
        androidx.viewpager.widget.ViewPager pages1 = (androidx.viewpager.widget.ViewPager) first.getChildAt(0);
        androidx.viewpager.widget.ViewPager pages2 = (androidx.viewpager.widget.ViewPager) second.getChildAt(0);
        await(() -> pages1.getAdapter() != null && pages1.getAdapter().getCount() > 1 && pages2.getAdapter().getCount() > 1);
        assertTrue(pages1.getAdapter().getCount() > 1);
        assertTrue(pages2.getAdapter().getCount() > 1);
        // each tile shows its picture, and a tap on one opens its game: the second strip's first, the star wish
        await(() -> pictured(pages1) && pictured(pages2));
        assertTrue(pictured(pages1) && pictured(pages2));
        // The chosen page is the first child whose left edge divided by the pager width is even:
        // with a width of 1080, left 0 gives 0 and is taken, left 1080 gives 1 and is skipped,
        // left 2160 gives 2.
        tap(java.util.stream.IntStream.range(0, pages2.getChildCount()).mapToObj(pages2::getChildAt)
                .filter(page -> page.getLeft() / pages2.getWidth() % 2 == 0).findFirst().get());
        // The wish dialog is added to the stage's own child fragments under the tag
        // WishMainDialog.
        assertNotNull(stage.getChildFragmentManager().findFragmentByTag("WishMainDialog"));

        // a big gift in another room is announced to every room: the notice bar tells of it, and its button,
        // tapped as the notice comes in (it scrolls by within seconds), goes there
        ServerState.Account rich = account("rich");
        ServerState.Account star = account("star");
        ServerState.Room richRoom = room(rich, 3);
        // The first gift with an effect is chosen, and rich gets exactly its gold price so that
        // the single send can be paid.
        ServerState.Gift car = server.state.gifts.values().stream().filter(g -> g.hasEffect).findFirst().get();
        rich.gold = car.goldPrice;
        call(rich, "/gift/sendV4", "giftId", String.valueOf(car.giftId), "targetUid", String.valueOf(star.uid),
                "roomUid", String.valueOf(rich.uid));
        View bar = stage.requireView().findViewById(R.id.room_notice_view);
        // Tasks run one at a time, at most 1000, until the notice bar has its content view;
        // stepping stops as soon as the notice appears, before it can scroll by and be removed.
        for (int i = 0; i < 1000 && bar.findViewById(R.id.tv_content) == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
        // The notice names sender, target and gift, with a count of 1 for the single send.
        assertEquals("rich 送给 star【" + car.giftName + "】x1", ((TextView) bar.findViewById(R.id.tv_content)).getText().toString());
        bar.findViewById(R.id.tv_click).performClick();
        // The button opens the other room: the started intent carries richRoom's uid as the
        // ROOM_UID extra, read as 0 when absent.
        assertEquals(richRoom.uid, shadowOf(screen).getNextStartedActivity().getLongExtra("ROOM_UID", 0));

        // after a minute in the room, a visitor who doesn't follow the owner is asked to
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        // The follow prompt is a child of the container fragment, not of the stage.
        DialogFragment guide = dialog(container(screen), "RoomGuideAttentionDialog");
        tap(guide.requireView().findViewById(R.id.iv_attend));
        // Tapping follow must add host to the user's follows on the server.
        await(() -> server.state.followsOf(me.uid).contains(host.uid));
        assertTrue(server.state.followsOf(me.uid).contains(host.uid));
    }

    /**
     * The owner picks two seated users for a PK; a gift sent from the PK board scores for ann, and
     * after the PK's time runs out the board shows her as winner.
     */
    @Test
    public void theOwnerStartsAPkBetweenTwoSeatedUsers() throws Exception {
        ServerState.Account ann = account("ann");
        ServerState.Account bob = account("bob");
        ServerState.Room room = room(me, 3);
        room.online.add(ann.uid);
        room.online.add(bob.uid);
        // Seats 0 and 1 hold ann and bob before entry, so the room comes up with both seated.
        room.mics.put(0, ann.uid);
        room.mics.put(1, bob.uid);
        AVRoomActivity screen = enter(room);
        // Waits until seat 1's member info is loaded; before that the PK settings could list the
        // seat without its user.
        await(() -> AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(1) != null
                && AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(1).mChatRoomMember != null);
        function("PK");
        DialogFragment setting = dialog(container(screen), "MultiplePKSettingDialog");
        RecyclerView seats = setting.requireView().findViewById(R.id.rv_mic);
        // Same layout pass as in function, so the seat rows have holders to tap.
        seats.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        seats.layout(0, 0, 1080, seats.getMeasuredHeight());
        // seat 0 and seat 1 are the rows after the owner's header
        tap(seats.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_avatar));
        tap(seats.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_avatar));
        tap(setting.requireView().findViewById(R.id.iv_pk_submit));
        // Waits for the server to record a PK for this room; the next line takes the first such
        // PK.
        await(() -> server.state.pks.values().stream().anyMatch(pk -> pk.roomId == room.roomId));
        ServerState.Pk pk = server.state.pks.values().stream().filter(p -> p.roomId == room.roomId).findFirst().get();
        // The PK's accounts must be ann then bob, the same order the avatars were tapped in.
        assertEquals(java.util.List.of(ann.uid, bob.uid), pk.accounts);
        // The PK runs 60 seconds, the duration the settings submit when left unchanged.
        assertEquals(60, pk.expireSeconds);

        // a gift to ann from the board scores its gold there (the server tells the room to refresh the board)
        me.gold = 10_000;
        com.hm.hxz.room.pk.MultiplePKView board = stage(screen).requireView().findViewById(R.id.multiple_pk_view);
        RecyclerView rows = board.findViewById(R.id.rv_user_max);
        // The board lists exactly two rows once the server's PK reaches the room.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        tap(row(rows, 0).findViewById(R.id.iv_vote));
        // The vote button opens the gift dialog as the latest dialog, and its send button pays for
        // ann from the 10 000 gold just given.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_send));
        // The wait needs the server's count for ann above zero and row 0's score text equal to
        // that count, so both the vote and the board refresh have happened.
        await(() -> pk.votes.get(ann.uid) > 0 && String.valueOf(pk.votes.get(ann.uid)).equals(
                ((TextView) row(rows, 0).findViewById(R.id.tv_scope)).getText().toString()));
        assertEquals(String.valueOf(pk.votes.get(ann.uid)), ((TextView) row(rows, 0).findViewById(R.id.tv_scope)).getText().toString());
        assertEquals("0", ((TextView) row(rows, 1).findViewById(R.id.tv_scope)).getText().toString());

        // time is up: the server sends the result, the board names ann the winner
        synchronized (server.state) {
            pk.createTime -= pk.expireSeconds * 1000;
        }
        View winner = board.findViewById(R.id.rl_win);
        // The win overlay only shows once the server's result reaches the room, which is also when
        // pk.over is set.
        await(() -> winner.getVisibility() == View.VISIBLE);
        assertEquals("ann", ((TextView) board.findViewById(R.id.tv_win_nick)).getText().toString());
        assertTrue(pk.over);
        // render saves a picture of the board with its result shown.
        render(board, "room-pk-result");
    }

    /** The list's row at position, laid out as on screen. */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return Objects.requireNonNull(list.findViewHolderForAdapterPosition(position)).itemView;
    }

    /** The seats' charm reads what each got in the room on entry (bob 200, carol 30, the owner 10), and moves after another user's gift. */
    @Test
    public void theSeatsShowTheirCharmOnEntryAndAfterAnotherUsersGift() throws Exception {
        ServerState.Account host = account("host");
        ServerState.Account bob = account("bob");
        ServerState.Account carol = account("carol");
        ServerState.Account ann = account("ann");
        ServerState.Room room = room(host, 3);
        room.online.addAll(List.of(host.uid, bob.uid, carol.uid, ann.uid));
        // Position -1 is the owner's seat, 0 and 1 the two others; charms reads them in that
        // order.
        room.mics.put(-1, host.uid);
        room.mics.put(0, bob.uid);
        room.mics.put(1, carol.uid);
        // Each seeded gift gets this room's owner uid as roomUid, so it counts toward charm in
        // this room: bob 200, carol 30, host 10.
        gift(ann, bob, 200).roomUid = host.uid;
        gift(ann, carol, 30).roomUid = host.uid;
        gift(bob, host, 10).roomUid = host.uid;
        AVRoomActivity screen = enter(room);
        // The seat list is the first child of micro_view, and its rows 0, 1 and 2 are host, bob
        // and carol, which is why the expected list reads 10, 200, 30.
        RecyclerView seats = (RecyclerView) ((android.view.ViewGroup) stage(screen).requireView().findViewById(R.id.micro_view)).getChildAt(0);
        await(() -> List.of("10", "200", "30").equals(charms(seats)));
        assertEquals(List.of("10", "200", "30"), charms(seats));
        render(screen.getWindow().getDecorView(), "roommsg-charm");

        // The first gift whose giftType is 2 is sent once to bob, paid with exactly its gold
        // price.
        ServerState.Gift rose = server.state.gifts.values().stream().filter(g -> g.giftType == 2).findFirst().get();
        ann.gold = rose.goldPrice;
        call(ann, "/gift/sendV4", "giftId", String.valueOf(rose.giftId), "targetUids", String.valueOf(bob.uid),
                "roomUid", String.valueOf(host.uid), "giftNum", "1");
        // Only bob's figure moves, by one gift's gold price: a price of 20 would turn 200 into
        // 220.
        List<String> moved = List.of("10", String.valueOf(200 + rose.goldPrice), "30");
        await(() -> moved.equals(charms(seats)));
        assertEquals(moved, charms(seats));

        // the owner clears the room's charm: the seats go to 0 and the chat tells who cleared it
        call(host, "/room/charm/reset", "roomId", String.valueOf(room.roomId));
        await(() -> List.of("0", "0", "0").equals(charms(seats)));
        assertEquals(List.of("0", "0", "0"), charms(seats));
        com.hm.hxz.room.avroom.widget.MessageView chat = stage(screen).requireView().findViewById(R.id.message_view);
        java.util.function.Predicate<com.pelridor.xchat_core.bean.ChatRoomMessage> notice =
                m -> m.getAttachment() instanceof com.pelridor.xchat_core.im.custom.bean.RoomCharmClearAttachment;
        // The chat's list is found through AVRoomJobTest.listIn, and its adapter data is scanned
        // for a message carrying a RoomCharmClearAttachment.
        await(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) AVRoomJobTest.listIn(chat).getAdapter()).getData().stream()
                .anyMatch(m -> notice.test((com.pelridor.xchat_core.bean.ChatRoomMessage) m)));
        // The chat line names the owner who cleared the charm.
        assertEquals("host清空了房间魅力值", AVRoomJobTest.chatText(chat, notice).toString());
    }

    /** The owner turns the charm on (what bob and carol got shows at once), clears bob's from his seat, then the room's from the panel, and turns it off. */
    @Test
    public void theOwnerTurnsTheCharmOnAndClearsASeatsAndTheRooms() throws Exception {
        ServerState.Account bob = account("bob");
        ServerState.Account carol = account("carol");
        ServerState.Room room = room(me, 3);
        // Charm starts off, so the first tap on the charm entry below turns it on.
        room.charmSwitch = 0;
        room.online.addAll(List.of(bob.uid, carol.uid));
        room.mics.put(0, bob.uid);
        room.mics.put(1, carol.uid);
        gift(carol, bob, 200).roomUid = me.uid;
        gift(bob, carol, 30).roomUid = me.uid;
        AVRoomActivity screen = enter(room);
        RecyclerView seats = (RecyclerView) ((android.view.ViewGroup) stage(screen).requireView().findViewById(R.id.micro_view)).getChildAt(0);
        function("魅力值");
        // The owner's figure is 0 because no seeded gift went to me; bob and carol show 200 and 30
        // as soon as charm is on.
        await(() -> List.of("0", "200", "30").equals(charms(seats)));
        assertEquals(List.of("0", "200", "30"), charms(seats));

        // Row 1 is bob's seat; tapping its avatar opens the seat's menu, and AVRoomJobTest.pick
        // chooses the clear entry from it.
        tap(row(seats, 1).findViewById(R.id.avatar));
        AVRoomJobTest.pick("清空魅力值");
        await(() -> List.of("0", "0", "30").equals(charms(seats)));
        // Only bob's figure is cleared; carol keeps her 30.
        assertEquals(List.of("0", "0", "30"), charms(seats));

        function("清空魅力值");
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> List.of("0", "0", "0").equals(charms(seats)));
        assertEquals(List.of("0", "0", "0"), charms(seats));

        // turned off again, the seats hide their charm
        function("魅力值");
        // The wait accepts any state that is not VISIBLE, but the assertion then demands
        // INVISIBLE, so GONE also fails.
        await(() -> row(seats, 1).findViewById(R.id.ll_charm).getVisibility() != View.VISIBLE);
        assertEquals(View.INVISIBLE, row(seats, 1).findViewById(R.id.ll_charm).getVisibility());
    }

    /** The charm figures of the owner's seat and seats 0 and 1, as on screen. */
    private static List<String> charms(RecyclerView seats) {
        // Always reads rows 0 to 2, so the seat list needs three laid-out rows, or row throws.
        List<String> figures = new java.util.ArrayList<>();
        for (int position = 0; position < 3; position++) {
            figures.add(((TextView) row(seats, position).findViewById(R.id.tv_micro_charm)).getText().toString());
        }
        return figures;
    }

    /** The room's recommended user sits on the recommend seat: the owner's tap opens the seat's menu. */
    @Test
    public void theRecommendedUserTakesTheRecommendSeat() throws Exception {
        // The server names ann as the room's recommended user before the owner enters.
        ServerState.Account ann = account("ann");
        ServerState.Room room = room(me, 3);
        room.recommendUid = ann.uid;
        AVRoomActivity screen = enter(room);
        com.hm.hxz.room.avroom.widget.RecommendSeatView seat = stage(screen).requireView().findViewById(R.id.recommend_seat_view);
        await(() -> seat.getCurrentUser() != null);
        assertEquals(ann.uid, seat.getCurrentUser().getUid());
        tap(seat.findViewById(R.id.fr_main));
        // The owner's tap shows the seat's menu as the latest AlertDialog, whose list view holds
        // the items.
        android.widget.ListView items = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The second item is checked by its exact text.
        assertEquals("取消推荐", items.getAdapter().getItem(1).toString());
    }

    /** The owner sets bob on the recommend seat, then removes him: a visitor inside sees him come (a tap gives his profile) and go. */
    @Test
    public void aVisitorInsideSeesTheRecommendedUserComeAndGo() throws Exception {
        ServerState.Account host = account("host");
        ServerState.Account bob = account("bob");
        ServerState.Room room = room(host, 3);
        room.online.add(host.uid);
        AVRoomActivity screen = enter(room);
        com.hm.hxz.room.avroom.widget.RecommendSeatView seat = stage(screen).requireView().findViewById(R.id.recommend_seat_view);
        // The owner's update goes to the server directly; the visitor's seat changes only when the
        // server's push reaches the room.
        call(host, "/room/recommendUser/update", "roomId", String.valueOf(room.roomId), "bindUid", String.valueOf(bob.uid));
        await(() -> seat.getCurrentUser() != null);
        assertEquals(bob.uid, seat.getCurrentUser().getUid());
        tap(seat.findViewById(R.id.fr_main));
        // Tapping the seat opens UserDataDialog on the stage, with bob's uid as a String under
        // targetUid.
        assertEquals(String.valueOf(bob.uid), dialog(stage(screen), "UserDataDialog").requireArguments().getString("targetUid"));

        call(host, "/room/recommendUser/remove", "roomId", String.valueOf(room.roomId));
        await(() -> seat.getCurrentUser() == null);
        assertNull(seat.getCurrentUser());
    }

    /**
     * Two best-friend applies wait for the user on entry; the first, from ann, is accepted and the
     * second, from bob, refused, each removing one apply on the server.
     */
    @Test
    public void aUserAskedWithFriendGiftsAcceptsOneAndRejectsTheOther() throws Exception {
        ServerState.Account ann = account("ann");
        ServerState.Account bob = account("bob");
        ServerState.Room room = room(account("host"), 3);
        // One apply is seeded from each of ann and bob, both to me in this room and with gift 1,
        // ann's added first.
        for (ServerState.Account from : new ServerState.Account[]{ann, bob}) {
            ServerState.FriendApply apply = new ServerState.FriendApply();
            apply.sendUid = from.uid;
            apply.targetUid = me.uid;
            apply.roomId = room.roomId;
            apply.giftId = 1;
            server.state.friendApplies.add(apply);
        }
        AVRoomActivity screen = enter(room);
        DialogFragment ask = dialog(stage(screen), "BestFriendApplyDialog");
        // ann's apply comes first, so the dialog's text starts with her name.
        assertTrue(((TextView) ask.requireView().findViewById(R.id.tv_content)).getText().toString().startsWith("ann"));
        tap(ask.requireView().findViewById(R.id.tv_submit));
        // Accepting removes one apply on the server and dismisses the dialog, which leaves
        // getDialog null.
        await(() -> server.state.friendApplies.size() == 1 && ask.getDialog() == null);
        // Accepting makes ann a best friend of me on the server.
        assertTrue(server.state.bestFriends.values().stream().anyMatch(b -> b.uid == ann.uid && b.friendUid == me.uid));

        // Once the first dialog is gone, a new dialog of the same class shows bob's apply.
        DialogFragment next = dialog(stage(screen), "BestFriendApplyDialog");
        assertTrue(((TextView) next.requireView().findViewById(R.id.tv_content)).getText().toString().startsWith("bob"));
        tap(next.requireView().findViewById(R.id.tv_cancel));
        await(() -> server.state.friendApplies.isEmpty());
        // Refusing removes the last apply and adds no best friend for bob.
        assertTrue(server.state.bestFriends.values().stream().noneMatch(b -> b.uid == bob.uid));
    }

    /** The phone's media store: the songs that are on it. */
    public static class Songs extends android.content.ContentProvider {
        /**
         * Static, so shared by every instance of the provider; rows added by one test stay for any
         * test run after it, since nothing here clears them.
         */
        static final java.util.List<Object[]> rows = new java.util.ArrayList<>();

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] columns, String selection, String[] args, String order) {
            // The cursor takes the caller's projection as its columns and each stored row is added
            // as it is, so a row must have as many values as the projection has columns, in the
            // same order, or addRow throws.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(columns);
            rows.forEach(cursor::addRow);
            return cursor;
        }

        /**
         * onCreate reports the provider ready; the other operations change nothing and return null
         * or 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * With the owner on the mic, a song from the phone is added and played into the room, paused
     * and resumed from the music box; a song whose file is gone can't be played, and leaving the
     * room stops the music.
     */
    @Test
    public void theOwnerOnTheMicAddsASongFromThePhoneAndPlaysItIntoTheRoom() throws Exception {
        // A real file with three bytes is written so the first song's path exists on disk.
        java.io.File song = java.io.File.createTempFile("song", ".mp3");
        java.nio.file.Files.write(song.toPath(), new byte[]{1, 2, 3});
        Songs.rows.add(new Object[]{7L, "moon river", "andy", song.getPath(), 180000L});
        // The second song points at the first file's path with .gone appended, a file never
        // created, for the can't-play case at the end.
        Songs.rows.add(new Object[]{8L, "lost song", "nobody", song.getPath() + ".gone", 1000L});
        // The provider is registered under the authority media.
        Robolectric.setupContentProvider(Songs.class, "media");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO);
        ServerState.Room room = room(me, 3);
        AVRoomActivity screen = enter(room);
        // The wait needs the server to list me on the owner's seat, -1, before the player disc is
        // looked for.
        await(() -> Long.valueOf(me.uid).equals(room.mics.get(-1)));
        View stageView = stage(screen).requireView();
        await(() -> findDisc(stageView) != null);
        tap(findDisc(stageView));
        Intent[] opened = new Intent[1];
        await(() -> (opened[0] = shadowOf(screen).getNextStartedActivity()) != null);
        // The controller is kept so the music box can be paused and resumed later.
        org.robolectric.android.controller.ActivityController<com.hm.hxz.room.audio.activity.AddMusicListActivity> boxScreen =
                Robolectric.buildActivity(com.hm.hxz.room.audio.activity.AddMusicListActivity.class, opened[0]).setup();
        com.hm.hxz.room.audio.activity.AddMusicListActivity box = boxScreen.get();
        render(box.getWindow().getDecorView(), "music_box");
        // The box starts empty, so its empty view shows, and its first child opens the phone's
        // song list.
        assertEquals(View.VISIBLE, box.findViewById(R.id.empty_bg).getVisibility());
        tap(((android.view.ViewGroup) box.findViewById(R.id.empty_bg)).getChildAt(0));
        com.hm.hxz.room.audio.activity.LocalMusicListActivity phone = next(box, com.hm.hxz.room.audio.activity.LocalMusicListActivity.class);
        render(phone.getWindow().getDecorView(), "music_local");
        // Row 0 is the first stored song, whose file exists.
        tapRow(phone, R.id.recycler_view, 0, 0);
        tap(phone.findViewById(R.id.play_image));
        // Playing from the phone list must finish it and start the music.
        assertTrue(phone.isFinishing());
        assertTrue(com.pelridor.xchat_core.manager.RtcEngineManager.get().isMusicPlaying());

        // back in the music box: the song plays; a tap on its row pauses it, the box's button goes on
        boxScreen.pause().resume();
        assertEquals("moon river", ((TextView) box.findViewById(R.id.song_name)).getText().toString());
        // Tapping the playing song's row pauses it.
        tapRow(box, R.id.recycler_view, 0, 0);
        assertTrue(com.pelridor.xchat_core.manager.RtcEngineManager.get().isMusicPaused());
        // The third child of music_box_layout is the box's play button; tapping it plays again.
        tap(((android.view.ViewGroup) box.findViewById(R.id.music_box_layout)).getChildAt(2));
        assertTrue(com.pelridor.xchat_core.manager.RtcEngineManager.get().isMusicPlaying());

        // a song that is gone from the phone can't be played
        box.finish();
        // The phone list is built anew without an intent, after the music box is finished.
        phone = Robolectric.buildActivity(com.hm.hxz.room.audio.activity.LocalMusicListActivity.class).setup().get();
        // Row 1 is the song whose file does not exist.
        tapRow(phone, R.id.recycler_view, 1, 0);
        tap(phone.findViewById(R.id.play_image));
        assertEquals("无法播放这首歌", ShadowToast.getTextOfLatestToast());
        screen.exitRoom();
        // Leaving the room must stop the music the owner started.
        assertTrue(!com.pelridor.xchat_core.manager.RtcEngineManager.get().isMusicPlaying());
    }

    /** The music box's disc, once the stage shows the player. */
    private static View findDisc(View view) {
        // Depth-first search over the view tree; a MusicPlayerView that is not VISIBLE ends that
        // branch with null rather than being searched, so callers keep waiting until the player
        // shows, and its first child is the disc.
        if (view instanceof com.hm.hxz.room.audio.widget.MusicPlayerView) {
            return view.getVisibility() == View.VISIBLE ? ((android.view.ViewGroup) view).getChildAt(0) : null;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findDisc(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether each page a banner holds shows its picture. */
    private static boolean pictured(androidx.viewpager.widget.ViewPager pages) {
        // Only the pages the ViewPager has created as children are checked, not every item of its
        // adapter; the first page whose image has no drawable gives false.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (((android.widget.ImageView) pages.getChildAt(i).findViewById(R.id.imageView)).getDrawable() == null) {
                return false;
            }
        }
        // A pager with no pages counts as not pictured, so a wait on it keeps polling.
        return pages.getChildCount() > 0;
    }
}
