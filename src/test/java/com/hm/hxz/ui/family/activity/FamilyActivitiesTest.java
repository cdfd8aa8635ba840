package com.hm.hxz.ui.family.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.SignedInTest;
import com.hm.hxz.ui.MainActivity;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.widget.AppToolBar;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.ServerState;

/** Family jobs, from the Me tab and the family detail: as owner, as a guild president, as a visitor. */
@RunWith(RobolectricTestRunner.class)
public class FamilyActivitiesTest extends SignedInTest {

    @Test
    public void theOwnerSavesANewIntroduction() throws InterruptedException {
        ServerState.Family f = family("fam", me);
        FamilyIntroductionActivity screen = Robolectric.buildActivity(FamilyIntroductionActivity.class,
                new Intent().putExtra("familyId", (int) f.familyId).putExtra("content", "old")).setup().get();
        ((EditText) screen.findViewById(R.id.et_content)).setText("we sing");
        AppToolBar bar = screen.findViewById(R.id.toolbar);
        bar.getChildAt(bar.getChildCount() - 1).performClick(); // the right title: save
        await(screen::isFinishing);
        assertEquals("we sing", f.familyDesc);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void myFamilyFromTheMeTabOpensItsDetailWithTheOwnersControls() throws Exception {
        ServerState.Family f = family("singers", me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.main_me_tab));
        tap(main.findViewById(R.id.tv_my_family));
        MyFamilyActivity mine = follow(main, MyFamilyActivity.class);
        TextView header = mine.findViewById(R.id.tv_my_family);
        await(() -> "singers".contentEquals(header.getText()));
        assertEquals("singers", header.getText().toString());
        FamilyDetailActivity detail = Robolectric.buildActivity(FamilyDetailActivity.class,
                new Intent().putExtra("familyId", (int) f.familyId)).setup().get();
        TextView name = detail.findViewById(R.id.tv_family_name);
        await(() -> "singers".contentEquals(name.getText()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_edit_name).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_add_manager).getVisibility());
        render(detail.getWindow().getDecorView(), "family_detail");
    }

    @Test
    public void aGuildPresidentWithoutFamilyAppliesToJoin() throws InterruptedException {
        ServerState.Account owner = account("owner");
        ServerState.Family f = family("fam", owner);
        ServerState.Guild g = new ServerState.Guild();
        g.unionId = server.state.nextId();
        g.unionName = "stars";
        g.owner = me.uid;
        g.members.put(me.uid, 0L);
        server.state.guilds.put(g.unionId, g);
        me.unionId = g.unionId;
        FamilyDetailActivity detail = Robolectric.buildActivity(FamilyDetailActivity.class,
                new Intent().putExtra("familyId", (int) f.familyId)).setup().get();
        View join = detail.findViewById(R.id.iv_join_family);
        await(() -> join.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, join.getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.iv_edit_name).getVisibility());
        tap(join);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> server.state.applications.values().stream().anyMatch(a -> a.uid == me.uid));
        ServerState.Application a = server.state.applications.values().stream()
                .filter(x -> x.uid == me.uid).findFirst().get();
        assertEquals(f.familyId, a.groupId);
        assertEquals(1, a.type);
    }

    @Test
    public void theOwnerAgreesToAJoinApplicationFromTheDetailsMessages() throws InterruptedException {
        ServerState.Family f = family("fam", me);
        ServerState.Account other = account("other");
        ServerState.Guild g = new ServerState.Guild();
        g.unionId = server.state.nextId();
        g.unionName = "stars";
        g.owner = other.uid;
        g.members.put(other.uid, 0L);
        server.state.guilds.put(g.unionId, g);
        other.unionId = g.unionId;
        ServerState.Application a = new ServerState.Application();
        a.id = server.state.nextId();
        a.uid = other.uid;
        a.groupId = f.familyId;
        a.type = 1;
        server.state.applications.put(a.id, a);
        FamilyDetailActivity detail = Robolectric.buildActivity(FamilyDetailActivity.class,
                new Intent().putExtra("familyId", (int) f.familyId)).setup().get();
        View msg = detail.findViewById(R.id.fl_family_msg);
        await(() -> msg.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.view_unread_hint).getVisibility());
        tap(msg);
        FamilyMsgActivity screen = follow(detail, FamilyMsgActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() > 0);
        assertEquals("stars 申请加入家族", ((TextView) list.getChildAt(0).findViewById(R.id.tv_desc)).getText().toString());
        View agree = list.getChildAt(0).findViewById(R.id.tv_agree);
        assertEquals(View.VISIBLE, agree.getVisibility());
        tap(agree);
        await(() -> other.familyId != 0);
        assertEquals(f.familyId, other.familyId);
        assertEquals(Integer.valueOf(0), f.members.get(other.uid));
        assertTrue(f.unions.contains(g.unionId));
    }

    /** The screen that from started, built and shown. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && !cls.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(from).getNextStartedActivity(); // the app's start opens others too
        }
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

}
