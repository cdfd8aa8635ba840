package com.hm.hxz.ui.me.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.hm.hxz.ui.me.LoggedInJobTest;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends LoggedInJobTest {

    @Test
    public void aBoundPhoneLeadsToItsConfirmationAndLogoutEndsTheSession() throws InterruptedException {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        screen.findViewById(R.id.rly_bind_phone).performClick();
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("ConfirmPhoneActivity", next.getComponent().getShortClassName().replaceAll(".*\\.", ""));

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        screen.findViewById(R.id.btn_login_out).performClick();
        await(() -> !auth.isLogin());
        assertFalse(auth.isLogin());
        assertTrue(screen.isFinishing());
    }
}
