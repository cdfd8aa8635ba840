/*
 * Runs the family screens against the test server state in the roles each test sets up: the owner
 * saving the introduction, renaming the family, managing managers and removing a guild; a guild
 * president with no family applying to join; and the owner agreeing to such an application from
 * the messages screen. Every test builds its own families, guilds, accounts and applications
 * directly in the server state, opens screens by intent or follows the intent a tap started, and
 * then checks both the visible views and the changed server records. The helpers find member rows,
 * dialog fragments anywhere in the fragment tree and the next started screen of a class.
 */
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.SignedInTest;
import com.hm.hxz.ui.MainActivity;
import com.hm.hxz.ui.me.guild.dialog.SureDialog;
import com.hm.hxz.ui.widget.dialog.FamilyInfoEditDialog;
import com.hm.hxz.ui.widget.dialog.FamilyRemoveGuildDialog;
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
        // The family id travels as an int extra, here and on every family screen in this class,
        // with the current text under "content".
        FamilyIntroductionActivity screen = Robolectric.buildActivity(FamilyIntroductionActivity.class,
                new Intent().putExtra("familyId", (int) f.familyId).putExtra("content", "old")).setup().get();
        ((EditText) screen.findViewById(R.id.et_content)).setText("we sing");
        AppToolBar bar = screen.findViewById(R.id.toolbar);
        bar.getChildAt(bar.getChildCount() - 1).performClick(); // the right title: save
        await(screen::isFinishing);
        // The save writes into the same Family object the test holds, so its field shows the new
        // text directly.
        assertEquals("we sing", f.familyDesc);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void myFamilyFromTheMeTabOpensItsDetailWithTheOwnersControls() throws Exception {
        ServerState.Family f = family("singers", me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.main_me_tab));
        tap(main.findViewById(R.id.tv_my_family));
        // The tap on the Me tab's family entry starts the my-family screen, which follow builds
        // from that intent.
        MyFamilyActivity mine = follow(main, MyFamilyActivity.class);
        TextView header = mine.findViewById(R.id.tv_my_family);
        await(() -> "singers".contentEquals(header.getText()));
        assertEquals("singers", header.getText().toString());
        // The detail is built from its own intent, so it does not depend on any tap inside the
        // my-family screen.
        FamilyDetailActivity detail = Robolectric.buildActivity(FamilyDetailActivity.class,
                new Intent().putExtra("familyId", (int) f.familyId)).setup().get();
        TextView name = detail.findViewById(R.id.tv_family_name);
        await(() -> "singers".contentEquals(name.getText()));
        // The rename and add-manager controls show only for the owner; in the guild president test
        // the rename control is gone.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_edit_name).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_add_manager).getVisibility());
        render(detail.getWindow().getDecorView(), "family_detail");
    }

    @Test
    public void aGuildPresidentWithoutFamilyAppliesToJoin() throws InterruptedException {
        // me owns a guild and has no family, while the family belongs to another account, so the
        // detail shows the join button rather than the owner's controls.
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
        // Applications are found by uid rather than by key, since the server picks the id.
        await(() -> server.state.applications.values().stream().anyMatch(a -> a.uid == me.uid));
        ServerState.Application a = server.state.applications.values().stream()
                .filter(x -> x.uid == me.uid).findFirst().get();
        assertEquals(f.familyId, a.groupId);
        // The application's groupId is the family and its type is 1, the same values the next test
        // seeds by hand.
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
        // An application from other, who owns a guild, seeded with the same groupId and type
        // values that a join from the detail stores.
        ServerState.Application a = new ServerState.Application();
        a.id = server.state.nextId();
        a.uid = other.uid;
        a.groupId = f.familyId;
        a.type = 1;
        server.state.applications.put(a.id, a);
        FamilyDetailActivity detail = Robolectric.buildActivity(FamilyDetailActivity.class,
                new Intent().putExtra("familyId", (int) f.familyId)).setup().get();
        View msg = detail.findViewById(R.id.fl_family_msg);
        // The messages entry shows once the detail has loaded, and the unread hint marks the
        // pending application.
        await(() -> msg.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.view_unread_hint).getVisibility());
        tap(msg);
        FamilyMsgActivity screen = follow(detail, FamilyMsgActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() > 0);
        // A row's text starts with the applying guild's name, not the account's nick.
        assertEquals("stars 申请加入家族", ((TextView) list.getChildAt(0).findViewById(R.id.tv_desc)).getText().toString());
        View agree = list.getChildAt(0).findViewById(R.id.tv_agree);
        assertEquals(View.VISIBLE, agree.getVisibility());
        tap(agree);
        // Agreeing sets the applicant's familyId, adds it as a member with value 0 and adds its
        // guild to the family's unions.
        await(() -> other.familyId != 0);
        assertEquals(f.familyId, other.familyId);
        assertEquals(Integer.valueOf(0), f.members.get(other.uid));
        assertTrue(f.unions.contains(g.unionId));
    }

    @Test
    public void theOwnerSetsAndDismissesManagers() throws Exception {
        // The family has three members, me as owner plus bob and amy, so member management lists
        // three rows.
        ServerState.Family f = family("fam", me);
        ServerState.Account bob = member(f, "bob");
        ServerState.Account amy = member(f, "amy");
        FamilyDetailActivity detail = Robolectric.buildActivity(FamilyDetailActivity.class,
                new Intent().putExtra("familyId", (int) f.familyId)).setup().get();
        await(() -> "fam".contentEquals(((TextView) detail.findViewById(R.id.tv_family_name)).getText()));
        // member management, from the member count: set bob as manager, then dismiss him
        tap(detail.findViewById(R.id.tv_person_num));
        // The member-count view opens member management.
        MemberManagerActivity manage = follow(detail, MemberManagerActivity.class);
        RecyclerView members = manage.findViewById(R.id.recyclerView);
        await(() -> members.getChildCount() == 3);
        render(manage.getWindow().getDecorView(), "member_manager");
        // Each status tap asks for confirmation in a SureDialog; the row label then toggles
        // between its two texts as bob's stored value goes from 0 to 3 and back.
        tap(status(members, "bob"));
        tap(shown(manage, SureDialog.class).requireView().findViewById(R.id.tv_sure));
        await(() -> "取消管理员".contentEquals(status(members, "bob").getText()));
        assertEquals(Integer.valueOf(3), f.members.get(bob.uid));
        tap(status(members, "bob"));
        tap(shown(manage, SureDialog.class).requireView().findViewById(R.id.tv_sure));
        await(() -> "设为管理员".contentEquals(status(members, "bob").getText()));
        assertEquals(Integer.valueOf(0), f.members.get(bob.uid));
        // add manager from the detail: amy found by her number
        tap(detail.findViewById(R.id.tv_add_manager));
        AddManagerActivity add = follow(detail, AddManagerActivity.class);
        ((EditText) add.findViewById(R.id.et_search_member)).setText(String.valueOf(amy.erbanNo));
        tap(add.findViewById(R.id.tv_search));
        RecyclerView found = add.findViewById(R.id.rv_member_data);
        await(() -> found.getChildCount() == 1);
        tap(status(found, "amy"));
        tap(shown(add, SureDialog.class).requireView().findViewById(R.id.tv_sure));
        // Both the stored value and the row label are waited on before the label is asserted.
        await(() -> f.members.get(amy.uid) == 3 && "已添加成功".contentEquals(status(found, "amy").getText()));
        assertEquals("已添加成功", status(found, "amy").getText().toString());
        // back on the detail she is its manager, and the owner removes her
        tap(detail.findViewById(R.id.iv_refresh));
        TextView manager = detail.findViewById(R.id.tv_family_manager1_nick);
        await(() -> "amy".contentEquals(manager.getText()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_family_manager1).getVisibility());
        // After confirmation, the move control on the first manager slot sets amy back to 0 and
        // hides the slot.
        tap(detail.findViewById(R.id.tv_family_manager1_move));
        tap(shown(detail, SureDialog.class).requireView().findViewById(R.id.tv_sure));
        await(() -> f.members.get(amy.uid) == 0);
        await(() -> detail.findViewById(R.id.rl_family_manager1).getVisibility() == View.GONE);
        assertEquals(View.GONE, detail.findViewById(R.id.rl_family_manager1).getVisibility());
    }

    @Test
    public void theOwnerRenamesTheFamilyAndRemovesAGuild() throws InterruptedException {
        ServerState.Family f = family("fam", me);
        ServerState.Account president = member(f, "pres");
        ServerState.Guild g = new ServerState.Guild();
        g.unionId = server.state.nextId();
        g.unionName = "stars";
        g.owner = president.uid;
        // The president's guild membership maps to the family id and the family lists the guild,
        // so the detail shows one guild row.
        g.members.put(president.uid, f.familyId);
        server.state.guilds.put(g.unionId, g);
        president.unionId = g.unionId;
        f.unions.add(g.unionId);
        FamilyDetailActivity detail = Robolectric.buildActivity(FamilyDetailActivity.class,
                new Intent().putExtra("familyId", (int) f.familyId)).setup().get();
        TextView name = detail.findViewById(R.id.tv_family_name);
        RecyclerView guilds = detail.findViewById(R.id.recyclerView);
        await(() -> "fam".contentEquals(name.getText()) && guilds.getChildCount() == 1);
        // rename
        tap(detail.findViewById(R.id.iv_edit_name));
        // The rename dialog has no tag to look it up by, so shown searches the fragment tree for
        // its class.
        FamilyInfoEditDialog edit = shown(detail, FamilyInfoEditDialog.class);
        ((EditText) edit.requireView().findViewById(R.id.et_content)).setText("choir");
        tap(edit.requireView().findViewById(R.id.iv_confirm));
        await(() -> "choir".equals(f.familyName));
        assertEquals("choir", name.getText().toString());
        // remove the guild: a long press on its row, the sheet's only item, then the confirmation
        guilds.getChildAt(0).performLongClick();
        AlertDialog sheet = (AlertDialog) ShadowDialog.getLatestDialog();
        // The sheet's only item is at position 0.
        sheet.getListView().performItemClick(null, 0, 0);
        // Idling the main looper lets the removal dialog fragment be added before shown looks for
        // it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tap(shown(detail, FamilyRemoveGuildDialog.class).requireView().findViewById(R.id.tv_submit));
        await(() -> detail.findViewById(R.id.tv_guild_empty).getVisibility() == View.VISIBLE);
        assertTrue(f.unions.isEmpty());
        // Removing the guild also clears its president's familyId.
        assertEquals(0, president.familyId);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_guild_empty).getVisibility());
    }

    /** A new account that is a plain member of f. */
    private static ServerState.Account member(ServerState.Family f, String nick) {
        ServerState.Account a = account(nick);
        // Both sides of the membership are set, the family's members map with value 0 and the
        // account's familyId, so screens reading either one agree.
        f.members.put(a.uid, 0);
        a.familyId = f.familyId;
        return a;
    }

    /** The status button of the row of nick in a member list. */
    private static TextView status(RecyclerView list, String nick) {
        // Only attached child rows are searched, so the row must be laid out; a nick with no row
        // fails the test with an AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (nick.contentEquals(((TextView) row.findViewById(R.id.tv_member_nick)).getText())) {
                return row.findViewById(R.id.tv_member_status);
            }
        }
        throw new AssertionError("no row of " + nick);
    }

    /** The dialog of that class that the screen shows (dialogs lose their tags here). */
    public static <T extends Fragment> T shown(FragmentActivity screen, Class<T> cls) {
        // The search starts at the activity's fragment manager and goes through every nested child
        // manager; a miss fails the test.
        T found = find(screen.getSupportFragmentManager(), cls);
        if (found == null) {
            throw new AssertionError(cls.getSimpleName() + " not shown");
        }
        return found;
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        // Depth first: each fragment is tested before its children, and the first match in list
        // order wins; null means no fragment of the class anywhere below fm.
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
            T inner = find(f.getChildFragmentManager(), cls);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The screen that from started, built and shown. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // Started intents are consumed in order, so intents skipped while looking for cls are gone
        // for any later follow on the same activity.
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && !cls.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(from).getNextStartedActivity(); // the app's start opens others too
        }
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // setup takes the new screen through its lifecycle to resumed and visible, so its views
        // and first loads are in place.
        return Robolectric.buildActivity(cls, next).setup().get();
    }

}
