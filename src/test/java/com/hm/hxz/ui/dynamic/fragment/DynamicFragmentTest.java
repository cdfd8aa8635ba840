/*
 * Seeds a dynamic in the server state, opens the feed tab of the main screen, finds the list of
 * newest dynamics inside the nested fragments, and likes its one row. The like is checked both in
 * the server state, as the viewer's uid in the dynamic's likes, and in the adapter's item.
 */
package com.hm.hxz.ui.dynamic.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.ui.MainActivity;
import com.hm.hxz.SignedInTest;
import com.hm.yuanwei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ServerState;

/** The feed tab of MainActivity: the newest dynamics are listed and a tap on like is saved. */
@RunWith(RobolectricTestRunner.class)
public class DynamicFragmentTest extends SignedInTest {


    @Test
    public void theNewestFeedListsDynamicsAndALikeIsSaved() throws InterruptedException {
        long me = this.me.uid;
        ServerState.Dynamic d = new ServerState.Dynamic();
        d.id = server.state.nextId();
        d.uid = me;
        d.content = "hello feed";
        server.state.dynamics.put(d.id, d);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_attention_tab).performClick();
        // Runs the main looper's queued work so the tab's fragments are added before they are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The main screen's fragment tagged "FindFragment" holds the feed as its first child.
        DynamicFragment feed = (DynamicFragment) main.getSupportFragmentManager().findFragmentByTag("FindFragment").getChildFragmentManager().getFragments().get(0);
        // Child 1 of the feed fragment is the newest list.
        DynamicListFragment newest = (DynamicListFragment) feed.getChildFragmentManager().getFragments().get(1);
        await(() -> newest.adapter != null && newest.adapter.getData().size() == 1);
        assertEquals("hello feed", newest.adapter.getData().get(0).getContext());

        RecyclerView list = newest.recyclerView;
        // Without a measure and layout the list creates no rows, and the view-holder lookup below
        // would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // The single dynamic, data item 0, is taken from adapter position 1, one place after its
        // data index.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_like).performClick();
        await(() -> newest.adapter.getData().get(0).isLike());
        assertTrue(d.likes.contains(me));
        assertTrue(newest.adapter.getData().get(0).isLike());
    }
}
