/*
 * Exercises the task center through real screens under Robolectric, using tap, await, render and
 * the account me that SignedInTest supplies. Each test starts MainActivity, taps the Me tab and
 * the task-center entry, and builds TaskCenterActivity from the intent that tap fired. Taps
 * trigger asynchronous work, so every check waits with await until the UI or the account has
 * changed. The tests then assert on both the text on screen and the account fields signDays and
 * mcoin. WalletJobTest provides the helpers that read the next started intent, find a shown dialog
 * fragment and lay out a view tree.
 */
package com.hm.hxz.ui.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.SignedInTest;
import com.hm.hxz.ui.MainActivity;
import com.hm.hxz.ui.find.activity.SquareActivity;
import com.hm.hxz.ui.web.CommonWebViewActivity;
import com.hm.hxz.ui.widget.dialog.PictureShareDialog;
import com.hm.hxz.ui.me.wallet.WalletJobTest;
import com.hm.hxz.ui.sign.dialog.CheckedInDialog;
import com.hm.hxz.ui.sign.dialog.SignInDialog;
import com.hm.hxz.ui.sign.dialog.SignInRuleDialog;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.WebUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The task center from the Me tab: the daily sign-in calendar, the coin balance and the tasks. */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterJobTest extends SignedInTest {

    /**
     * Robolectric does not start the activity a tap asks for, so the intent MainActivity fired is
     * read with WalletJobTest.next and the TaskCenterActivity is built from it by hand; setup
     * takes it through create, start and resume before it is returned.
     */
    private TaskCenterActivity openTaskCenter() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.main_me_tab));
        tap(main.findViewById(R.id.rl_task_center));
        return Robolectric.buildActivity(TaskCenterActivity.class, WalletJobTest.next(main, TaskCenterActivity.class)).setup().get();
    }

    @Test
    public void theCalendarChecksInOnceADay() throws Exception {
        TaskCenterActivity center = openTaskCenter();
        tap(center.findViewById(R.id.iv_sign_in));
        SignInDialog calendar = WalletJobTest.shown(center, SignInDialog.class);
        RecyclerView days = calendar.requireView().findViewById(R.id.rv_sign_in);
        // The calendar fills its list asynchronously, so wait until it holds seven days before
        // reading the count label, which should show zero days in a row.
        await(() -> days.getAdapter().getItemCount() == 7);
        assertEquals("已连续签到0天", ((TextView) calendar.requireView().findViewById(R.id.tv_sign_in_count)).getText().toString());
        render(calendar.getDialog().getWindow().getDecorView(), "sign_in_calendar");

        // The dialog's own sign-in button sends the check-in; CheckedInDialog appears only once
        // the reply has come back, so the account checks follow that wait.
        tap(calendar.requireView().findViewById(R.id.iv_sign_in));
        await(() -> WalletJobTest.shown(center, CheckedInDialog.class) != null);
        assertEquals(1, me.signDays);
        assertEquals(1.0, me.mcoin, 0);
        CheckedInDialog reward = WalletJobTest.shown(center, CheckedInDialog.class);
        assertEquals("已连续签到1天", ((TextView) reward.requireView().findViewById(R.id.tv_checked_in_count)).getText().toString());
        TextView coins = center.findViewById(R.id.tv_dian_dian_coin_value);
        // The balance label on the center refreshes apart from the reward dialog, so it gets its
        // own wait until it reads 1.
        await(() -> "1".contentEquals(coins.getText()));
        assertEquals("1", coins.getText().toString());

        // a second check-in the same day is refused and counts nothing
        tap(center.findViewById(R.id.iv_sign_in));
        SignInDialog again = WalletJobTest.shown(center, SignInDialog.class);
        tap(again.requireView().findViewById(R.id.iv_sign_in));
        // This condition never holds, so the wait runs until await gives up, which gives a late
        // reply to the refused check-in time to land before the unchanged count and coins are
        // checked.
        await(() -> false);
        assertEquals(1, me.signDays);
        assertEquals(1.0, me.mcoin, 0);
    }

    @Test
    public void theTaskListsShowAndAFinishedTaskIsClaimed() throws Exception {
        // Starting from a balance of 5 makes the change visible: the label must first read 5, and
        // claiming the one-coin reward must bring it to 6.
        me.mcoin = 5;
        TaskCenterActivity center = openTaskCenter();
        RecyclerView fresh = center.findViewById(R.id.rv_task_new);
        RecyclerView daily = center.findViewById(R.id.rv_task_daily);
        TextView coins = center.findViewById(R.id.tv_dian_dian_coin_value);
        // Waiting on both the new-user list and the balance ensures both loads have answered
        // before any count is asserted.
        await(() -> fresh.getAdapter().getItemCount() == 3 && "5".contentEquals(coins.getText()));
        assertEquals(3, fresh.getAdapter().getItemCount());
        assertEquals(4, daily.getAdapter().getItemCount());
        assertEquals(7, ((RecyclerView) center.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        render(center.getWindow().getDecorView(), "task_center");

        // the phone is bound at sign-up: that new-user task's reward is waiting
        View bindPhone = fresh.findViewHolderForAdapterPosition(1).itemView;
        TextView button = bindPhone.findViewById(R.id.tv_task_list_btn);
        assertEquals("开心收下", button.getText().toString());
        tap(button);
        await(() -> me.mcoin == 6 && "6".contentEquals(coins.getText()));
        assertEquals(6.0, me.mcoin, 0);
        // A fresh layout makes the RecyclerView rebind the claimed row; without it the old view
        // holder could still show the button's earlier text.
        WalletJobTest.layout(center.getWindow().getDecorView());
        TextView claimed = fresh.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_task_list_btn);
        assertEquals("已完成", claimed.getText().toString());

        // The rule link opens SignInRuleDialog on top, and the daily task section must stay
        // visible beneath it.
        tap(center.findViewById(R.id.tv_task_center_rule));
        assertNotNull(WalletJobTest.shown(center, SignInRuleDialog.class));
        assertTrue(center.findViewById(R.id.ll_daily_task).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theShareTaskSharesTheInvitePictureAndTheSquareOpensTheInvitePage() throws Exception {
        TaskCenterActivity center = openTaskCenter();
        RecyclerView daily = center.findViewById(R.id.rv_task_daily);
        await(() -> daily.getAdapter().getItemCount() == 4);
        // findViewHolderForAdapterPosition returns null for rows that have not been laid out, so
        // layout runs before the fourth daily row is tapped.
        WalletJobTest.layout(center.getWindow().getDecorView());
        // the share task (the last daily one): the invite picture with my code, shared, then closed
        tap(daily.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_task_list_btn));
        // PictureShareDialog is a plain Dialog rather than a fragment, so it is read through
        // ShadowDialog instead of WalletJobTest.shown.
        PictureShareDialog picture = (PictureShareDialog) ShadowDialog.getLatestDialog();
        // The invite code on the picture is the account's erbanNo shown as text.
        assertEquals(String.valueOf(me.erbanNo), ((TextView) picture.findViewById(R.id.tv_invite_code)).getText().toString());
        render(picture.getWindow().getDecorView(), "picture_share");
        // Nothing in the test closes the dialog, so this waits for it to dismiss itself after
        // sharing.
        await(() -> !picture.isShowing());
        assertFalse(picture.isShowing());
        // the square's task: the square's invite icon opens the invite page
        tap(daily.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_task_list_btn));
        // The square task's button fires an intent for SquareActivity, which is built by hand like
        // the task center.
        SquareActivity square = Robolectric.buildActivity(SquareActivity.class, WalletJobTest.next(center, SquareActivity.class)).setup().get();
        tap(square.findViewById(R.id.iv_invite_friends));
        Intent web = WalletJobTest.next(square, CommonWebViewActivity.class);
        // The invite page opens with the url extra equal to WebUrl.getMyInvite().
        assertEquals(WebUrl.getMyInvite(), web.getStringExtra("url"));
    }
}
