/*
 * Checks that the magic wand exchange dialog charges gold from the signed-in account. The account
 * gets 100 gold and the pay core's wallet is loaded first. The dialog is then shown in a bare
 * FragmentActivity, and two amounts are confirmed: one it cannot afford and one it can.
 */
package com.hm.hxz.room.game.carrot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.hm.hxz.SignedInTest;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** Exchanging gold for magic wands from the protect-carrot game. */
@RunWith(RobolectricTestRunner.class)
public class MagicWandExchageDialogTest extends SignedInTest {

    @Test
    public void goldBuysWandsAtTwentyEach() throws InterruptedException {
        me.gold = 100;
        IPayCore pay = CoreManager.getCore(IPayCore.class);
        pay.getWalletInfo(me.uid);
        // The dialog opens only after the core's current wallet already reports the 100 gold.
        await(() -> pay.getCurrentWalletInfo() != null && pay.getCurrentWalletInfo().getGoldNum() == 100);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MagicWandExchageDialog dialog = new MagicWandExchageDialog();
        dialog.show(host.getSupportFragmentManager(), "wand");
        // Runs the queued fragment transaction, so the dialog's view exists before getView is
        // used.
        shadowOf(Looper.getMainLooper()).idle();
        EditText num = dialog.getView().findViewById(R.id.et_num);
        num.setText("6");
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 6 wands at 20 gold each cost 120, more than the 100 held, so nothing is bought.
        assertEquals(0, me.fairySticks);

        num.setText("3");
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        await(() -> me.fairySticks == 3);
        assertEquals(3, me.fairySticks);
        // 3 × 20 = 60 gold spent, leaving 100 − 60 = 40.
        assertEquals(40, me.gold);
        await(() -> pay.getCurrentWalletInfo().getGoldNum() == 40);
        // The dialog's own wand count follows the new total.
        assertEquals("3", ((android.widget.TextView) dialog.getView().findViewById(R.id.tv_magic_wand_num)).getText().toString());
    }
}
