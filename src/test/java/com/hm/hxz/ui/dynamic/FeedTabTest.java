/*
 * Checks the feed tab and its sibling pages (speed matching and activities) against data placed
 * straight into the server's state before MainActivity is built. post and the inline setup write
 * accounts, posts, comments, follows and banners into ServerState. The app then loads them over
 * HTTP and the tests poll the rendered lists until the rows appear. page finds a page inside
 * FindFragment's pager. row and laidOut force a tall layout so RecyclerView rows exist as views to
 * search. started and follow skip intents left over from the app's start to reach the screen a tap
 * opened.
 */
package com.hm.hxz.ui.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.hm.hxz.SignedInTest;
import com.hm.hxz.ui.MainActivity;
import com.hm.hxz.ui.dynamic.activity.DynamicDetailActivity;
import com.hm.hxz.ui.dynamic.activity.TopicDetailActivity;
import com.hm.hxz.ui.dynamic.dialog.ReplyDialog;
import com.hm.hxz.ui.dynamic.fragment.DynamicFragment;
import com.hm.hxz.ui.dynamic.fragment.DynamicListFragment;
import com.hm.hxz.ui.find.activity.MicroMatchingActivity;
import com.hm.hxz.ui.find.fragment.FindSpeedFragment;
import com.hm.hxz.ui.find.view.MicroMatchConfigDialog;
import com.hm.hxz.ui.me.activities.ShowActivitiesFragment;
import com.hm.hxz.ui.me.user.activity.UserInfoActivity;
import com.hm.hxz.ui.web.CommonWebViewActivity;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.widget.AppToolBar;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.server.ServerState;

/** The feed tab's followed list and a topic's feeds. */
@RunWith(RobolectricTestRunner.class)
public class FeedTabTest extends SignedInTest {

    /**
     * Creates a post with a fresh id from the server state and stores it in the dynamics map under
     * that id. The app only sees it on its next load. A topicId of 0 is what the tests use for a
     * post outside any topic.
     */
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
        // The signed-in user follows alice only, so bob's post must stay out of the followed list.
        server.state.followsOf(me.uid).add(alice.uid);
        post(alice, "from alice", 0);
        // Bob's post goes in topic 1, which is the topic opened later in the test.
        post(bob, "from bob in topic", 1);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.main_attention_tab));
        DynamicFragment feed = page(main, DynamicFragment.class);
        // Both lists are taken by their position among the feed's child fragments: index 2 is the
        // followed list and index 1 is the newest list.
        DynamicListFragment followed = (DynamicListFragment) feed.getChildFragmentManager().getFragments().get(2);
        DynamicListFragment newest = (DynamicListFragment) feed.getChildFragmentManager().getFragments().get(1);
        // Waiting for both posts in the newest list shows the feed has loaded before the pager is
        // turned.
        await(() -> newest.adapter != null && newest.adapter.getData().size() > 1);
        // a tap on the 关注 tab turns the pager to it, which loads its list
        ((ViewPager) feed.getView().findViewById(R.id.viewPager)).setCurrentItem(2);
        await(() -> followed.adapter != null && followed.adapter.getData().size() > 0);
        // One item, alice's, because bob is not followed even though his post exists.
        assertEquals(1, followed.adapter.getData().size());
        assertEquals("from alice", followed.adapter.getData().get(0).getContext());
        render(main.getWindow().getDecorView(), "dynamic_tab");

        // Opening topic 1 records an intent on main rather than starting the screen, so the test
        // builds TopicDetailActivity from that intent itself.
        TopicDetailActivity.Companion.launch(1, main);
        Intent intent = shadowOf(main).getNextStartedActivity();
        FragmentActivity topic = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        DynamicListFragment shownInTopic = null;
        // Keeps the first DynamicListFragment the topic screen holds.
        for (Fragment f : topic.getSupportFragmentManager().getFragments()) {
            if (f instanceof DynamicListFragment && shownInTopic == null) {
                shownInTopic = (DynamicListFragment) f;
            }
        }
        // Copied into a variable that is never reassigned, because the lambda below cannot capture
        // shownInTopic, which is assigned inside the loop.
        DynamicListFragment list = shownInTopic;
        await(() -> list.adapter != null && list.adapter.getData().size() > 0);
        // Only bob's topic-1 post is listed; alice's post has topic 0.
        assertEquals(1, list.adapter.getData().size());
        assertEquals("from bob in topic", list.adapter.getData().get(0).getContext());
    }

    /** The 动态 tab's page of the class: FindFragment's feed (圈子), speed (速配) or activities (活动) page. */
    private static <T extends Fragment> T page(MainActivity main, Class<T> cls) {
        // The pages live in FindFragment's child fragment manager. The first one that is an
        // instance of cls is returned, or null when none is.
        Fragment find = main.getSupportFragmentManager().findFragmentByTag("FindFragment");
        for (Fragment f : find.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /** The row of a list whose tv_desc shows text, or null; the list is laid out tall enough for every row. */
    private static View row(RecyclerView list, String text) {
        return row(list, R.id.tv_desc, text);
    }

    private static View row(RecyclerView list, int textId, String text) {
        // Lays the list out before scanning, because only laid-out children exist as views. A row
        // that would fall below 6000 px is not found.
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView desc = list.getChildAt(i).findViewById(textId);
            // Matches on contains, so the first row whose text includes the string wins. Rows
            // without a view of that id are skipped.
            if (desc != null && desc.getText().toString().contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Exact 1080 × 6000 specs make the RecyclerView bind and lay out enough rows for every
        // list these tests fill.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    /** The intent of the screen of cls that from started, past the ones the app's start opened. */
    private static Intent started(Activity from, Class<? extends Activity> cls) {
        // Consumes started intents in order until one names cls. Intents before it are dropped,
        // and null is returned when none matches.
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && !cls.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    /** The screen that from started, past the ones the app's start opened. */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // Builds the activity from the intent started returned, so its extras reach the new
        // screen.
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    @Test
    public void aPostsDetailListsItsCommentsToAnswerLikeDeleteAndOpenTheirReplies() throws Exception {
        ServerState.Account alice = account("alice");
        ServerState.Dynamic d = post(alice, "alice asks", 0);
        // Two image URLs joined by a comma, which the detail screen shows as the two photos
        // counted below.
        d.images = server.baseUrl() + "/files/1," + server.baseUrl() + "/files/2";
        ServerState.Comment first = new ServerState.Comment();
        first.id = server.state.nextId();
        first.momentId = d.id;
        first.uid = alice.uid;
        first.context = "first!";
        server.state.comments.put(first.id, first);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.main_attention_tab));
        DynamicFragment feed = page(main, DynamicFragment.class);
        DynamicListFragment newest = (DynamicListFragment) feed.getChildFragmentManager().getFragments().get(1);
        RecyclerView feedList = newest.getView().findViewById(R.id.rv_base_list);
        // row lays the list out again on every poll, so await sees rows as soon as the adapter
        // holds them.
        await(() -> row(feedList, "alice asks") != null);
        // A tap on the post's text opens its detail screen.
        tap(row(feedList, "alice asks").findViewById(R.id.tv_desc));
        DynamicDetailActivity screen = follow(main, DynamicDetailActivity.class);
        RecyclerView comments = screen.findViewById(R.id.rv_comment);
        await(() -> row(comments, "first!") != null);
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.rv_photo)).getAdapter().getItemCount());

        EditText input = screen.findViewById(R.id.et_comment);
        input.setText("nice");
        tap(screen.findViewById(R.id.tv_send));
        await(() -> row(comments, "nice") != null);
        // The comment's more button opens a list dialog. Clicking its item 0 must remove the
        // comment, as the following checks show.
        tap(row(comments, "nice").findViewById(R.id.iv_more_operate));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Only alice's comment is left on screen.
        await(() -> row(comments, "nice") == null && comments.getChildCount() == 1);
        // The deletion must also reach the server, not only the list.
        assertFalse(server.state.comments.values().stream().anyMatch(x -> "nice".equals(x.context)));
        // answering alice's comment from its row
        tap(row(comments, "first!").findViewById(R.id.tv_msg));
        assertEquals("回复 alice", input.getHint().toString());
        input.setText("thanks");
        tap(screen.findViewById(R.id.tv_send));
        // The reply is shown inside alice's comment row, in its first reply line.
        await(() -> ((TextView) row(comments, "first!").findViewById(R.id.tv_reply_one)).getText().toString().contains("thanks"));
        assertEquals(View.VISIBLE, row(comments, "first!").findViewById(R.id.ll_reply).getVisibility());
        tap(row(comments, "first!").findViewById(R.id.tv_like));
        // The like is recorded on the server as the signed-in user's uid in the comment's likes.
        await(() -> first.likes.contains(me.uid));
        assertTrue(first.likes.contains(me.uid));
        render(screen.getWindow().getDecorView(), "dynamic_detail");

        // Tapping the reply area opens a ReplyDialog. The loop keeps the last ReplyDialog among
        // the screen's fragments.
        tap(row(comments, "first!").findViewById(R.id.ll_reply));
        ReplyDialog replies = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            replies = f instanceof ReplyDialog ? (ReplyDialog) f : replies;
        }
        RecyclerView replyList = replies.getView().findViewById(R.id.rv_reply);
        // One reply: the "thanks" sent above.
        await(() -> replyList.getAdapter().getItemCount() == 1);
        assertEquals(1, replyList.getAdapter().getItemCount());
        render(replies.getDialog().getWindow().getDecorView(), "dynamic_replies");
    }

    @Test
    public void theSpeedPageListsUsersNotYetFollowedAndATapOpensTheProfile() throws Exception {
        ServerState.Account alice = account("speedy alice");
        ServerState.Account bob = account("followed bob");
        // Bob is followed beforehand, so the speed page must list alice and leave bob out.
        server.state.followsOf(me.uid).add(bob.uid);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.main_attention_tab));
        FindSpeedFragment speed = page(main, FindSpeedFragment.class);
        ((ViewPager) speed.getParentFragment().getView().findViewById(R.id.viewPager)).setCurrentItem(1, false);
        RecyclerView list = speed.getView().findViewById(R.id.recyclerView);
        await(() -> row(list, R.id.tv_name, "speedy alice") != null);
        // The followed user gets no row.
        assertEquals(null, row(list, R.id.tv_name, "followed bob"));
        render(main.getWindow().getDecorView(), "find_speed");

        tap(row(list, R.id.tv_name, "speedy alice"));
        // The profile intent carries alice's uid; 0 is getLongExtra's default when the extra is
        // missing.
        assertEquals(alice.uid, started(main, UserInfoActivity.class).getLongExtra("userId", 0));
    }

    @Test
    public void voiceMatchingFromTheSpeedPageShowsTheWomenToFollowAndSwipeUntilNoneIsLeft() throws Exception {
        ServerState.Account ann = account("ann");
        ServerState.Account eve = account("eve");
        // ann and eve share gender 2 and adam has 1, so the female filter below must keep ann and
        // eve and drop adam.
        ann.gender = 2;
        eve.gender = 2;
        account("adam").gender = 1;

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.main_attention_tab));
        FindSpeedFragment speed = page(main, FindSpeedFragment.class);
        ((ViewPager) speed.getParentFragment().getView().findViewById(R.id.viewPager)).setCurrentItem(1, false);
        tap(speed.getView().findViewById(R.id.tv_micro_match));
        MicroMatchingActivity matching = follow(main, MicroMatchingActivity.class);
        ViewGroup stack = matching.findViewById(R.id.tsl_matchs);
        // Three cards before any filter is applied.
        await(() -> stack.getChildCount() == 3);
        AppToolBar bar = matching.findViewById(R.id.toolbar);
        tap(bar.getChildAt(bar.getChildCount() - 1)); // the right title: 筛选
        // The filter dialog is taken as the matching screen's first fragment.
        MicroMatchConfigDialog filter = (MicroMatchConfigDialog) matching.getSupportFragmentManager().getFragments().get(0);
        tap(filter.requireView().findViewById(R.id.rb_female));
        tap(filter.requireView().findViewById(R.id.tv_ok));
        await(() -> stack.getChildCount() == 2);
        assertEquals("eve", ((TextView) stack.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // The last child is drawn on top, so ann is the top card and eve lies beneath her.
        View top = stack.getChildAt(1);
        assertEquals("ann", ((TextView) top.findViewById(R.id.tv_name)).getText().toString());

        tap(top.findViewById(R.id.iv_attention));
        await(() -> server.state.followsOf(me.uid).contains(ann.uid));
        render(matching.getWindow().getDecorView(), "match-micro_matching");
        // A swipe from x = 900 to x = 0 at y = 100 throws the top card off to the left. Idling one
        // second lets the card's removal finish before the stack is counted.
        long now = SystemClock.uptimeMillis();
        top.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 900, 100, 0));
        top.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 0, 100, 0));
        top.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, stack.getChildCount());
        assertEquals("eve", ((TextView) stack.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        // eve followed and passed over too: the stack loads again and no woman is left to follow
        tap(stack.getChildAt(0).findViewById(R.id.iv_attention));
        await(() -> server.state.followsOf(me.uid).contains(eve.uid));
        // Passing over eve empties the stack.
        tap(stack.getChildAt(0).findViewById(R.id.iv_delete));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView error = matching.findViewById(R.id.error_content);
        // Once nobody is left, the screen shows its empty-data message instead of cards.
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("暂无任何数据哦!", error.getText().toString());
        assertEquals(0, stack.getChildCount());
    }

    @Test
    public void theActivitiesPageListsTheServersActivitiesAndATapOpensOne() throws Exception {
        for (String name : new String[]{"spring", "summer"}) {
            ServerState.Banner a = new ServerState.Banner();
            // Both banners use skipType 3 with an activity URL, the form the activities page opens
            // in a web screen.
            a.skipType = 3;
            a.skipUri = server.baseUrl() + "/activity/" + name;
            server.state.activities.add(a);
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.main_attention_tab));
        ShowActivitiesFragment activities = page(main, ShowActivitiesFragment.class);
        ((ViewPager) activities.getParentFragment().getView().findViewById(R.id.viewPager)).setCurrentItem(2, false);
        // the first activity heads the list, a title row follows, then the others
        await(() -> activities.adapter != null && activities.adapter.getData().size() == 3);
        render(main.getWindow().getDecorView(), "find_activities");

        // laidOut is needed so a view holder exists at adapter position 2. With the list spring,
        // title row, summer, position 2 is summer.
        tap(laidOut(activities.recyclerView).findViewHolderForAdapterPosition(2).itemView);
        // The web screen receives summer's URL in its "url" extra.
        assertEquals(server.baseUrl() + "/activity/summer", started(main, CommonWebViewActivity.class).getStringExtra("url"));
    }
}
