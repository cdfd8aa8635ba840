package com.hm.hxz.ui.me.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hm.hxz.SignedInTest;
import com.hm.hxz.ui.MainActivity;
import com.hm.hxz.ui.family.activity.FamilyActivitiesTest;
import com.hm.yuanwei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ServerState;

/** My profile from the Me tab: datum (photos, best friends) and gift wall tabs, the photo viewer, best friend pages. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest extends SignedInTest {

    @Test
    public void myProfileShowsPhotosBestFriendsAndTheGiftWall() throws Exception {
        me.photos.add("http://127.0.0.1/a.png");
        me.photos.add("http://127.0.0.1/b.png");
        ServerState.Account friend = account("friend");
        bestFriend(friend);
        ServerState.Gift gift = server.state.gifts.values().iterator().next();
        // A record of a gift from friend to me, pointed at a gift that already exists in
        // server.state.gifts and counted three times.
        ServerState.GiftRecord r = gift(friend, me, 1500);
        r.giftId = gift.giftId;
        r.giftNum = 3;

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.main_me_tab));
        View more = main.findViewById(R.id.iv_more_info);
        // The tab's nickname fills in asynchronously, so waiting for it means my profile reply has
        // arrived before the more button is tapped.
        await(() -> "me".contentEquals(((TextView) main.findViewById(R.id.tv_nick)).getText()));
        render(main.getWindow().getDecorView(), "me_tab");
        tap(more);
        UserInfoActivity profile = follow(main, UserInfoActivity.class);
        RecyclerView friends = profile.findViewById(R.id.rv_best_friend);
        // Rows exist only once the reply has arrived and the list has bound them, so both the
        // child count and the first row's nick are polled.
        await(() -> friends.getChildCount() > 0
                && "friend".contentEquals(((TextView) friends.getChildAt(0).findViewById(R.id.tv_nick)).getText()));
        assertEquals("buddy", ((TextView) friends.getChildAt(0).findViewById(R.id.tv_best_friend_title)).getText().toString());
        render(profile.getWindow().getDecorView(), "profile");

        // the photo wall (after the add tile) opens the viewer on both photos
        RecyclerView photos = profile.findViewById(R.id.rv_photo);
        // Two photos plus the add tile make three items. Tapping position 2, the second photo,
        // must open the viewer on its index 1.
        assertEquals(3, photos.getAdapter().getItemCount());
        tap(photos.getChildAt(2).findViewById(R.id.iv_user_photo));
        ShowPhotoActivity viewer = follow(profile, ShowPhotoActivity.class);
        // The viewer's pager is taken as the first child of the content view.
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // the gift wall: one gift lit, the rest covered
        ((ViewPager) profile.findViewById(R.id.viewPager2)).setCurrentItem(3);
        RecyclerView wall = profile.findViewById(R.id.rv_gift);
        await(() -> wall != null && wall.getChildCount() > 0);
        TextView lit = profile.findViewById(R.id.tv_litCount);
        // The check is loose, only that the lit-count text contains 1, and the failure message
        // shows the actual text.
        assertTrue(lit.getText().toString(), lit.getText().toString().contains("1"));
    }

    @Test
    public void bestFriendPagesShowTheFriendAndTheRelationLevel() throws InterruptedException {
        ServerState.Account friend = account("friend");
        bestFriend(friend);
        gift(friend, me, 1250);

        BestFriendListActivity list = Robolectric.buildActivity(BestFriendListActivity.class,
                new Intent().putExtra("userId", me.uid)).setup().get();
        RecyclerView grid = list.findViewById(R.id.rv_best_friend);
        await(() -> grid.getChildCount() > 0
                && "friend".contentEquals(((TextView) grid.getChildAt(0).findViewById(R.id.tv_nick)).getText()));
        assertEquals("friend", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_nick)).getText().toString());

        BestFriendDetailActivity detail = Robolectric.buildActivity(BestFriendDetailActivity.class,
                new Intent().putExtra("userId", me.uid)).setup().get();
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        await(() -> rows.getChildCount() > 0);
        View row = rows.getChildAt(0);
        // The gift of 1250 is expected to show as 250 of 1000 experience, and 250 of 1000 is the
        // 25 percent the level bar must hold.
        assertEquals("250/1000", ((TextView) row.findViewById(R.id.tv_experience)).getText().toString());
        assertEquals(25, ((ProgressBar) row.findViewById(R.id.pb_level)).getProgress());
    }

    /** {@code friend} becomes my best friend titled "buddy" on the stand-in. */
    private void bestFriend(ServerState.Account friend) {
        // The card is stored under a fresh id from nextId, so repeated calls add separate cards.
        ServerState.BestFriend b = new ServerState.BestFriend();
        b.cardId = server.state.nextId();
        b.uid = me.uid;
        b.friendUid = friend.uid;
        b.title = "buddy";
        server.state.bestFriends.put(b.cardId, b);
    }

    /**
     * Takes the next started intent off the list and fails unless it targets cls, then builds and
     * resumes that screen. A null intent makes it throw.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }
}
