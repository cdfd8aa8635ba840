/*
 * Walks the wallet screens as a signed-in user and checks the server state after each step: the
 * charge list and limited-time offer, a custom-amount charge that leaves an unpaid order, and the
 * pay notice for a payment made later. It also covers withdrawing diamonds, which needs a real
 * name and then a bound card, with an SMS check, and the withdraw bill this produces. Each test
 * sets fields on the user or server state, builds the screens with Robolectric from the intents
 * they start, and waits until the screen shows the server's data. The static helpers next, shown
 * and layout follow started intents, find a fragment anywhere in a screen's fragment tree, and lay
 * a view out at phone size so its lists bind rows.
 */
package com.hm.hxz.ui.me.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hm.hxz.SignedInTest;
import com.hm.hxz.ui.MainActivity;
import com.hm.hxz.overallconfig.OverallActivity;
import com.hm.hxz.ui.me.bills.activity.WithdrawBillsActivity;
import com.hm.hxz.ui.me.dialog.LimitedTimePayDialog;
import com.hm.hxz.ui.me.dialog.PaySuccessNotliceDialog;
import com.hm.hxz.ui.me.bills.fragment.WithdrawBillsFragment;
import com.hm.hxz.ui.me.wallet.activity.WalletActivity;
import com.hm.hxz.ui.me.withdraw.BindBankCardDialog;
import com.hm.hxz.ui.me.withdraw.WithdrawActivity;
import com.hm.hxz.ui.widget.dialog.ExchangeVerificationDialog;
import com.hm.yuanwei.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.ServerState;

/** The wallet from the Me tab: the limited-time offer, charging a custom amount, withdrawing to a bank card, the withdraw bills. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobTest extends SignedInTest {

    private WalletActivity openWallet() {
        // Goes the user's own way in: the Me tab, then the wallet entry; the wallet screen is
        // built from the intent this starts.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.main_me_tab));
        tap(main.findViewById(R.id.tv_my_wallet));
        return Robolectric.buildActivity(WalletActivity.class, next(main, WalletActivity.class)).setup().get();
    }

    /** The next activity that from started of the class cls. */
    public static Intent next(Activity from, Class<?> cls) {
        // Pops started intents until one is for cls; others are discarded, and the result is null
        // once none remain.
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && !cls.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** The first fragment of the class cls that the screen holds, its pages' own included. */
    public static <T extends Fragment> T shown(FragmentActivity activity, Class<T> cls) {
        // Searches from the activity's own fragment manager, covering dialog fragments and, one
        // level at a time, the pages inside them.
        return shown(activity.getSupportFragmentManager(), cls);
    }

    private static <T extends Fragment> T shown(FragmentManager fragments, Class<T> cls) {
        for (Fragment f : fragments.getFragments()) {
            // Only added fragments are searched inside, because AndroidX throws when
            // getChildFragmentManager is called on a fragment with no host. A fragment that
            // matches is returned without looking inside it.
            T found = cls.isInstance(f) ? cls.cast(f) : f.isAdded() ? shown(f.getChildFragmentManager(), cls) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lays the screen out at a phone's size (its lists then hold their rows). */
    public static void layout(View root) {
        // Exact 1080 by 1920 measure and layout, without which a RecyclerView has no size and
        // binds no rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }


    @Test
    public void theOfferShowsItsItemsAndACustomAmountIsChargedAsAnUnpaidOrder() throws Exception {
        // Gold is set before the wallet opens so the balance label can be checked as 120.00, with
        // two decimals.
        me.gold = 120;
        WalletActivity wallet = openWallet();
        RecyclerView products = wallet.findViewById(R.id.recyclerView);
        int listed = server.state.products.size();
        // One row more than the server's products: the added last row is the custom-amount entry,
        // clicked below at index listed.
        await(() -> products.getAdapter().getItemCount() == listed + 1);
        assertEquals(listed + 1, products.getAdapter().getItemCount());
        // The wallet has no separate list of charge amounts.
        assertNull(wallet.findViewById(R.id.rv_charge_amounts));
        await(() -> "120.00".contentEquals(((TextView) wallet.findViewById(R.id.tv_total)).getText()));
        render(wallet.getWindow().getDecorView(), "wallet");

        tap(wallet.findViewById(R.id.tv_limited_time_pay));
        LimitedTimePayDialog offer = shown(wallet, LimitedTimePayDialog.class);
        RecyclerView items = offer.getView().findViewById(R.id.rv_dialog_limit_time);
        layout(items);
        // The offer lists twelve items; the first row's name label is checked exactly.
        assertEquals(12, items.getAdapter().getItemCount());
        assertEquals("潮猫DJ（3天）0", ((TextView) items.getChildAt(0).findViewById(R.id.tv_item_gift_name)).getText().toString());
        tap(offer.getView().findViewById(R.id.iv_dialog_limit_time_exit));
        // The exit button must remove the offer from the fragment tree, not just hide it.
        await(() -> shown(wallet, LimitedTimePayDialog.class) == null);
        assertNull(shown(wallet, LimitedTimePayDialog.class));

        // Clicks the custom-amount row, which has index listed, directly, opening the amount input
        // dialog.
        products.findViewHolderForAdapterPosition(listed).itemView.performClick();
        await(() -> false);
        Dialog input = ShadowDialog.getLatestDialog();
        EditText amount = input.findViewById(R.id.et_number);
        // A twenty-digit amount, far beyond any integer, is refused with the toast that asks for a
        // whole number from 1 to 5000.
        amount.setText("12345678901234567890");
        tap(input.findViewById(R.id.tv_confirm));
        assertEquals("请输入1-5000之间的整数", ShadowToast.getTextOfLatestToast());
        // 25 is in range, so the confirm goes on to the pay-type dialog.
        amount.setText("25");
        tap(input.findViewById(R.id.tv_confirm));
        Dialog payType = ShadowDialog.getLatestDialog();
        tap(payType.findViewById(R.id.ll_alipay_pay));
        tap(payType.findViewById(R.id.tv_charge));
        await(() -> !server.state.charges.isEmpty());
        ServerState.Charge order = server.state.charges.get(0);
        // The order is for the amount entered, 25, and 250 gold, ten times as much. It stays
        // unpaid, and the user's gold stays at 120 until payment.
        assertEquals(25.0, order.amount, 0);
        assertEquals(250, order.gold);
        assertFalse(order.paid);
        assertEquals(120, me.gold);
    }

    /** Opened before the app holds the profile (from a room's charge, say): the custom amount is still offered, nothing refused. */
    @Test
    public void theWalletOpenedBeforeTheProfileIsLoadedOffersTheCustomAmount() throws Exception {
        // Built straight from the class with no MainActivity before it, so the app has not yet
        // loaded the user's profile.
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        RecyclerView products = wallet.findViewById(R.id.recyclerView);
        int listed = server.state.products.size();
        await(() -> products.getAdapter().getItemCount() == listed + 1);
        assertEquals(listed + 1, products.getAdapter().getItemCount());
        // No toast at all means nothing was refused while the profile was missing.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLaterPaymentShowsTheDrawsItGave() throws Exception {
        // Marks the first payment as done, so this charge counts as a later one.
        me.firstPayDone = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServerState.Charge charge = new ServerState.Charge();
        charge.chargeRecordId = "later-pay-1";
        charge.uid = me.uid;
        charge.amount = 30;
        charge.gold = 300;
        server.state.charges.add(charge);
        // Paying the order on the server is what pushes the notice to the app; the app takes no
        // part in the payment.
        server.markPaid("later-pay-1");
        Intent[] notice = new Intent[1];
        // The notice arrives as an OverallActivity started from the main screen; the wait repeats
        // until next finds it.
        await(() -> (notice[0] = next(main, OverallActivity.class)) != null);
        ActivityController<OverallActivity> screen = Robolectric.buildActivity(OverallActivity.class, notice[0]).setup();
        OverallActivity overall = screen.get();
        // Runs the work posted while the notice screen starts, which shows the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        PaySuccessNotliceDialog dialog = shown(overall, PaySuccessNotliceDialog.class);
        assertTrue(dialog.requireDialog().isShowing());
        // Whole draws per chargeDrawMoney paid, by integer division: with chargeDrawMoney 10, 30
        // paid gives 3 draws; with 20 it gives 1.
        long draws = 30 / server.state.chargeDrawMoney;
        assertEquals(draws, me.fairySticks);
        assertEquals(draws + "次【魔法棒】抽奖机会", ((TextView) dialog.requireView().findViewById(R.id.tv_dialog_pay_content)).getText().toString());
        // One row in the reward list of the notice.
        assertEquals(1, ((RecyclerView) dialog.requireView().findViewById(R.id.rv_dialog_pay_success)).getAdapter().getItemCount());
        render(dialog.requireDialog().getWindow().getDecorView(), "answers-later-pay");

        // turned sideways, the notice stays up with the same draws
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        PaySuccessNotliceDialog turned = shown(screen.get(), PaySuccessNotliceDialog.class);
        assertFalse(screen.get().isFinishing());
        assertEquals(draws + "次【魔法棒】抽奖机会", ((TextView) turned.requireView().findViewById(R.id.tv_dialog_pay_content)).getText().toString());
    }

    @Test
    public void withdrawingNeedsRealNameThenACardAndListsTheWithdrawal() throws Exception {
        // Diamonds to withdraw, set before the wallet opens so the withdraw screen reads 5000.00.
        me.diamonds = 5000;
        WalletActivity wallet = openWallet();
        ((ViewPager) wallet.findViewById(R.id.vp_recharge_or_income_content)).setCurrentItem(1);
        await(() -> false);
        tap(wallet.findViewById(R.id.tv_withdraw));
        // Waits with peek, which leaves the intent in the queue for next below to take.
        await(() -> shadowOf(wallet).peekNextStartedActivity() != null);
        ActivityController<WithdrawActivity> screen = Robolectric.buildActivity(WithdrawActivity.class, next(wallet, WithdrawActivity.class)).setup();
        WithdrawActivity withdraw = screen.get();
        TextView diamonds = withdraw.findViewById(R.id.tv_diamondNums);
        await(() -> "5000.00".contentEquals(diamonds.getText()));
        assertEquals("5000.00", diamonds.getText().toString());

        // not verified by real name: asked to verify, no card form
        tap(withdraw.findViewById(R.id.fl_binder));
        // The dialog shown for a user with no real name; its message asks for verification.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("请先实名认证", message.getText().toString());
        assertNull(shown(withdraw, BindBankCardDialog.class));
        ShadowDialog.getLatestDialog().dismiss();

        // verified, no card yet: the card form opens
        me.realName = "张三";
        // Pausing and resuming makes the screen load the profile again, so the new real name is
        // seen.
        screen.pause().resume();
        await(() -> false);
        tap(withdraw.findViewById(R.id.fl_binder));
        BindBankCardDialog form = shown(withdraw, BindBankCardDialog.class);
        assertTrue(form != null);
        form.dismiss();

        // a bound card shows masked, and a withdrawal checked by the SMS code takes the diamonds
        me.aliPayAccount = "6222020200001234";
        me.aliPayAccountName = "张三";
        screen.pause().resume();
        TextView card = withdraw.findViewById(R.id.tv_bank_code);
        // Only the first and last four digits stay visible, with the rest starred in groups of
        // four: 6222020200001234 becomes "6222 **** **** 1234".
        await(() -> "6222 **** **** 1234".contentEquals(card.getText()));
        assertEquals("6222 **** **** 1234", card.getText().toString());
        ((EditText) withdraw.findViewById(R.id.et_value)).setText("1000");
        tap(withdraw.findViewById(R.id.btn_withdraw));
        ExchangeVerificationDialog verify = shown(withdraw, ExchangeVerificationDialog.class);
        tap(verify.requireView().findViewById(R.id.bu_exchange_verification_get_sms));
        // Waits until the server has issued a code for the user's phone.
        await(() -> server.state.smsCodes.containsKey(me.phone));
        // a wrong code is refused and the dialog stays for the right one
        EditText code = verify.requireView().findViewById(R.id.edt_exchange_verification);
        // Picks a code that surely differs from the one issued: 111111 when the issued code is
        // 000000, otherwise 000000.
        code.setText(server.state.smsCodes.get(me.phone).equals("000000") ? "111111" : "000000");
        tap(verify.requireView().findViewById(R.id.bu_exchange_verification_submit));
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves the dialog open so the right code can be entered.
        assertTrue(verify.requireDialog().isShowing());
        code.setText(server.state.smsCodes.get(me.phone));
        tap(verify.requireView().findViewById(R.id.bu_exchange_verification_submit));
        // The 1000 withdrawn are taken from the 5000 diamonds, leaving 4000.
        await(() -> me.diamonds == 4000);
        assertEquals(4000, me.diamonds);
        // Success shows its toast and removes the verify dialog.
        await(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()) && !verify.isAdded());
        assertFalse(verify.isAdded());

        // the withdraw bills' tab lists it
        WithdrawBillsActivity bills = Robolectric.buildActivity(WithdrawBillsActivity.class).setup().get();
        ((ViewPager) bills.findViewById(R.id.vPager)).setCurrentItem(1);
        // The bills tab is found in the pager's fragments through the recursive shown.
        WithdrawBillsFragment tab = shown(bills, WithdrawBillsFragment.class);
        RecyclerView rows = tab.requireView().findViewById(R.id.rv_bill);
        await(() -> rows.getAdapter().getItemCount() > 0);
        // Exactly one bill: the withdrawal just made.
        assertEquals(1, rows.getAdapter().getItemCount());
        render(bills.getWindow().getDecorView(), "withdraw_bills");
        // Laid out at phone size so the row at position 0 has a view holder; without it
        // findViewHolderForAdapterPosition returns null.
        layout(bills.getWindow().getDecorView());
        TextView money = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_money);
        // The bill shows the withdrawn amount with a plus sign.
        assertEquals("+1000", money.getText().toString());
    }
}
