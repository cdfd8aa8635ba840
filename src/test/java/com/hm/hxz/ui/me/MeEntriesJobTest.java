/*
 * Covers entries reached from the Me tab of MainActivity: clearing footprints, the visitors list,
 * giving a headwear to a friend and buying friend-room goods in the mall, and the float window
 * service. Each test seeds server.state (rooms, traces, visitors, gold, follows) before building
 * screens, builds each next screen from the intent the previous one started, and waits for a list
 * or the server account to change. The helpers next, shown and layout come from WalletJobTest.
 */
package com.hm.hxz.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hm.hxz.SignedInTest;
import com.hm.hxz.service.FloatWindowService;
import com.hm.hxz.ui.MainActivity;
import com.hm.hxz.ui.me.shopping.activity.GiveGoodsActivity;
import com.hm.hxz.ui.me.shopping.activity.ShoppingMallActivity;
import com.hm.hxz.ui.me.shopping.fragment.DressUpFragment;
import com.hm.hxz.ui.me.shopping.fragment.MallFriendFragment;
import com.hm.hxz.ui.me.track.TrackActivity;
import com.hm.hxz.ui.me.visitor.VisitorHistoryActivity;
import com.hm.hxz.ui.me.wallet.WalletJobTest;
import com.hm.hxz.ui.widget.dialog.GoodsBuyDialog;
import com.hm.yuanwei.R;
import com.pelridor.erban.ResourceIds;
import com.pelridor.erban.libcommon.widget.AppToolBar;
import com.hm.hxz.ui.widget.dialog.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import standin.server.ServerState;

/** Entries of the Me tab: footprints, the mall's give and friend-room goods; and the float window. */
@RunWith(RobolectricTestRunner.class)
public class MeEntriesJobTest extends SignedInTest {

    /**
     * Builds and sets up the main screen, then taps the Me tab so its entries exist before the
     * caller looks them up.
     */
    private MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.main_me_tab));
        return main;
    }

    @Test
    public void clearedFootprintsLeaveAnEmptyList() throws InterruptedException {
        ServerState.Account owner = account("host");
        ServerState.Room room = new ServerState.Room();
        room.uid = owner.uid;
        room.roomId = server.state.nextId();
        room.title = "night talk";
        server.state.rooms.put(room.roomId, room);
        // The footprint is keyed by the room owner's uid with the visit time; the owner's room is
        // seeded just above.
        me.trace.put(owner.uid, System.currentTimeMillis());
        MainActivity main = meTab();
        tap(main.findViewById(R.id.ll_track));
        TrackActivity track = Robolectric.buildActivity(TrackActivity.class, WalletJobTest.next(main, TrackActivity.class)).setup().get();
        RecyclerView list = track.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());

        // The toolbar's right icon only asks for confirmation; nothing is cleared until the
        // dialog's submit is tapped.
        tap(((AppToolBar) track.findViewById(R.id.toolbar)).getIvRight());
        ConfirmDialog confirm = WalletJobTest.shown(track, ConfirmDialog.class);
        tap(confirm.requireView().findViewById(ResourceIds.id.tv_submit));
        // Waits for both the server traces and the list to empty.
        await(() -> me.trace.isEmpty() && list.getAdapter().getItemCount() == 0);
        assertTrue(me.trace.isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void theVisitorsEntryListsWhoVisitedMe() throws InterruptedException {
        ServerState.Account guest = account("guest");
        // Visitors are keyed by visitor uid with the visit time; the row shows the visitor's nick.
        me.visitors.put(guest.uid, System.currentTimeMillis());
        MainActivity main = meTab();
        tap(main.findViewById(R.id.tv_my_visitor));
        VisitorHistoryActivity visitors = Robolectric.buildActivity(VisitorHistoryActivity.class,
                WalletJobTest.next(main, VisitorHistoryActivity.class)).setup().get();
        RecyclerView list = visitors.findViewById(R.id.rv__visitor_history);
        // The wait counts laid-out child views rather than adapter items, so the first child can
        // be read below.
        await(() -> list.getChildCount() == 1);
        assertEquals("guest", ((TextView) list.getChildAt(0).findViewById(R.id.tv_room_name)).getText().toString());
    }

    @Test
    public void aHeadwearIsGivenToAFriendAndFriendRoomGoodsAreBought() throws Exception {
        ServerState.Account friend = account("buddy");
        // 2000 gold covers both purchases: the gift costs 300 (2000 to 1700) and two of the
        // friend-room item cost 1600 (1700 to 100).
        me.gold = 2000;

        MainActivity main = meTab();
        tap(main.findViewById(R.id.iv_setting_mall));
        ShoppingMallActivity mall = Robolectric.buildActivity(ShoppingMallActivity.class,
                WalletJobTest.next(main, ShoppingMallActivity.class)).setup().get();
        DressUpFragment headwear = WalletJobTest.shown(mall, DressUpFragment.class);
        RecyclerView goods = headwear.requireView().findViewById(R.id.rv_base_list);
        await(() -> goods.getAdapter().getItemCount() > 0);
        // signed in long since: I follow buddy and buddy follows back, a friend made after the IM's login
        call(me, "/praise", "likedUid", String.valueOf(friend.uid), "type", "1");
        call(friend, "/praise", "likedUid", String.valueOf(me.uid), "type", "1");
        // Lays out the mall so view holders for the goods list exist before one is tapped.
        WalletJobTest.layout(mall.getWindow().getDecorView());
        // The first headwear is selected, then the left action opens the give screen listing
        // friends.
        tap(goods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_dress_up_item));
        tap(headwear.requireView().findViewById(R.id.tv_dress_up_left_action));
        GiveGoodsActivity give = Robolectric.buildActivity(GiveGoodsActivity.class, WalletJobTest.next(mall, GiveGoodsActivity.class)).setup().get();
        RecyclerView friendList = give.findViewById(R.id.rv_list);
        // Buddy is the only mutual follow made above, so the list holds one entry.
        await(() -> ((BaseQuickAdapter<?, ?>) friendList.getAdapter()).getData().size() == 1);
        WalletJobTest.layout(give.getWindow().getDecorView());
        render(give.getWindow().getDecorView(), "answers-give-friend");
        assertEquals("buddy", ((TextView) friendList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_item_name)).getText().toString());
        tap(friendList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bu_invite));
        // The given headwear, key 1, lands on buddy's account with an expiry in the future.
        await(() -> friend.dressUps.containsKey(1L));
        assertTrue(friend.dressUps.get(1L) > System.currentTimeMillis());
        assertEquals(1700, me.gold);
        await(() -> "已赠送给buddy".equals(ShadowToast.getTextOfLatestToast()));

        // the friend-room mall: two of the car
        ((ViewPager) mall.findViewById(R.id.vp_dress_content)).setCurrentItem(2);
        // The pager's page 2 holds the friend-room goods; the second item, position 1, is picked
        // below and the right action opens the buy dialog.
        MallFriendFragment friendRoom = WalletJobTest.shown(mall, MallFriendFragment.class);
        RecyclerView roomGoods = friendRoom.requireView().findViewById(R.id.rv_base_list);
        await(() -> roomGoods.getAdapter().getItemCount() == server.state.goods.size());
        WalletJobTest.layout(mall.getWindow().getDecorView());
        tap(roomGoods.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_item));
        tap(friendRoom.requireView().findViewById(R.id.tv_dress_up_right_action));
        GoodsBuyDialog buy = WalletJobTest.shown(mall, GoodsBuyDialog.class);
        ((android.widget.EditText) buy.requireView().findViewById(R.id.et_num)).setText("2");
        // The quantity field is set to 2 before buying.
        tap(buy.requireView().findViewById(R.id.tv_buy));
        await(() -> me.dressUps.containsKey(2L));
        assertEquals(100, me.gold);
        // The bought item, key 2, expires more than 13 days (13 × 86,400,000 ms) from now.
        assertTrue(me.dressUps.get(2L) > System.currentTimeMillis() + 13 * 86_400_000L);
    }

    @Test
    public void theFloatWindowShowsInTheBackgroundAndGoesInTheForeground() {
        // Overlay permission is granted so the service may add its window.
        ShadowSettings.setCanDrawOverlays(true);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ServiceController<FloatWindowService> service = Robolectric.buildService(FloatWindowService.class).create();
        // Robolectric only records startService calls, so deliver hands each queued intent to the
        // one service instance as a start command.
        Runnable deliver = () -> {
            for (Intent i = app.getNextStartedService(); i != null; i = app.getNextStartedService()) {
                service.withIntent(i).startCommand(0, 1);
            }
        };
        deliver.run();
        // Baseline window view count while the app is in the foreground.
        int views = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().size();

        // Sending the main screen to the background leads to one more window view once the queued
        // service start is delivered.
        main.pause().stop();
        deliver.run();
        assertEquals(views + 1, ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().size());

        // Back in the foreground, the float window is removed and the count returns to the
        // baseline.
        main.start().resume();
        deliver.run();
        assertEquals(views, ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().size());
    }
}
