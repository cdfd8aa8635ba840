/*
 * Exercises guild screens against guild, family and application records put straight into
 * server.state: the president agreeing to a join request, opening the guild home from the Me tab,
 * the data ranking and its detail, and renaming the guild and removing a member. Every test makes
 * me the owner by setting both the guild's owner and my unionId, and adds members through the
 * guild's members map keyed by uid. Screens are built from the intents the previous screen
 * started, and each check waits for list rows to appear because they load from the server.
 */
package com.hm.hxz.ui.me.guild.activity;

import static com.hm.hxz.ui.family.activity.FamilyActivitiesTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.SignedInTest;
import com.hm.hxz.ui.MainActivity;
import com.hm.hxz.ui.me.guild.dialog.GuildInfoDialog;
import com.hm.hxz.ui.me.guild.dialog.SureDialog;
import com.hm.hxz.ui.widget.dialog.FamilyInfoEditDialog;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.widget.AppToolBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ServerState;

/** Guild home and messages: the president opens his guild from the Me tab, agrees to a join request. */
@RunWith(RobolectricTestRunner.class)
public class GuildMsgActivityTest extends SignedInTest {

    @Test
    public void theOwnerAgreesToAJoinRequest() throws InterruptedException {
        ServerState.Guild g = new ServerState.Guild();
        g.unionId = server.state.nextId();
        g.owner = me.uid;
        g.members.put(me.uid, family("mine", me).familyId);
        me.unionId = g.unionId;
        server.state.guilds.put(g.unionId, g);
        ServerState.Account other = account("other");
        ServerState.Family theirs = family("theirs", other);
        // A join request from other, who heads the family theirs, aimed at my guild.
        ServerState.Application a = new ServerState.Application();
        a.id = server.state.nextId();
        a.uid = other.uid;
        a.groupId = g.unionId;
        a.type = 1;
        server.state.applications.put(a.id, a);

        GuildMsgActivity screen = Robolectric.buildActivity(GuildMsgActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_guild_msg);
        // Waits for the request row to be laid out before tapping its agree button.
        await(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.tv_agree).performClick();
        // Agreeing sets other's unionId to my guild, gives the request status 1 and adds the guild
        // to the family's unions.
        await(() -> other.unionId != 0);
        assertEquals(g.unionId, other.unionId);
        assertEquals(1, a.status);
        assertEquals(true, theirs.unions.contains(g.unionId));
    }

    @Test
    public void thePresidentOpensHisGuildHomeFromTheMeTab() throws InterruptedException {
        ServerState.Guild g = new ServerState.Guild();
        g.unionId = server.state.nextId();
        g.unionName = "stars";
        g.owner = me.uid;
        g.members.put(me.uid, family("mine", me).familyId);
        me.unionId = g.unionId;
        server.state.guilds.put(g.unionId, g);
        ServerState.Account other = account("other");
        // A second member, so the home screen should list two rows.
        g.members.put(other.uid, family("theirs", other).familyId);
        other.unionId = g.unionId;

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.main_me_tab));
        View entry = main.findViewById(R.id.tv_my_guild);
        // The my-guild entry is waited on until it becomes visible.
        await(() -> entry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, entry.getVisibility());
        tap(entry);
        // Tapping the entry starts GuildMainActivity, which is then built from that same intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GuildMainActivity.class.getName(), next.getComponent().getClassName());
        GuildMainActivity home = Robolectric.buildActivity(GuildMainActivity.class, next).setup().get();
        RecyclerView members = home.findViewById(R.id.rv_guild_member);
        await(() -> members.getChildCount() == 2);
        assertEquals("stars", ((TextView) home.findViewById(R.id.tv_guild_name)).getText().toString());
    }

    @Test
    public void theGuildDataRanksMembersByTheGiftsTheyGotAndTheDetailListsTheirNumbers() throws InterruptedException {
        ServerState.Account other = account("other");
        ServerState.Guild g = stars(other);
        // Today's gift of 700 from me to other; gift returns the record so its time can be moved,
        // as for the 300 below.
        gift(me, other, 700);
        // and yesterday's, which the 今日 page leaves out and the detail (yesterday, by default) shows
        gift(me, other, 300).time = java.time.LocalDate.now().minusDays(1).atTime(12, 0)
                .atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        GuildMainActivity home = Robolectric.buildActivity(GuildMainActivity.class,
                new Intent().putExtra("unionId", (int) g.unionId)).setup().get();
        tap(home.findViewById(R.id.tv_guild_data));
        GuildDataActivity data = Robolectric.buildActivity(GuildDataActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView rows = data.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.rv_guild_data);
        // Both members get a row; other ranks first with 700, as yesterday's 300 is left out of
        // this page.
        await(() -> rows.getChildCount() == 2);
        assertEquals("other", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_data_nick)).getText().toString());
        assertEquals("700", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_data_count)).getText().toString());

        AppToolBar bar = data.findViewById(R.id.atb_guild_data);
        tap(bar.getChildAt(bar.getChildCount() - 1)); // the right title: 明细
        // The detail is built from the intent the toolbar tap started.
        GuildDataDetailActivity detail = Robolectric.buildActivity(GuildDataDetailActivity.class, shadowOf(data).getNextStartedActivity()).setup().get();
        RecyclerView lines = detail.findViewById(R.id.rv_guild_data_detail);
        await(() -> lines.getChildCount() == 2);
        // The order of detail rows is not fixed, so other's row is picked by nick.
        View line = "other".contentEquals(((TextView) lines.getChildAt(0).findViewById(R.id.tv_data_detail_nick)).getText())
                ? lines.getChildAt(0) : lines.getChildAt(1);
        assertEquals(String.valueOf(other.erbanNo), ((TextView) line.findViewById(R.id.tv_data_detail_id)).getText().toString());
        // The detail shows yesterday's 300, not today's 700.
        assertEquals("300", ((TextView) line.findViewById(R.id.tv_charm_value)).getText().toString());
    }

    @Test
    public void thePresidentRenamesHisGuildAndRemovesAMember() throws InterruptedException {
        ServerState.Account other = account("other");
        ServerState.Guild g = stars(other);
        GuildMainActivity home = Robolectric.buildActivity(GuildMainActivity.class,
                new Intent().putExtra("unionId", (int) g.unionId)).setup().get();
        RecyclerView members = home.findViewById(R.id.rv_guild_member);
        TextView name = home.findViewById(R.id.tv_guild_name);
        // Waits for both member rows and the name so the later checks start from a loaded screen.
        await(() -> members.getChildCount() == 2 && "stars".contentEquals(name.getText()));
        // rename through the guild info
        tap(home.findViewById(R.id.tv_guild_info));
        GuildInfoDialog info = shown(home, GuildInfoDialog.class);
        // The info list's one row must be laid out before the edit icon is tapped.
        await(() -> ((RecyclerView) info.requireView().findViewById(R.id.rv_guild_info)).getChildCount() == 1);
        tap(info.requireView().findViewById(R.id.iv_edit_guild_name));
        FamilyInfoEditDialog edit = shown(home, FamilyInfoEditDialog.class);
        ((EditText) edit.requireView().findViewById(R.id.et_content)).setText("moons");
        tap(edit.requireView().findViewById(R.id.iv_confirm));
        await(() -> "moons".contentEquals(name.getText()));
        // The new name reaches the server guild as well as the home and info views.
        assertEquals("moons", g.unionName);
        assertEquals("moons", ((TextView) info.requireView().findViewById(R.id.tv_guild_name)).getText().toString());
        // The info dialog is closed before the member rows are tapped.
        info.dismiss();
        // remove the other member: a tap on his row, then the confirmation
        View row = "other".contentEquals(((TextView) members.getChildAt(0).findViewById(R.id.tv_member_name)).getText())
                ? members.getChildAt(0) : members.getChildAt(1);
        tap(row.findViewById(R.id.rl_member_data));
        // The row tap opens a SureDialog, and its confirm button does the removal.
        tap(shown(home, SureDialog.class).requireView().findViewById(R.id.tv_sure));
        await(() -> members.getChildCount() == 1);
        assertFalse(g.members.containsKey(other.uid));
        // Removal also clears the guild from other's account.
        assertEquals(0, other.unionId);
    }

    /** My guild "stars" on the stand-in, with {@code other} as its second member. */
    private ServerState.Guild stars(ServerState.Account other) {
        // Unlike the first two tests, no family is made: both members map to 0.
        ServerState.Guild g = new ServerState.Guild();
        g.unionId = server.state.nextId();
        g.unionName = "stars";
        g.owner = me.uid;
        g.members.put(me.uid, 0L);
        me.unionId = g.unionId;
        server.state.guilds.put(g.unionId, g);
        g.members.put(other.uid, 0L);
        other.unionId = g.unionId;
        return g;
    }
}
