/*
 * Opens the Me tab of the main screen and checks that its nick and ID fields show the signed-in
 * account's values from server.state; the nick is set on the server before the screen is built,
 * and the test waits for it because the profile arrives after the tab opens.
 */
package com.hm.hxz.ui.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.hm.hxz.SignedInTest;
import com.hm.hxz.ui.MainActivity;
import com.hm.yuanwei.R;
import com.pelridor.xchat_framework.util.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Me tab shows the signed-in user's nick and number from the server. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest extends SignedInTest {

    @Test
    public void theMeTabShowsMyProfile() throws InterruptedException {
        // The preference is set before the main screen is built, so it is in place at start.
        SpUtils.putPref(RuntimeEnvironment.getApplication(), "first_show_login_tip_dialog", "open");
        me.nick = "singer";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_me_tab).performClick();
        // Runs pending main-looper work so the tab switch completes before its views are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        TextView nick = main.findViewById(R.id.tv_nick);
        await(() -> "singer".contentEquals(nick.getText()));
        assertEquals("singer", nick.getText().toString());
        // The ID field reads ID followed by my erban number.
        assertEquals("ID " + me.erbanNo, ((TextView) main.findViewById(R.id.tv_user_id)).getText().toString());
    }
}
