/*
 * Opens MainActivity's messages tab and checks the contacts page against server follows. One test
 * reads the following list straight after a click; the other follows a user from a profile screen,
 * lets that user praise back, and expects the friends and fans counts and lists to catch up once
 * the messages tab is left and shown again.
 */
package com.hm.hxz.ui.message.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.ui.MainActivity;
import com.hm.hxz.SignedInTest;
import com.hm.hxz.ui.me.user.activity.UserInfoActivity;
import com.hm.yuanwei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import standin.server.ServerState;

/** The messages tab's contacts: the users one follows, the friends and the fans, with their tab counts. */
@RunWith(RobolectricTestRunner.class)
public class MsgFragmentTest extends SignedInTest {

    @Test
    public void theFollowingPageListsFollowedUsers() throws InterruptedException {
        // Local me holds the uid and hides the field this.me inside this method.
        long me = this.me.uid;
        ServerState.Account other = new ServerState.Account();
        other.uid = server.state.nextId();
        other.nick = "followed";
        server.state.accounts.put(other.uid, other);
        server.state.followsOf(me).add(other.uid);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_msg_tab).performClick();
        // Runs pending main-thread work so the tab switch has created its fragments before they
        // are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment msg = main.getSupportFragmentManager().findFragmentByTag("MsgFragment");
        ContactsFragment contacts = (ContactsFragment) msg.getChildFragmentManager().getFragments().get(1);
        // Child 1 of the contacts page is its following list.
        AttentionFragment following = (AttentionFragment) contacts.getChildFragmentManager().getFragments().get(1);
        RecyclerView list = following.getView().findViewById(R.id.recyclerView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aMutualFollowShowsInFriendsAndFansWhenMessagesShowsAgain() throws Exception {
        ServerState.Account other = account("mutual");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.main_msg_tab));
        Fragment msg = main.getSupportFragmentManager().findFragmentByTag("MsgFragment");
        // tab returns the title holding the name; its parent is the view that takes the tap.
        tap((View) tab(msg.getView(), "通讯录").getParent());
        ContactsFragment contacts = (ContactsFragment) msg.getChildFragmentManager().getFragments().get(1);
        // A zero fan count shows the contacts page has loaded before anything changes.
        await(() -> "0".contentEquals(count(contacts, "我的粉丝")));

        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent().putExtra("userId", other.uid)).setup().get();
        await(() -> "mutual".contentEquals(((TextView) profile.findViewById(R.id.tv_user_name)).getText()));
        tap(profile.findViewById(R.id.iv_attention));
        await(() -> "1".contentEquals(count(contacts, "我的关注")));
        // The other account calls /praise on the signed-in user's uid; the counts below expect the
        // follow to have become mutual.
        call(other, "/praise", "likedUid", String.valueOf(me.uid), "type", "1");
        profile.finish();

        // Leaving the messages tab and coming back is what the friend and fan counts are awaited
        // after.
        tap(main.findViewById(R.id.main_home_tab));
        tap(main.findViewById(R.id.main_msg_tab));
        await(() -> "1".contentEquals(count(contacts, "我的好友")) && "1".contentEquals(count(contacts, "我的粉丝")));
        RecyclerView friends = contacts.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_list);
        RecyclerView fans = contacts.getChildFragmentManager().getFragments().get(2).getView().findViewById(R.id.rv_list);
        assertEquals("1", count(contacts, "我的关注").toString());
        assertEquals("mutual", ((TextView) friends.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("mutual", ((TextView) fans.getChildAt(0).findViewById(R.id.mtv_fans_name)).getText().toString());
    }

    /** The title (count above name) of the tab named name under root. */
    private static View tab(View root, String name) {
        // findViewsWithText collects views whose text contains name, ignoring case; only the first
        // match is used, and get(0) throws IndexOutOfBoundsException when nothing matches.
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        return (View) found.get(0).getParent();
    }

    /**
     * The count is the tv_top view inside the tab's title, above its name.
     */
    private static CharSequence count(ContactsFragment contacts, String name) {
        return ((TextView) tab(contacts.getView(), name).findViewById(R.id.tv_top)).getText();
    }
}
