package com.hm.hxz.ui.message.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.ui.MainActivity;
import com.hm.hxz.SignedInTest;
import com.hm.yuanwei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ServerState;

/** The messages tab's contacts: the users one follows are listed on the following page. */
@RunWith(RobolectricTestRunner.class)
public class MsgFragmentTest extends SignedInTest {

    @Test
    public void theFollowingPageListsFollowedUsers() throws InterruptedException {
        long me = this.me.uid;
        ServerState.Account other = new ServerState.Account();
        other.uid = server.state.nextId();
        other.nick = "followed";
        server.state.accounts.put(other.uid, other);
        server.state.followsOf(me).add(other.uid);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_msg_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment msg = main.getSupportFragmentManager().findFragmentByTag("MsgFragment");
        ContactsFragment contacts = (ContactsFragment) msg.getChildFragmentManager().getFragments().get(1);
        AttentionFragment following = (AttentionFragment) contacts.getChildFragmentManager().getFragments().get(1);
        RecyclerView list = following.getView().findViewById(R.id.recyclerView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
