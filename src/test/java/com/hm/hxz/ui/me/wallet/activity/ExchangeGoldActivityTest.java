/*
 * Checks that the gold-exchange screen converts only amounts it accepts, for a signed-in user who
 * starts with 100 diamonds: an amount too long for a number and 15 both leave the balance alone,
 * while 30 turns 30 diamonds into 30 gold.
 */
package com.hm.hxz.ui.me.wallet.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.hm.hxz.SignedInTest;
import com.hm.yuanwei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExchangeGoldActivityTest extends SignedInTest {

    @Test
    public void diamondsInTensBecomeGoldAndOthersAreRefused() throws InterruptedException {
        me().diamonds = 100;
        ExchangeGoldActivity screen = Robolectric.buildActivity(ExchangeGoldActivity.class).setup().get();
        EditText amount = screen.findViewById(R.id.et_exchange_gold_diamond_amount);
        // The user types more digits than a number holds and confirms
        amount.setText("99999999999999999999");
        screen.findViewById(R.id.btn_exchange_gold_confirm).performClick();
        // Twenty nines exceed a long's range, and the refusal shown for them is the
        // not-a-multiple-of-ten toast.
        assertEquals(screen.getString(R.string.exchange_gold_error_is_not_ten_multiple), ShadowToast.getTextOfLatestToast());
        assertEquals(100, me().diamonds);

        amount.setText("15");
        screen.findViewById(R.id.btn_exchange_gold_confirm).performClick();
        // The condition never holds, so the balance is checked only after await stops waiting,
        // which gives a wrongly accepted 15 time to show.
        await(() -> false);
        assertEquals(100, me().diamonds);

        amount.setText("30");
        screen.findViewById(R.id.btn_exchange_gold_confirm).performClick();
        await(() -> me().gold == 30);
        // 100 minus the 30 exchanged leaves 70.
        assertEquals(70, me().diamonds);
        assertEquals(30, me().gold);
    }
}
