/*
 * Checks the teenager-mode password gate. With teen mode on and a four-digit password set, typing
 * a wrong password leaves the gate up and the flag unset, while typing the right one finishes the
 * screen and sets the flag, with no button tapped.
 */
package com.hm.hxz.ui.me.teenagers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.hm.hxz.XChatApplication;
import com.hm.hxz.SignedInTest;
import com.hm.yuanwei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeenagerCheckActivityTest extends SignedInTest {

    @Test
    public void aWrongPasswordKeepsTheGateAndTheRightOneOpensIt() throws InterruptedException {
        me().teenMode = 1;
        me().teenPassword = "1234";
        // The flag is a static field on the application class, so it is reset here to start from
        // the locked state.
        XChatApplication.teenPasswordChecked = false;
        TeenagerCheckActivity gate = Robolectric.buildActivity(TeenagerCheckActivity.class).setup().get();
        EditText password = gate.findViewById(R.id.et_password);
        password.setText("9999");
        await(() -> false);
        assertFalse(gate.isFinishing());
        assertFalse(XChatApplication.teenPasswordChecked);

        password.setText("1234");
        await(gate::isFinishing);
        assertTrue(XChatApplication.teenPasswordChecked);
    }
}
