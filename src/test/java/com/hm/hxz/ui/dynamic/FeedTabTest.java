package com.hm.hxz.ui.dynamic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.hm.hxz.SignedInTest;
import com.hm.hxz.ui.MainActivity;
import com.hm.hxz.ui.dynamic.activity.TopicDetailActivity;
import com.hm.hxz.ui.dynamic.fragment.DynamicFragment;
import com.hm.hxz.ui.dynamic.fragment.DynamicListFragment;
import com.hm.yuanwei.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ServerState;

/** The feed tab's followed list and a topic's feeds. */
@RunWith(RobolectricTestRunner.class)
public class FeedTabTest extends SignedInTest {

    private static ServerState.Dynamic post(ServerState.Account author, String text, long topicId) {
        ServerState.Dynamic d = new ServerState.Dynamic();
        d.id = server.state.nextId();
        d.uid = author.uid;
        d.content = text;
        d.topicId = topicId;
        server.state.dynamics.put(d.id, d);
        return d;
    }


    @Test
    public void theFollowedTabListsOnlyFollowedUsersAndATopicListsItsPosts() throws Exception {
        ServerState.Account alice = account("alice");
        ServerState.Account bob = account("bob");
        server.state.followsOf(me.uid).add(alice.uid);
        post(alice, "from alice", 0);
        post(bob, "from bob in topic", 1);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.main_attention_tab));
        DynamicFragment feed = (DynamicFragment) main.getSupportFragmentManager().findFragmentByTag("DynamicFragment");
        DynamicListFragment followed = (DynamicListFragment) feed.getChildFragmentManager().getFragments().get(2);
        DynamicListFragment newest = (DynamicListFragment) feed.getChildFragmentManager().getFragments().get(1);
        await(() -> newest.adapter != null && newest.adapter.getData().size() > 1);
        // a tap on the 关注 tab turns the pager to it, which loads its list
        ((ViewPager) feed.getView().findViewById(R.id.viewPager)).setCurrentItem(2);
        await(() -> followed.adapter != null && followed.adapter.getData().size() > 0);
        assertEquals(1, followed.adapter.getData().size());
        assertEquals("from alice", followed.adapter.getData().get(0).getContext());
        render(main.getWindow().getDecorView(), "dynamic_tab");

        TopicDetailActivity.Companion.launch(1, main);
        Intent intent = shadowOf(main).getNextStartedActivity();
        FragmentActivity topic = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        DynamicListFragment shownInTopic = null;
        for (Fragment f : topic.getSupportFragmentManager().getFragments()) {
            if (f instanceof DynamicListFragment && shownInTopic == null) {
                shownInTopic = (DynamicListFragment) f;
            }
        }
        DynamicListFragment list = shownInTopic;
        await(() -> list.adapter != null && list.adapter.getData().size() > 0);
        assertEquals(1, list.adapter.getData().size());
        assertEquals("from bob in topic", list.adapter.getData().get(0).getContext());
    }
}
