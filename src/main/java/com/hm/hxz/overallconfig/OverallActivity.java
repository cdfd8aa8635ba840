package com.hm.hxz.overallconfig;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.hm.hxz.base.activity.BaseActivity;

/**
 * A screen over the app that only shows one dialog (from the provider it is started with), and
 * closes with it.
 */
public class OverallActivity extends BaseActivity {

    private static DialogProvider pendingProvider;
    private DialogProvider provider;

    public static void start(Context context, DialogProvider provider) {
        pendingProvider = provider;
        Intent intent = new Intent(context, OverallActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        provider = pendingProvider;
        pendingProvider = null;
        if (provider == null) {
            finish();
            return;
        }
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof AppCompatDialogFragment) {
                // after a rotation the provider's dialog is shown afresh, in place of the restored one
                getSupportFragmentManager().beginTransaction().remove(restored).commitNow();
            }
        }
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (isChangingConfigurations()) {
                    // the recreated screen takes the provider on and shows its dialog again
                    pendingProvider = provider;
                    return;
                }
                provider.onDialogClosed();
                finish();
            }
        }, false);
        AppCompatDialogFragment dialog = provider.createDialog();
        dialog.show(getSupportFragmentManager(), "OverallDialog");
    }

    public interface DialogProvider {
        AppCompatDialogFragment createDialog();

        void onDialogClosed();
    }
}
