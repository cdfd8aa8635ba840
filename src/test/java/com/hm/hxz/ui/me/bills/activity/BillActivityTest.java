/*
 * Seeds one paid and one unpaid charge of 6 for 60 gold for the signed-in user, opens the bill
 * screen on its charge page and checks that only the paid charge is listed. The charge fragment is
 * found in the fragment manager after the pager switch, and its list is waited on because rows
 * arrive from the server.
 */
package com.hm.hxz.ui.me.bills.activity;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hm.hxz.SignedInTest;
import com.hm.hxz.ui.me.bills.fragment.BillChargeFragment;
import com.hm.yuanwei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class BillActivityTest extends SignedInTest {

    @Test
    public void theChargeTabListsPaidCharges() throws InterruptedException {
        for (boolean paid : new boolean[] {true, false}) {
            ServerState.Charge charge = new ServerState.Charge();
            // The ids come out as ctrue and cfalse, one per charge.
            charge.chargeRecordId = "c" + paid;
            charge.uid = me().uid;
            charge.amount = 6;
            charge.gold = 60;
            charge.paid = paid;
            server.state.charges.add(charge);
        }
        BillActivity bills = Robolectric.buildActivity(BillActivity.class).setup().get();
        ((ViewPager) bills.findViewById(R.id.vp_bill)).setCurrentItem(1);
        await(() -> false);
        // The charge page sits at pager index 1; its fragment is looked up after that switch.
        BillChargeFragment tab = (BillChargeFragment) bills.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BillChargeFragment).findFirst().get();
        RecyclerView rows = tab.requireView().findViewById(R.id.rv_bill);
        await(() -> rows.getAdapter().getItemCount() > 0);
        // Only the paid charge makes a row.
        assertEquals(1, rows.getAdapter().getItemCount());
    }
}
