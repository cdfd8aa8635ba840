/*
 * Each test seeds server state and the IM with accounts, follows, messages and notices, then opens
 * MainActivity's messages tab under Robolectric and follows it into the screens it launches.
 * Launched screens are never started for real: the test takes the next started Intent from the
 * launching activity's shadow and builds that activity from it, so every tap is followed by
 * reading its intent before the next tap. Rows are read from laid-out views by position, which is
 * why lists are awaited or rendered before they are read.
 */
package com.hm.hxz.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hm.hxz.SignedInTest;
import com.hm.hxz.room.AVRoomActivity;
import com.hm.hxz.ui.MainActivity;
import com.hm.hxz.ui.dynamic.FeedTabTest;
import com.hm.hxz.ui.dynamic.activity.DynamicMsgActivity;
import com.hm.hxz.ui.message.activity.AttentionListActivity;
import com.hm.hxz.ui.message.activity.SystemMsgActivity;
import com.hm.hxz.ui.message.fragment.ContactsFragment;
import com.hm.hxz.ui.message.fragment.FansListFragment;
import com.hm.hxz.ui.message.fragment.RecentContactsFragment;
import com.hm.hxz.ui.web.CommonWebViewActivity;
import com.hm.yuanwei.R;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.yyxqmanager.YyxqNimManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.session.IMMessageImpl;
import com.pelridor.xchat_core.im.custom.bean.nim.CustomAttachParser;
import com.pelridor.xchat_core.im.friend.IIMFriendCore;
import com.pelridor.xchat_core.user.bean.FansInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ServerState;

/** The messages tab: sessions, the system and dynamic notices, the users list, and the fans page. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest extends SignedInTest {

    /** The IM login the app makes when the user logs in. */

    private void deliver(String from, IMMessageImpl message) {
        // Stamping the sender before handing the message to MsgService makes it arrive as if sent
        // by from; the first test relies on this when it expects the top session to belong to the
        // alice account.
        message.setFromAccount(from);
        NIMClient.getService(MsgService.class).sendMessage(message, false);
    }

    /** The text of a row's view as the list lays it out. */
    private static String text(RecyclerView list, int position, int id) {
        // findViewByPosition finds only rows that are laid out, so an unbound row gives null
        // instead of throwing, and callers that compare with equals just keep waiting.
        View row = list.getLayoutManager().findViewByPosition(position);
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The counts that the contacts page's tabs show, left to right. */
    private static String counts(View tabs) {
        // Recursion stops at any view with id tv_top and returns its text; every other view yields
        // its children's counts in order. A leaf without that id yields the empty string, so four
        // tabs showing 1, 1, 2 and 1 give "1 1 2 1".
        if (tabs.getId() == R.id.tv_top) {
            return ((TextView) tabs).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; tabs instanceof ViewGroup && i < ((ViewGroup) tabs).getChildCount(); i++) {
            String count = counts(((ViewGroup) tabs).getChildAt(i));
            // A space is added only before a non-empty count that follows earlier text, so
            // children without a count add neither a value nor a stray space.
            out.append(out.length() > 0 && !count.isEmpty() ? " " : "").append(count);
        }
        return out.toString();
    }

    /**
     * Calls render on the whole window, named after the activity's class, before looking the list
     * up; the first test uses it before finding the system notice row by position.
     */
    private static RecyclerView laidOut(FragmentActivity activity, int id) throws Exception {
        render(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
        return activity.findViewById(id);
    }

    /**
     * Seeds a followed account that sends a text and a room invitation, a system notice that opens
     * a web page, and a comment and a like on the user's own post, then checks where each one
     * surfaces.
     */
    @Test
    public void theTabNamesSessionsListsUsersAndOpensTheNotices() throws Exception {
        ServerState.Account alice = account("alice");
        // The user follows this account; the users strip is later awaited at exactly one entry.
        server.state.followsOf(me.uid).add(alice.uid);
        String mine = String.valueOf(me.uid);
        deliver(String.valueOf(alice.uid), (IMMessageImpl) MessageBuilder.createTextMessage(mine, SessionTypeEnum.P2P, "hi"));
        JSONObject data = new JSONObject();
        data.put("title", "welcome");
        data.put("desc", "read this");
        // The notice's webUrl is what tapping its more area must open, as asserted after the
        // system list loads.
        data.put("webUrl", "http://127.0.0.1/notice");
        data.put("skipType", 3);
        JSONObject notice = new JSONObject();
        notice.put("first", 10);
        notice.put("second", 1);
        notice.put("data", data);
        // Sent from the system message account, so it forms a second session beside the alice
        // account's and is what the system list shows.
        deliver(String.valueOf(YyxqNimManager.UIM_ID.getSystemMsgAccount()), (IMMessageImpl) MessageBuilder.createCustomMessage(
                mine, SessionTypeEnum.P2P, new CustomAttachParser().parse(notice.toJSONString())));
        JSONObject invitation = new JSONObject();
        invitation.put("first", 20);
        invitation.put("second", 1);
        // uid, nick and roomUid all name the alice account, which yields the card title and the
        // room launch checked at the end.
        invitation.put("data", JSONObject.parseObject("{\"uid\":" + alice.uid + ",\"nick\":\"alice\",\"roomUid\":" + alice.uid + "}"));
        deliver(String.valueOf(alice.uid), (IMMessageImpl) MessageBuilder.createCustomMessage(
                mine, SessionTypeEnum.P2P, new CustomAttachParser().parse(invitation.toJSONString())));
        ServerState.Dynamic d = new ServerState.Dynamic();
        d.id = server.state.nextId();
        d.uid = me.uid;
        d.content = "my post";
        // The post belongs to the signed-in user, so the notices about it are addressed to them.
        server.state.dynamics.put(d.id, d);
        for (int type = 2; type <= 3; type++) { // a comment, then a like, as the stand-in records them
            ServerState.Notice n = new ServerState.Notice();
            n.uid = me.uid;
            n.fromUid = alice.uid;
            n.type = type;
            n.momentId = d.id;
            server.state.notices.add(n);
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.main_msg_tab));
        // Child fragment 0 is taken as the recent-contacts page; the contacts test takes index 1
        // for the contacts page.
        Fragment msg = main.getSupportFragmentManager().findFragmentByTag("MsgFragment");
        RecentContactsFragment recent = (RecentContactsFragment) msg.getChildFragmentManager().getFragments().get(0);
        RecyclerView sessions = recent.getView().findViewById(R.id.rv_list);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) sessions.getAdapter();
        RecyclerView users = recent.getView().findViewById(R.id.rv_msg_users);
        // Two sessions, one per sender: the alice account's, holding both her messages, and the
        // system account's.
        await(() -> adapter.getData().size() == 2 && users.getAdapter().getItemCount() == 1);
        render(main.getWindow().getDecorView(), "messages_tab");
        // Layout position 1 is read while data index 0 is checked, so the list shows one row ahead
        // of its data; that row's text1 must start with the nick.
        View row = sessions.getLayoutManager().findViewByPosition(1);
        assertEquals(String.valueOf(alice.uid), ((RecentContact) adapter.getData().get(0)).getContactId());
        String shown = ((android.widget.TextView) row.findViewById(android.R.id.text1)).getText().toString();
        assertTrue(shown, shown.startsWith("alice"));

        tap(recent.getView().findViewById(R.id.tv_system_msg));
        // The tap records the launch on main's shadow; SystemMsgActivity is then built from that
        // intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        FragmentActivity system = Robolectric.buildActivity(SystemMsgActivity.class, intent).setup().get();
        await(() -> ((RecyclerView) system.findViewById(R.id.rv_system_msg)).getAdapter().getItemCount() == 1);
        RecyclerView systemList = laidOut(system, R.id.rv_system_msg);
        // Tapping the row's rl_msg_more is expected to launch CommonWebViewActivity with the
        // notice's webUrl as its url extra.
        tap(systemList.getLayoutManager().findViewByPosition(0).findViewById(R.id.rl_msg_more));
        Intent web = shadowOf(system).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/notice", web.getStringExtra("url"));

        tap(recent.getView().findViewById(R.id.tv_dynamic_msg));
        intent = shadowOf(main).getNextStartedActivity();
        FragmentActivity notices = Robolectric.buildActivity(DynamicMsgActivity.class, intent).setup().get();
        RecyclerView noticeList = notices.findViewById(R.id.rv_list);
        // The child count is awaited too, because the rows are read by child index below.
        await(() -> noticeList.getAdapter().getItemCount() == 2 && noticeList.getChildCount() == 2);
        assertEquals(2, noticeList.getAdapter().getItemCount());
        // newest first: the like, then the comment
        assertEquals("点赞了你", ((android.widget.TextView) noticeList.getChildAt(0).findViewById(R.id.tv_behavior)).getText().toString());
        assertEquals("评论了你", ((android.widget.TextView) noticeList.getChildAt(1).findViewById(R.id.tv_behavior)).getText().toString());

        // the chat with alice shows her invitation card, which leads into her room
        tap(row);
        // The chat row belongs to main, so the chat launch is read from main's shadow.
        intent = shadowOf(main).getNextStartedActivity();
        FragmentActivity chat = Robolectric.buildActivity(P2PMessageActivity.class, intent).setup().get();
        // the server hears of the private chat as it opens
        await(() -> me.privateChats.contains(alice.uid));
        // Comparing with a one-item list proves the chat was reported once and for this account
        // only.
        assertEquals(java.util.List.of(alice.uid), me.privateChats);
        render(chat.getWindow().getDecorView(), "chat");
        View card = chat.getWindow().getDecorView().findViewById(R.id.ll_bg);
        assertEquals("alice 邀请你进入房间", ((android.widget.TextView) card.findViewById(R.id.tv_title)).getText().toString());
        tap(card);
        // The room launch is expected on main's shadow, not the chat's.
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(AVRoomActivity.class.getName(), room.getComponent().getClassName());
    }

    @Test
    public void aPicturePickedInTheChatIsSentAndShown() throws Exception {
        ServerState.Account alice = account("alice");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Registering an activity for the GET_CONTENT image intent gives the package manager
        // something to resolve it to; the photo action is then expected to start an activity for
        // result.
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "gallery";
        app.activityInfo.name = "gallery.Pick";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(gallery, app);
        // A real 60 by 40 red PNG, so the picked file decodes to an actual picture.
        File picture = File.createTempFile("picked", ".png");
        Bitmap red = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        NimUIKit.startP2PSession(main, String.valueOf(alice.uid));
        P2PMessageActivity chat = Robolectric.buildActivity(P2PMessageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The chat's root is the first child of the content view; child 0 holds the message list
        // and child 1 the action bar.
        ViewGroup screen = (ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        TextView photos = (TextView) ((ViewGroup) screen.getChildAt(1)).getChildAt(0); // the chat's actions
        assertEquals("相册", photos.getText().toString());
        tap(photos);
        // Answers the start-for-result that the tap recorded with RESULT_OK and the temp file's
        // URI as data, as a gallery would.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        await(() -> pictured(chat));
        assertTrue(pictured(chat));
        // opened again, the chat shows it from the IM's history
        P2PMessageActivity again = Robolectric.buildActivity(P2PMessageActivity.class, chat.getIntent()).setup().get();
        await(() -> pictured(again));
        assertTrue(pictured(again));
    }

    /** Whether the chat's first row shows a picture. */
    private static boolean pictured(P2PMessageActivity chat) {
        // True only when the first message row is itself an ImageView with a drawable; the row is
        // null until laid out, and instanceof then gives false.
        ViewGroup screen = (ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        View row = ((RecyclerView) screen.getChildAt(0)).getLayoutManager().findViewByPosition(0);
        return row instanceof ImageView && ((ImageView) row).getDrawable() != null;
    }

    /**
     * fan follows the user, pal and the user follow each other, foe is only blocked; this gives 1
     * friend, 1 followed, 2 fans and 1 blocked.
     */
    @Test
    public void theContactsListFriendsFansAndTheFollowingScreen() throws Exception {
        ServerState.Account fan = account("fan");
        server.state.followsOf(fan.uid).add(me.uid);
        ServerState.Account pal = account("pal");
        server.state.followsOf(pal.uid).add(me.uid);
        server.state.followsOf(me.uid).add(pal.uid);
        ServerState.Account foe = account("foe");
        CoreManager.getCore(IIMFriendCore.class).addToBlackList(String.valueOf(foe.uid));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.main_msg_tab));
        Fragment msg = main.getSupportFragmentManager().findFragmentByTag("MsgFragment");
        // Page 1 of the messages tab is the contacts page; its child fragments 0, 2 and 3 are
        // taken as the friends, fans and blocked lists.
        ContactsFragment contacts = (ContactsFragment) msg.getChildFragmentManager().getFragments().get(1);
        View tabs = contacts.getView().findViewById(R.id.indicator);
        FansListFragment fans = (FansListFragment) contacts.getChildFragmentManager().getFragments().get(2);
        RecyclerView list = fans.getView().findViewById(R.id.rv_list);
        RecyclerView friends = contacts.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_list);
        RecyclerView black = contacts.getChildFragmentManager().getFragments().get(3).getView().findViewById(R.id.rv_list);
        BaseQuickAdapter<?, ?> fansData = (BaseQuickAdapter<?, ?>) list.getAdapter();
        await(() -> fansData.getData().size() == 2);
        // The two fans can arrive in either order, so at holds fan's position and 1 - at holds
        // pal's.
        int at = ((FansInfo) fansData.getData().get(0)).getUid() == fan.uid ? 0 : 1;
        // the tabs count friends, followed, fans and blocked; pal, who follows back, shows 已关注
        await(() -> "1 1 2 1".equals(counts(tabs)) && "已关注".equals(text(list, 1 - at, R.id.tv_attention)));
        render(main.getWindow().getDecorView(), "fans");
        // Friends, followed, fans and blocked in tab order: pal; pal; fan and pal; foe.
        assertEquals("1 1 2 1", counts(tabs));
        assertEquals("pal", text(friends, 0, android.R.id.text1));
        assertEquals("foe", text(black, 0, R.id.mt_userName));
        assertEquals("已关注", text(list, 1 - at, R.id.tv_attention));
        assertEquals("关注", text(list, at, R.id.tv_attention));
        tap(list.getLayoutManager().findViewByPosition(at).findViewById(R.id.tv_attention));
        // Following fan back turns fan into a friend too, so friends and followed each rise from 1
        // to 2.
        await(() -> "已关注".equals(text(list, at, R.id.tv_attention)) && "2 2 2 1".equals(counts(tabs)));
        assertTrue(server.state.followsOf(me.uid).contains(fan.uid));
        assertEquals("已关注", text(list, at, R.id.tv_attention));
        assertEquals("2 2 2 1", counts(tabs));

        BaseQuickAdapter<?, ?> blocked = (BaseQuickAdapter<?, ?>) black.getAdapter();
        tap(black.getLayoutManager().findViewByPosition(0).findViewById(R.id.remove));
        // Checked without waiting, so removing from the blocked list must update the adapter, the
        // IM block list and the tab count within the tap.
        assertEquals(0, blocked.getData().size());
        assertTrue(!CoreManager.getCore(IIMFriendCore.class).isUserInBlackList(String.valueOf(foe.uid)));
        assertEquals("2 2 2 0", counts(tabs));

        FragmentActivity following = Robolectric.buildActivity(AttentionListActivity.class,
                new Intent(main, AttentionListActivity.class)).setup().get();
        render(following.getWindow().getDecorView(), "following");
        RecyclerView followed = following.findViewById(R.id.recyclerView);
        // The following screen lists pal and, since the tap above, fan.
        await(() -> followed.getAdapter() != null && ((BaseQuickAdapter<?, ?>) followed.getAdapter()).getData().size() == 2);
        assertEquals(2, ((BaseQuickAdapter<?, ?>) followed.getAdapter()).getData().size());
    }
}
