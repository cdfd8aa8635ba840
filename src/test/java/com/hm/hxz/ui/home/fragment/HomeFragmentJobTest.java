/*
 * Runs three home-tab journeys against the test server state. One seeds an open room and a gift in
 * it, then checks that the party list shows the room with the gift total as its count and that
 * tapping it starts the room screen for the owner's uid. One sends a message from the square and
 * another user's message into the public chat room through the IM client, then reads the home
 * header's danmaku view to find both lines. The last seeds a banner and a room, refreshes the home
 * so the banner shows, and searches by the owner's nick to open the room.
 */
package com.hm.hxz.ui.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.SignedInTest;
import com.hm.hxz.ui.find.activity.SquareActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.pelridor.xchat_core.im.custom.bean.PublicChatRoomAttachment;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.hm.hxz.ui.search.SearchActivity;
import com.hm.hxz.ui.widget.Banner;
import com.hm.yuanwei.R;
import com.hm.hxz.room.AVRoomActivity;
import com.hm.hxz.ui.MainActivity;
import com.hm.hxz.ui.party.PartyListFragment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ServerState;

/** The home tab lists the open party rooms; tapping one opens that room. The hall's messages scroll over its header. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentJobTest extends SignedInTest {

    @Test
    public void theHomeListShowsAnOpenRoomAndTappingItEntersIt() throws InterruptedException {
        ServerState.Account owner = account("owner");
        ServerState.Room room = room(owner, 3);
        room.title = "open room";
        // The gift is credited to the room by setting its roomUid to the owner's uid; its 300 is
        // what the row's count shows later.
        gift(account("fan"), owner, 300).roomUid = owner.uid;

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        // A one-slot array lets the lambda below keep the fragment it matched, since a lambda can
        // only capture effectively final locals.
        PartyListFragment[] list = new PartyListFragment[1];
        await(() -> home.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PartyListFragment && (list[0] = (PartyListFragment) f).recyclerView != null
                        && list[0].recyclerView.getAdapter().getItemCount() > 0));
        RecyclerView rooms = list[0].recyclerView;
        assertEquals(1, rooms.getAdapter().getItemCount());
        // Measure and layout give the list its rows, which getChildAt needs.
        rooms.measure(0, 0);
        rooms.layout(0, 0, 1080, 1920);
        // its heat: the gold given in the room
        assertEquals("300", ((TextView) rooms.getChildAt(0).findViewById(R.id.tv_count)).getText().toString());
        rooms.getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AVRoomActivity.class.getName(), next.getComponent().getClassName());
        // The room screen is started with ROOM_UID set to the owner's uid.
        assertEquals(owner.uid, next.getLongExtra("ROOM_UID", 0));
    }

    /** A message sent on the square and another user's in the public hall both run over the home header as danmaku. */
    @Test
    @SuppressWarnings("unchecked")
    public void aMessageInTheHallScrollsOverTheHomeHeader() throws Exception {
        ServerState.Account ann = account("ann");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SquareActivity square = Robolectric.buildActivity(SquareActivity.class).setup().get();
        ((EditText) square.findViewById(R.id.input_edit)).setText("hello from the square");
        tap(square.findViewById(R.id.input_send));
        // The attachment carries ann's uid, nick and text, and its JSON becomes the body of a
        // custom message in the public chat room.
        PublicChatRoomAttachment said = new PublicChatRoomAttachment(15, 1);
        said.setUid(ann.uid);
        said.setNick(ann.nick);
        said.setMsg("hi all");
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(IMNetEaseManager.PUBLIC_CHAT_ROOM_ID,
                send -> said.toJson(true));
        // The sender is set to ann's uid, so the message arrives as another user's.
        message.setFromAccount(String.valueOf(ann.uid));
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false);

        DanmakuView view = main.findViewById(R.id.view_dm);
        // DanmakuView keeps its danmaku in a private map, read here by reflection.
        Field held = DanmakuView.class.getDeclaredField("danmakus");
        held.setAccessible(true);
        Map<BaseDanmaku, Integer> danmakus = (Map<BaseDanmaku, Integer>) held.get(view);
        await(() -> danmakus.size() == 2);
        // The list is compared in order, so this relies on the map iterating in the order the two
        // messages arrived: the square's own message first, then ann's, each as nick, colon and
        // text.
        assertEquals(Arrays.asList(me.nick + ": hello from the square", "ann: hi all"),
                danmakus.keySet().stream().map(d -> d.text.toString()).collect(Collectors.toList()));
        // The view must be prepared and running, not paused, for the danmaku to scroll.
        assertTrue(view.isPrepared() && !view.isPaused());
    }

    /** A banner the server holds shows after a refresh; search finds a room by its owner's nick and opens it. */
    @Test
    public void aBannerShowsAndSearchOpensARoom() throws Exception {
        ServerState.Account owner = account("singer");
        ServerState.Room room = room(owner, 3);
        room.title = "evening songs";
        ServerState.Banner banner = new ServerState.Banner();
        banner.bannerId = 1;
        banner.bannerName = "evening songs";
        banner.skipType = 2;
        // The banner points at the room through the owner's uid as its skipUri.
        banner.skipUri = String.valueOf(owner.uid);
        server.state.banners.add(banner);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        // The refresh makes the home load the banner added to the server state.
        tap(home.requireView().findViewById(R.id.im_refresh));
        Banner top = home.requireView().findViewById(R.id.top_banner);
        await(() -> top.getViewPager().getAdapter() != null && top.getViewPager().getAdapter().getCount() > 0);
        assertTrue(top.getViewPager().getAdapter().getCount() > 0);

        tap(home.requireView().findViewById(R.id.im_search));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("singer");
        tap(search.findViewById(R.id.tv_search));
        ListView found = search.findViewById(R.id.lv_search);
        await(() -> found.getAdapter().getCount() > 0);
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        // The started intent comes from the search screen, not from the main one.
        Intent room2 = shadowOf(search).getNextStartedActivity();
        assertEquals(AVRoomActivity.class.getName(), room2.getComponent().getClassName());
        assertEquals(owner.uid, room2.getLongExtra("ROOM_UID", 0));
        room.valid = false;
    }
}
