/*
 * Drives the in-room games and the chat lottery card as a signed-in visitor, checking the screens
 * and the server state against each other. Each test first seeds the server state it reads and
 * writes directly: a host's room, other players, gold or a backpack. It then enters the room
 * through MainActivity and AVRoomActivity, opens a game from its stage entry or by showing the
 * dialog directly, and waits until the screen and the server state agree. The enter, shown, find
 * and started helpers hide the polling for started intents and for fragments nested in dialogs,
 * and look renders dialog windows to PNG files. The red packet and wish tests also call endpoints
 * as the host, to push changes into screens the user already has open.
 */
package com.hm.hxz.room.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.SignedInTest;
import com.hm.hxz.room.AVRoomActivity;
import com.hm.hxz.room.avroom.fragment.HomePartyRoomFragment;
import com.hm.hxz.room.game.carrot.CarrotMoreDialog;
import com.hm.hxz.room.game.carrot.CarrotRankingDialog;
import com.hm.hxz.room.game.carrot.CarrotRewardPoolDialog;
import com.hm.hxz.room.game.carrot.LastSecondDialog;
import com.hm.hxz.room.game.carrot.ProtectCarrotDialog;
import com.hm.hxz.room.game.fiveLuckyStars.FiveLuckyStarsBuyDialog;
import com.hm.hxz.room.game.fiveLuckyStars.FiveLuckyStarsDialog;
import com.hm.hxz.room.game.fiveLuckyStars.FiveLuckyStarsRecordDialog;
import com.hm.hxz.room.game.redpacket.dialog.MainRedEnvelopeDialog;
import com.hm.hxz.room.game.redpacket.dialog.RedEnvelopeDetailDialog;
import com.hm.hxz.room.game.redpacket.dialog.RobRedEnvelopeDialog;
import com.hm.hxz.room.game.redpacket.dialog.RobRedEnvelopeListDialog;
import com.hm.hxz.room.game.starwish.StarWishConfirmDialog;
import com.hm.hxz.room.game.starwish.StarWishMallDialog;
import com.hm.hxz.room.game.starwish.StarWishPacketDialog;
import com.hm.hxz.room.game.starwish.StarWishRuleDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.room.bean.StarWishMallInfo;
import org.robolectric.shadows.ShadowToast;
import com.hm.hxz.room.game.starwish.WishMainDialog;
import com.hm.hxz.room.game.starwish.WishRecordDialog;
import com.hm.hxz.ui.MainActivity;
import com.hm.hxz.ui.web.CommonWebViewActivity;
import com.hm.hxz.ui.web.CommonWebViewFragment;
import com.hm.yuanwei.R;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.session.IMMessageImpl;
import com.netease.nimlib.session.NimCloud;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.activity.bean.LotteryInfo;
import com.pelridor.xchat_core.bean.SendRedEnvelopeBean;
import com.pelridor.xchat_core.im.custom.bean.nim.LotteryAttachment;
import com.pelridor.xchat_core.im.custom.bean.nim.RedEnvelopeAttachment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ServerState;

/**
 * The in-room games, each tried from the room's stage as a visitor of another user's party room, and
 * the lottery card of the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomGamesJobTest extends SignedInTest {

    /** A host's open party room on the server. */
    private static ServerState.Room hostRoom(ServerState.Account host) {
        // Builds the host's room through the inherited room helper and marks the host online in
        // it, so the visiting user is not alone there.
        ServerState.Room r = room(host, 3);
        r.online.add(host.uid);
        return r;
    }

    /** Follows the room start that `from` made and returns the room's stage once shown. */
    private HomePartyRoomFragment enter(android.app.Activity from, ServerState.Room room) throws InterruptedException {
        // Consumes the AVRoomActivity intent that `from` fired and hands it to openRoom, which
        // yields the running room screen.
        AVRoomActivity screen = openRoom(started(from, AVRoomActivity.class));
        // Single-slot array, because the lambda below cannot assign a local variable; anyMatch
        // writes each candidate into it.
        HomePartyRoomFragment[] found = new HomePartyRoomFragment[1];
        // Waits for two things together: the server lists the user as online in the room, and a
        // HomePartyRoomFragment has its view. The stage is searched only one level down, in the
        // children of the activity's own fragments. found[0] is assigned during the match, so when
        // anyMatch succeeds it holds the fragment that passed.
        await(() -> room.online.contains(me.uid) && screen.getSupportFragmentManager().getFragments().stream()
                .flatMap(f -> f.getChildFragmentManager().getFragments().stream())
                .anyMatch(f -> f instanceof HomePartyRoomFragment && (found[0] = (HomePartyRoomFragment) f).getView() != null));
        // Asserted again after the wait, so that a wait that ran out without the user joining
        // fails here with a clear message.
        assertTrue(room.online.contains(me.uid));
        return found[0];
    }

    /**
     * Enters from a freshly built MainActivity, for tests that need no other screen first; the
     * start call queues the intent that the other overload follows.
     */
    private HomePartyRoomFragment enter(ServerState.Room room) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AVRoomActivity.start(main, room.uid);
        return enter(main, room);
    }

    /** The shown dialog of type cls among fm's fragments (and theirs), waiting for it. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shown(FragmentManager fm, Class<T> cls) throws InterruptedException {
        // Holds the match across the polling lambda; it is overwritten on every poll, so it ends
        // as the last search result.
        Object[] found = new Object[1];
        // Counts the dialog as shown only once its view exists, so callers can use requireView on
        // it at once. A fragment that is added but not yet created keeps the wait going.
        await(() -> (found[0] = find(fm, cls::isInstance)) != null && ((Fragment) found[0]).getView() != null);
        // A null here means the wait ended without a match; the class name in the message says
        // which dialog never appeared.
        assertNotNull(cls.getSimpleName() + " shown", found[0]);
        return (T) found[0];
    }

    /**
     * Depth-first pre-order search: each fragment is tested before its children. It returns the
     * first match it meets and null when the whole tree has none.
     */
    private static Fragment find(FragmentManager fm, Predicate<Fragment> p) {
        for (Fragment f : fm.getFragments()) {
            if (p.test(f)) {
                return f;
            }
            // Recurses into the child manager, which is how dialogs opened from other dialogs,
            // such as the ranking inside the carrot game, are found.
            Fragment inner = find(f.getChildFragmentManager(), p);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static String text(Fragment f, int id) {
        // Reads a TextView's text by id; requireView throws if the fragment has no view, so
        // callers first wait through shown.
        return ((TextView) f.requireView().findViewById(id)).getText().toString();
    }


    /** Draws a dialog's window as the user sees it, into /tmp/t16/name.png. */
    private static void look(DialogFragment d, String name) {
        // Draws the decor view so the window frame and background appear as well as the content;
        // getDialog is assumed non-null, which holds once shown has returned.
        View v = d.getDialog().getWindow().getDecorView();
        // Fixes the width at 1080 px and lets the height be anything up to 1920 px, so short
        // dialogs give short images.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        // Math.max(1, …) keeps the height at least one pixel, because Bitmap.createBitmap rejects
        // a zero height for a window that measured empty.
        v.layout(0, 0, 1080, Math.max(1, v.getMeasuredHeight()));
        Bitmap b = Bitmap.createBitmap(1080, Math.max(1, v.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        File dir = new File("/tmp/t16");
        // Creates the output folder if it is missing; the result is not checked, so a failure
        // shows up only when the stream below fails to open.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // Rethrows unchecked so this helper can be called without a throws clause, and a file
            // error fails the test.
            throw new RuntimeException(e);
        }
    }

    @Test
    public void carrotDrawsCountInTheRoomsRankingAndTheMoreMenuOpensThePool() throws InterruptedException {
        ServerState.Room room = hostRoom(account("host"));
        HomePartyRoomFragment stage = enter(room);
        // Sets the wand count only after entering, so it is the carrot dialog's own load that must
        // show it.
        me.fairySticks = 10;
        View entry = stage.requireView().findViewById(R.id.iv_protect_carrot);
        // The carrot entry has to be visible on a party room's stage before any tap.
        assertEquals(View.VISIBLE, entry.getVisibility());
        tap(entry);
        ProtectCarrotDialog carrot = shown(stage.getChildFragmentManager(), ProtectCarrotDialog.class);
        // Waits until the loaded count reaches the panel; with 10 wands set above, the label must
        // contain "10".
        await(() -> text(carrot, R.id.tv_magic_wand_num).contains("10"));
        // Draws using the second count button. The next lines expect all 10 wands to be spent,
        // leaving 0, and at least one prize recorded.
        tap(carrot.requireView().findViewById(R.id.iv_num_2));
        await(() -> !server.state.prizes.isEmpty());
        assertEquals(0, me.fairySticks);
        // Every prize the server recorded carries this room's id, so the draw was tied to the room
        // the user is in.
        assertTrue(server.state.prizes.stream().allMatch(p -> p.roomId == room.roomId));
        // Captures the carrot panel after the draw as protect_carrot.png.
        look(carrot, "protect_carrot");

        tap(carrot.requireView().findViewById(R.id.iv_ranking));
        // The ranking is a child of the carrot dialog, not of the stage, so it is searched from
        // the carrot's manager.
        CarrotRankingDialog ranking = shown(carrot.getChildFragmentManager(), CarrotRankingDialog.class);
        RecyclerView ranked = shown(ranking.getChildFragmentManager(), com.hm.hxz.room.game.carrot.fragment.CarrotRankFragment.class)
                .requireView().findViewById(R.id.recyclerView);
        // Only this user has drawn in the room, so its ranking holds exactly one row.
        await(() -> ranked.getAdapter() != null && ranked.getAdapter().getItemCount() == 1);
        assertEquals(1, ranked.getAdapter().getItemCount());
        // Dismissed so the carrot panel is uncovered before the more-menu tap.
        ranking.dismiss();

        tap(carrot.requireView().findViewById(R.id.iv_more));
        CarrotMoreDialog more = shown(carrot.getChildFragmentManager(), CarrotMoreDialog.class);
        tap(more.requireView().findViewById(R.id.ll_reward_pool));
        // The pool dialog is opened from the more menu and so lives in that menu's child manager.
        CarrotRewardPoolDialog pool = shown(more.getChildFragmentManager(), CarrotRewardPoolDialog.class);
        RecyclerView gifts = pool.requireView().findViewById(R.id.recyclerView);
        // The pool must list one row for each gift in the server state, so its count has to match
        // server.state.gifts.
        await(() -> gifts.getAdapter() != null && gifts.getAdapter().getItemCount() == server.state.gifts.size());
        assertEquals(server.state.gifts.size(), gifts.getAdapter().getItemCount());
    }

    @Test
    public void fiveLuckyStarsBuyInFillsTheRoundShowsWinnersAndHistory() throws InterruptedException {
        ServerState.Room room = hostRoom(account("host"));
        // Four other players fill four of the five seats, so the round opens at "4/5" and the
        // user's buy-in fills the last one.
        for (int i = 0; i < 4; i++) {
            server.state.starsPlayers.add(account("player" + i).uid);
        }
        // The user's gold for the buy-in is set before entering, so the first balance read already
        // sees it.
        me.gold = 100;
        HomePartyRoomFragment stage = enter(room);
        // as the room banner "wufuxing" opens it
        FiveLuckyStarsDialog.Companion.create().showDialog(stage.getChildFragmentManager());
        FiveLuckyStarsDialog stars = shown(stage.getChildFragmentManager(), FiveLuckyStarsDialog.class);
        await(() -> text(stars, R.id.tv_person_num).equals("4/5"));
        assertEquals("4/5", text(stars, R.id.tv_person_num));
        look(stars, "five_lucky_stars");

        tap(stars.requireView().findViewById(R.id.iv_action));
        FiveLuckyStarsBuyDialog buy = shown(stars.getChildFragmentManager(), FiveLuckyStarsBuyDialog.class);
        tap(buy.requireView().findViewById(R.id.iv_confirm));
        // Waits for the round to finish on the server, when one history entry exists, and for the
        // result section to appear on screen.
        await(() -> server.state.starsHistory.size() == 1
                && stars.requireView().findViewById(R.id.ll_content2).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, stars.requireView().findViewById(R.id.ll_content2).getVisibility());
        RecyclerView winners = stars.requireView().findViewById(R.id.recyclerView);
        // A full round has five players, so the winners list holds five rows.
        assertEquals(5, winners.getAdapter().getItemCount());
        // The next round's countdown label is shown as a positive whole number; parseInt fails the
        // test on any other text.
        assertTrue(Integer.parseInt(text(stars, R.id.tv_seconds)) > 0);

        tap(stars.requireView().findViewById(R.id.iv_record));
        FiveLuckyStarsRecordDialog history = shown(stars.getChildFragmentManager(), FiveLuckyStarsRecordDialog.class);
        RecyclerView rounds = history.requireView().findViewById(R.id.recyclerView);
        // The record dialog lists the single finished round.
        await(() -> rounds.getAdapter() != null && rounds.getAdapter().getItemCount() == 1);
        assertEquals(1, rounds.getAdapter().getItemCount());
    }

    @Test
    public void redPacketAlertLeadsIntoTheRoomWhereThePacketIsGrabbed() throws Exception {
        ServerState.Account host = account("host");
        ServerState.Room room = hostRoom(host);
        host.gold = 300;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the host sends a packet for every room: the server alerts the users on their home screens
        call(host, "/redpacket/sendPacket", "roomId", String.valueOf(room.roomId), "type", "2", "money", "100",
                "count", "2", "desc", "恭喜发财");
        // Packet ids are the map's keys, so the largest key is the packet that was just sent; get
        // fails if the map is empty.
        ServerState.RedPacket packet = server.state.redPackets.get(server.state.redPackets.keySet().stream().max(Long::compare).get());
        // The alert appears on the home screen by itself, without entering a room, as the server's
        // reaction to the send.
        MainRedEnvelopeDialog dialog = shown(main.getSupportFragmentManager(), MainRedEnvelopeDialog.class);
        tap(dialog.requireView().findViewById(R.id.iv_rob_red_envelope));
        // The rob button starts the room, and the first enter overload follows that intent from
        // main instead of starting a room again.
        HomePartyRoomFragment stage = enter(main, room);

        View icon = stage.requireView().findViewById(R.id.svga_red_packet);
        // The packet icon on the stage appears only once the room has learned of the open packet.
        await(() -> icon.getVisibility() == View.VISIBLE);
        // The down and up events share one time stamp and the point (10, 10), a press inside the
        // icon's top-left corner.
        long now = SystemClock.uptimeMillis();
        icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        // The press opens the list of grabbable packets in the stage's child manager.
        RobRedEnvelopeListDialog list = shown(stage.getChildFragmentManager(), RobRedEnvelopeListDialog.class);
        RecyclerView rows = list.requireView().findViewById(R.id.rv_red_envelope_list);
        // Waits both for the adapter's count and for one laid-out row, since getChildAt(0) below
        // needs a bound row view.
        await(() -> rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1);
        // The single row names the sender by the host account's nickname.
        assertEquals("host", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_send_nick)).getText().toString());
        tap(rows.getChildAt(0).findViewById(R.id.tv_rob_red_envelope));
        // the grab goes out a second after the opening animation is parsed
        await(() -> {
            // Each poll moves the main looper's clock on 100 ms, so delayed posts run; without it
            // the queued grab would never be sent.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return packet.received.containsKey(me.uid);
        });
        // The amount the server gave this user from the packet; the user's diamond balance must
        // equal it, since the user had none before.
        long got = packet.received.get(me.uid);
        assertEquals(got, me.diamonds);
        RedEnvelopeDetailDialog detail = shown(stage.getChildFragmentManager(), RedEnvelopeDetailDialog.class);
        // The detail dialog's amount label must parse to the same amount, with no tolerance.
        assertEquals(got, Double.parseDouble(text(detail, R.id.tv_receive_detail_amount)), 0);

        // a packet sent into the room while the user is in it reaches the room at once: its grab dialog opens
        call(host, "/redpacket/sendPacket", "roomId", String.valueOf(room.roomId), "type", "1", "money", "100", "count", "1");
        // Largest key again: the id of the packet just sent into the room.
        long next = server.state.redPackets.keySet().stream().max(Long::compare).get();
        // Matches only the grab dialog built for this exact packet, read from its "redEnvelope"
        // argument, and only once its view exists. An earlier grab dialog for the first packet
        // therefore cannot satisfy the wait.
        Predicate<Fragment> grab = f -> f instanceof RobRedEnvelopeDialog && f.getView() != null
                && ((SendRedEnvelopeBean) f.requireArguments().getSerializable("redEnvelope")).getPacketId() == next;
        await(() -> find(stage.getChildFragmentManager(), grab) != null);
        assertNotNull(find(stage.getChildFragmentManager(), grab));
    }

    @Test
    public void starWishWithABackpackGiftFinishesTheRoundThenMallAndRecords() throws InterruptedException {
        ServerState.Room room = hostRoom(account("host"));
        // The gift of the current wish round, looked up by the server's current wish gift id.
        ServerState.Gift wished = server.state.gifts.get(server.state.wishGiftId);
        // the gift wished for is worth the whole round: wishing with it tops the round up
        me.backpack.put(wished.giftId, 1);
        HomePartyRoomFragment stage = enter(room);
        // as the room banner "starWish" opens it
        WishMainDialog.Companion.createInstance().show(stage.getChildFragmentManager(), "WishMainDialog");
        WishMainDialog wish = shown(stage.getChildFragmentManager(), WishMainDialog.class);
        // Waits for the loaded round: the gift's name, and the countdown label, which starts with
        // its prefix only once time is known.
        await(() -> text(wish, R.id.tv_wish_gift_name).equals(wished.giftName) && text(wish, R.id.tv_wish_countdown).startsWith("倒计时："));
        assertEquals(wished.giftName, text(wish, R.id.tv_wish_gift_name));
        // the round's time counts down
        assertTrue(text(wish, R.id.tv_wish_countdown).startsWith("倒计时：" + (server.state.wishHours - 1) + "时"));
        look(wish, "star_wish");

        tap(wish.requireView().findViewById(R.id.iv_wish));
        StarWishPacketDialog packet = shown(wish.getChildFragmentManager(), StarWishPacketDialog.class);
        RecyclerView backpack = packet.requireView().findViewById(R.id.recyclerView);
        // Exactly one backpack item is offered, the wished gift, and its row must be laid out to
        // be tapped.
        await(() -> backpack.getChildCount() == 1);
        tap(backpack.getChildAt(0));
        StarWishConfirmDialog confirm = shown(packet.getChildFragmentManager(), StarWishConfirmDialog.class);
        // The number of finished rounds before this wish, so that the new round is the entry at
        // this index.
        int rounds = server.state.wishRounds.size();
        tap(confirm.requireView().findViewById(R.id.iv_confirm));
        // Waits until the server records exactly one more finished round.
        await(() -> server.state.wishRounds.size() == rounds + 1);
        // The new round's record names this user as the winner.
        assertEquals(me.uid, server.state.wishRounds.get(rounds).get("winnerUid"));
        // After the round, the backpack again holds exactly one of the wished gift.
        assertEquals(1, (int) me.backpack.get(wished.giftId));
        // One fragment is credited to this user for the round.
        assertEquals(1, (int) server.state.fragments.get(me.uid));
        // A finished round moves the server on to a different wish gift.
        assertTrue(server.state.wishGiftId != wished.giftId);

        // fragments gathered over rounds buy a gift in the mall
        server.state.fragments.put(me.uid, 1000);
        tap(wish.requireView().findViewById(R.id.tv_wish_mall));
        StarWishMallDialog mall = shown(wish.getChildFragmentManager(), StarWishMallDialog.class);
        RecyclerView grid = mall.requireView().findViewById(R.id.recyclerView);
        // Waits for the balance label to end in 1000 and for the grid to have at least one
        // laid-out row.
        await(() -> text(mall, R.id.tv_count).endsWith("1000") && grid.getChildCount() > 0);
        // Reads the gift id of the first item through the adapter's data list, because the row
        // view does not expose it.
        int giftId = ((StarWishMallInfo.GiftItemBean) ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().get(0)).getGiftId();
        // The held count before the exchange; zero when the gift is not in the backpack.
        int had = me.backpack.getOrDefault(giftId, 0);
        tap(grid.getChildAt(0).findViewById(R.id.iv_exchange));
        // Waits for the exchange to add one of that gift and for the balance label to change away
        // from 1000.
        await(() -> me.backpack.getOrDefault(giftId, 0) == had + 1 && !text(mall, R.id.tv_count).endsWith("1000"));
        assertEquals(had + 1, (int) me.backpack.get(giftId));
        // The exchange took fragments from the balance.
        assertTrue(server.state.fragments.get(me.uid) < 1000);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        mall.dismiss();

        tap(wish.requireView().findViewById(R.id.tv_wish_rule));
        StarWishRuleDialog rules = shown(wish.getChildFragmentManager(), StarWishRuleDialog.class);
        // The rule text gives the round length in hours straight from the server's wishHours.
        assertEquals("活动时间：" + server.state.wishHours + "小时", text(rules, R.id.tv_desc));
        rules.dismiss();

        tap(wish.requireView().findViewById(R.id.tv_wish_record));
        WishRecordDialog records = shown(wish.getChildFragmentManager(), WishRecordDialog.class);
        RecyclerView rows = records.requireView().findViewById(R.id.rv_wish_record);
        // One row for each finished round, the new one included; rows must also be laid out for
        // getChildAt below.
        await(() -> rows.getAdapter().getItemCount() == rounds + 1 && rows.getChildCount() > 0);
        assertEquals(rounds + 1, rows.getAdapter().getItemCount());
        // the newest round's row names its winner
        assertEquals("获奖者：me", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_hint)).getText().toString());
    }

    @Test
    public void anotherUsersWishesMoveTheOpenWishPanelAndEndItsRound() throws Exception {
        ServerState.Account host = account("host");
        ServerState.Room room = hostRoom(host);
        ServerState.Gift wished = server.state.gifts.get(server.state.wishGiftId);
        // The first gift cheaper than the wished one, so wishing with it fills the round only in
        // part; get fails if no such gift exists.
        ServerState.Gift small = server.state.gifts.values().stream().filter(g -> g.goldPrice < wished.goldPrice).findFirst().get();
        host.backpack.put(small.giftId, 1);
        host.backpack.put(wished.giftId, 1);
        HomePartyRoomFragment stage = enter(room);
        WishMainDialog.Companion.createInstance().show(stage.getChildFragmentManager(), "WishMainDialog");
        WishMainDialog wish = shown(stage.getChildFragmentManager(), WishMainDialog.class);
        await(() -> text(wish, R.id.tv_wish_gift_name).equals(wished.giftName));

        // The host wishes with the cheaper gift while this user's panel is open; the panel must
        // update without any action on this side.
        call(host, "/game/wish/wish", "giftId", String.valueOf(small.giftId), "num", "1", "wishGiftId", String.valueOf(wished.giftId));
        // Progress is shown as the gold given so far over the wished gift's price: with prices 10
        // and 100 it reads "心愿进度：10/100".
        String progress = "心愿进度：" + small.goldPrice + "/" + wished.goldPrice;
        await(() -> text(wish, R.id.tv_wish_schedule).equals(progress));
        assertEquals(progress, text(wish, R.id.tv_wish_schedule));
        // One distinct wisher so far: the host.
        assertEquals("已有 1人许愿", text(wish, R.id.tv_wish_count));

        // the round that the host tops up ends: the panel turns to the next round's gift
        call(host, "/game/wish/wish", "giftId", String.valueOf(wished.giftId), "num", "1", "wishGiftId", String.valueOf(wished.giftId));
        // Read after the call that ends the round, so it is the name of the next round's gift.
        String next = server.state.gifts.get(server.state.wishGiftId).giftName;
        await(() -> text(wish, R.id.tv_wish_gift_name).equals(next));
        assertEquals(next, text(wish, R.id.tv_wish_gift_name));
    }

    @Test
    public void lastSecondOpensWhileTheRoomsCountdownRuns() throws InterruptedException {
        ServerState.Room room = hostRoom(account("host"));
        // Switches the room's countdown on and sets it to end one minute after now, so the game
        // entry is shown while the test runs.
        room.countDownSwitch = 1;
        room.countDownEnd = System.currentTimeMillis() + 60_000;
        HomePartyRoomFragment stage = enter(room);
        View entry = stage.requireView().findViewById(R.id.iv_last_second);
        await(() -> entry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, entry.getVisibility());
        tap(entry);
        // The game dialog is shown in the stage's parent manager, not in its own child manager.
        LastSecondDialog game = shown(stage.getParentFragmentManager(), LastSecondDialog.class);
        // The web page fragment sits inside the dialog under the tag CommonWebViewFragment; it may
        // not have a view yet, hence the wait.
        Fragment page = game.getChildFragmentManager().findFragmentByTag("CommonWebViewFragment");
        await(() -> page.getView() != null);
        android.webkit.WebView web = findWebView(page.requireView());
        // The page must be the game's page under the H5 base address, with this room's owner uid
        // as roomUid.
        assertEquals(WebUrl.H5_URL + "/modules/lastSecond/index.html?roomUid=" + room.uid, shadowOf(web).getLastLoadedUrl());

        // the page's script gets the user's ticket from the app's own page only
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // Calls the page client's start callback by hand: once with the app's own page and then
        // with a foreign one. The second call shows that the ticket is cleared, not just left from
        // before.
        client.onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        assertEquals(me.ticket, ((CommonWebViewFragment) page).getTicket());
        client.onPageStarted(web, "http://other.example/page.html", null);
        assertEquals("", ((CommonWebViewFragment) page).getTicket());
    }

    @Test
    public void lotteryCardInTheChatOpensTheLotteryPage() throws InterruptedException {
        ServerState.Account sender = account("lottery");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A lottery card with an empty LotteryInfo; only that the card shows and links onward is
        // checked.
        LotteryAttachment card = new LotteryAttachment(13, 131);
        card.setLotteryInfo(new LotteryInfo());
        IMMessage msg = MessageBuilder.createCustomMessage(String.valueOf(me.uid), SessionTypeEnum.P2P, card);
        ((IMMessageImpl) msg).setFromAccount(String.valueOf(sender.uid));
        NimCloud.get().sendMessage(msg, false);
        NimUIKit.startP2PSession(main, String.valueOf(sender.uid));
        // Builds the chat screen from the intent that startP2PSession fired from main.
        P2PMessageActivity chat = Robolectric.buildActivity(P2PMessageActivity.class, started(main, P2PMessageActivity.class)).setup().get();
        await(() -> chat.findViewById(R.id.content) != null);
        TextView content = chat.findViewById(R.id.content);
        // A width above zero shows the card's text view has been laid out, and its text is not
        // empty.
        assertTrue(content.getWidth() > 0 && content.getText().length() > 0);
        tap(content);
        Intent page = started(chat, CommonWebViewActivity.class);
        // The web screen's extras, flattened to a string, must contain the lottery page address.
        assertTrue(page.getExtras().toString().contains(UriProvider.getLotteryActivityPage()));
    }

    /**
     * Depth-first search of a view tree for the first WebView; returns null when none is found.
     */
    private static android.webkit.WebView findWebView(View v) {
        if (v instanceof android.webkit.WebView) {
            return (android.webkit.WebView) v;
        }
        // The instanceof test in the loop condition makes a leaf view skip the loop at once.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.webkit.WebView found = findWebView(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The next activity of type cls that from started. */
    private static Intent started(android.app.Activity from, Class<?> cls) throws InterruptedException {
        // Holds the matching intent across polls of the lambda.
        Intent[] next = new Intent[1];
        await(() -> {
            Intent started = shadowOf(from).getNextStartedActivity();
            // getNextStartedActivity removes each intent it returns, so intents of other classes
            // are dropped for good. A null poll or a non-matching one keeps the match found
            // earlier.
            next[0] = started != null && cls.getName().equals(started.getComponent().getClassName()) ? started : next[0];
            return next[0] != null;
        });
        assertNotNull(cls.getSimpleName() + " started", next[0]);
        return next[0];
    }
}
