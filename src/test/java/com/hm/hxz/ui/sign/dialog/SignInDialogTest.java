/*
 * Checks that asking the main screen's presenter for the sign-in status shows SignInDialog to a
 * user who has not checked in. It then checks that tapping that dialog's sign-in button brings up
 * CheckedInDialog.
 */
package com.hm.hxz.ui.sign.dialog;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.hm.hxz.ui.MainActivity;
import com.hm.hxz.SignedInTest;
import com.hm.yuanwei.R;

import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInDialogTest extends SignedInTest {

    @Test
    public void anUnsignedUserIsAskedToSignInAndGetsTheCheckedInDialog() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // reduce keeps b when b is a CheckedInDialog and a otherwise, so a CheckedInDialog always
        // wins: for [SignInDialog, CheckedInDialog] it yields the CheckedInDialog, for a lone
        // SignInDialog that dialog, and null when neither is shown.
        Supplier<Fragment> shown = () -> main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SignInDialog || f instanceof CheckedInDialog)
                .reduce((a, b) -> b instanceof CheckedInDialog ? b : a).orElse(null);
        main.getMvpPresenter().loadSignStatus();
        await(() -> shown.get() instanceof SignInDialog);
        SignInDialog dialog = (SignInDialog) shown.get();
        // The condition never holds, so this lets pending work settle until await gives up before
        // the button is clicked.
        await(() -> false);
        dialog.requireView().findViewById(R.id.iv_sign_in).performClick();
        await(() -> shown.get() instanceof CheckedInDialog);
        assertTrue(shown.get() instanceof CheckedInDialog);
    }
}
