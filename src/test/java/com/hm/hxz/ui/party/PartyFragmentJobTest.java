/*
 * Covers the party tab end to end against server state. The first test creates a party room
 * through the create dialog, enters it, takes mic seat 1, sends a chat line, gives two gifts and
 * leaves, checking the server after each step. The other two check that room lists follow the
 * tabId and type arguments of each PartyListFragment, that recommended rooms fill the banner, and
 * that tapping a listed room launches AVRoomActivity for its owner.
 */
package com.hm.hxz.ui.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import androidx.viewpager.widget.ViewPager;
import com.hm.hxz.ui.widget.Banner;
import com.hm.hxz.room.AVRoomActivity;
import com.hm.hxz.room.avroom.fragment.HomePartyFragment;
import com.hm.hxz.room.avroom.fragment.HomePartyRoomFragment;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.hm.hxz.ui.MainActivity;
import com.hm.hxz.SignedInTest;
import com.hm.yuanwei.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ServerState;

/** The party tab: a logged-in user creates a party room, enters it, takes a mic seat, chats, gives a gift and leaves. */
@RunWith(RobolectricTestRunner.class)
public class PartyFragmentJobTest extends SignedInTest {

    /**
     * Searches one level of child fragments under each of the activity's fragments. found is
     * written inside anyMatch because a lambda cannot assign a local; anyMatch stops at the first
     * fragment that has a view, so the one returned always has a view even if a viewless one was
     * stored earlier.
     */
    private static HomePartyRoomFragment stage(AVRoomActivity screen) throws InterruptedException {
        HomePartyRoomFragment[] found = new HomePartyRoomFragment[1];
        await(() -> screen.getSupportFragmentManager().getFragments().stream()
                .flatMap(f -> f.getChildFragmentManager().getFragments().stream())
                .anyMatch(f -> f instanceof HomePartyRoomFragment && (found[0] = (HomePartyRoomFragment) f).getView() != null));
        return found[0];
    }

    @Test
    public void createAPartyRoomEnterItAndLeave() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_party_tab).performClick();
        // Runs pending main-thread work so the tab switch has attached PartyFragment before it is
        // looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        PartyFragment party = (PartyFragment) main.getSupportFragmentManager().findFragmentByTag("PartyFragment");
        party.requireView().findViewById(R.id.iv_create_room).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment types = (DialogFragment) party.getChildFragmentManager().findFragmentByTag("CreateRoomDialog");
        types.requireView().findViewById(R.id.tv_room_party).performClick();
        // Other launches may be recorded first, so every started intent is drained and only the
        // AVRoomActivity one is kept; once found, later null reads do not clear it.
        Intent[] next = new Intent[1];
        await(() -> {
            Intent started = shadowOf(main).getNextStartedActivity();
            next[0] = started != null && AVRoomActivity.class.getName().equals(started.getComponent().getClassName()) ? started : next[0];
            return next[0] != null;
        });
        assertEquals(AVRoomActivity.class.getName(), next[0].getComponent().getClassName());
        ServerState.Room room = server.state.roomOf(me.uid);
        // The room the create flow makes for the user has type 3.
        assertEquals(3, room.type);

        AVRoomActivity screen = openRoom(next[0]);
        await(() -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HomePartyFragment));
        assertTrue(room.online.contains(me.uid));

        HomePartyRoomFragment stage = stage(screen);
        // Asks for mic position 1; the server's mics map is then expected to hold the user at key
        // 1.
        stage.getMvpPresenter().upMicroPhone(1, String.valueOf(me.uid), false);
        await(() -> Long.valueOf(me.uid).equals(room.mics.get(1)));
        assertEquals(Long.valueOf(me.uid), room.mics.get(1));
        ((EditText) stage.requireView().findViewById(R.id.input_edit)).setText("hello room");
        stage.requireView().findViewById(R.id.input_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sent line must reach IMNetEaseManager's message list.
        assertTrue(IMNetEaseManager.get().messages.stream().anyMatch(m -> "hello room".equals(m.getContent())));

        ServerState.Gift rose = server.state.gifts.values().stream().filter(g -> g.giftType == 2).findFirst().get();
        GiftInfo gift = new GiftInfo();
        gift.setGiftId(rose.giftId);
        gift.setGiftType(rose.giftType);
        gift.setGoldPrice(rose.goldPrice);
        // Exactly enough gold for two gifts at goldPrice, so sending two must leave 0; at a price
        // of 10 that is 20 gold, all of it spent.
        me.gold = rose.goldPrice * 2L;
        stage.onSendGiftBtnClick(gift, me.uid, 2, 1);
        await(() -> !server.state.giftRecords.isEmpty());
        // The only record, tied to this room with a count of 2.
        ServerState.GiftRecord given = server.state.giftRecords.get(0);
        assertEquals(room.uid, given.roomUid);
        assertEquals(2, given.giftNum);
        assertEquals(0, me.gold);

        screen.exitRoom();
        // Leaving must remove the user from the room's online set as well as finish the screen.
        await(() -> !room.online.contains(me.uid));
        assertTrue(!room.online.contains(me.uid));
        assertTrue(screen.isFinishing());
    }

    /** Each tab of the party tab lists the rooms of its tag; the recommended rooms are its banners. */
    @Test
    public void thePartyTabListsRoomsByTagAndShowsRecommendedRoomsAsBanners() throws Exception {
        // One party room under tag 2, so only the page with tabId 2 has rooms to list.
        ServerState.Account owner = account("owner");
        ServerState.Room room = room(owner, 3);
        room.tagId = 2;
        room.title = "sing room";

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.main_party_tab));
        PartyFragment party = (PartyFragment) main.getSupportFragmentManager().findFragmentByTag("PartyFragment");
        ViewPager pages = party.requireView().findViewById(R.id.viewpager);
        // Waits until the tag 2 page has its list and it holds a room; pages whose list is not yet
        // created are skipped.
        await(() -> pages.getAdapter() != null && party.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PartyListFragment && f.requireArguments().getInt("tabId") == 2
                        && ((PartyListFragment) f).recyclerView != null
                        && ((PartyListFragment) f).recyclerView.getAdapter().getItemCount() > 0));
        // There must be at least one page for each server room tag.
        assertTrue(pages.getAdapter().getCount() >= server.state.roomTags.size());
        for (androidx.fragment.app.Fragment f : party.getChildFragmentManager().getFragments()) {
            if (f instanceof PartyListFragment && ((PartyListFragment) f).recyclerView != null) {
                int tag = f.requireArguments().getInt("tabId");
                // No room is seeded under tag 1, so that page's list must be empty.
                if (tag == 1) {
                    assertEquals(0, ((PartyListFragment) f).recyclerView.getAdapter().getItemCount());
                }
            }
        }
        Banner banner = party.requireView().findViewById(R.id.top_banner);
        // The banner's pager gets an adapter holding at least one page.
        await(() -> banner.getViewPager().getAdapter() != null && banner.getViewPager().getAdapter().getCount() > 0);
        assertTrue(banner.getViewPager().getAdapter().getCount() > 0);
    }

    /** 全部房间 on the party tab opens the party rooms page; its CP tab lists the CP rooms, and a tap enters one. */
    @Test
    public void allRoomsOpensThePartyPageWhoseCpTabListsCpRooms() throws Exception {
        ServerState.Account owner = account("cp owner");
        ServerState.Room room = room(owner, 4);
        room.title = "cp room";

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.main_party_tab));
        PartyFragment party = (PartyFragment) main.getSupportFragmentManager().findFragmentByTag("PartyFragment");
        tap(party.requireView().findViewById(R.id.tv_party_all));
        // Other launches may be recorded before PartyMainActivity, so intents are read until its
        // launch appears; if it never does, next ends as null and the loop throws.
        Intent next = shadowOf(main).getNextStartedActivity();
        while (!PartyMainActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        PartyMainActivity page = Robolectric.buildActivity(PartyMainActivity.class, next).setup().get();
        ((ViewPager) page.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        // The list fragment is picked by its type argument 4, not by page position.
        PartyListFragment cp = (PartyListFragment) page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PartyListFragment && f.requireArguments().getInt("type") == 4).findFirst().get();
        await(() -> cp.recyclerView != null && cp.recyclerView.getAdapter().getItemCount() > 0);
        java.util.List<com.pelridor.xchat_core.home.HomeRoom> listed = ((com.hm.hxz.ui.party.adapter.PartyAdapter) cp.recyclerView.getAdapter()).getData();
        // Every listed room has type 4, and the seeded owner's room is among them.
        assertTrue(listed.stream().allMatch(r -> r.getType() == 4) && listed.stream().anyMatch(r -> r.getUid() == owner.uid));
        SignedInTest.render(page.getWindow().getDecorView(), "party_main");

        // The owner's room may sit anywhere in the list, so its index is looked up before the tap.
        int at = listed.indexOf(listed.stream().filter(r -> r.getUid() == owner.uid).findFirst().get());
        tap(cp.recyclerView.findViewHolderForAdapterPosition(at).itemView);
        Intent enter = shadowOf(page).getNextStartedActivity();
        assertEquals(AVRoomActivity.class.getName(), enter.getComponent().getClassName());
        // The launch carries the owner's uid as ROOM_UID; 0 is only the default for a missing
        // extra.
        assertEquals(owner.uid, enter.getLongExtra("ROOM_UID", 0));
    }
}
