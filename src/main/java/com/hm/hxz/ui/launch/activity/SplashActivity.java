/*
 * Shows the consent dialog once and reacts to its two buttons. The same listener is built on every
 * create and attached to whichever dialog instance exists. Both buttons finish this activity, so
 * it never stays behind the main screen.
 */
package com.hm.hxz.ui.launch.activity;

import android.content.Intent;
import android.os.Bundle;

import com.hm.hxz.base.activity.BaseActivity;
import com.hm.hxz.ui.MainActivity;
import com.hm.hxz.ui.widget.dialog.FirstOpenTipDialog;

/**
 * First launch: asks for consent to the user agreement and privacy policy; consent (stored by the
 * dialog) goes on to the main screen, refusal closes the app.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirstOpenTipDialog.OnTipActionListener listener = new FirstOpenTipDialog.OnTipActionListener() {
            @Override
            public void onConfirm() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onCancel() {
                finish();
            }
        };
        // After recreation, for example a rotation, the fragment manager restores the dialog but
        // not its listener. The listener is therefore reattached to the restored instance, found
        // by tag, and no second dialog is shown.
        if (savedInstanceState != null) {
            FirstOpenTipDialog restored = (FirstOpenTipDialog) getSupportFragmentManager().findFragmentByTag("FirstOpenTipDialog");
            if (restored != null) {
                restored.setListener(listener);
            }
            return;
        }
        FirstOpenTipDialog dialog = new FirstOpenTipDialog();
        dialog.setListener(listener);
        // This tag must match the one looked up by findFragmentByTag above.
        dialog.show(getSupportFragmentManager(), "FirstOpenTipDialog");
    }
}
