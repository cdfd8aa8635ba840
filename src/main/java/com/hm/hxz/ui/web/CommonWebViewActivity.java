/*
 * Holds a single CommonWebViewFragment that fills the content area and loads the url passed as an
 * extra. The activity gives that fragment first chance at key presses. launch behaves exactly like
 * start.
 */
package com.hm.hxz.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.hm.hxz.base.activity.BaseActivity;

/**
 * Web page screen: hosts CommonWebViewFragment with the url it is started with.
 */
public class CommonWebViewActivity extends BaseActivity {

    private static final String EXTRA_URL = "url";
    private CommonWebViewFragment fragment;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, CommonWebViewActivity.class).putExtra(EXTRA_URL, url);
        // Starting an activity from a non-activity context, such as the application, requires a
        // new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Context context, String url) {
        start(context, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Only on first creation: after recreation the fragment manager restores the fragment
        // itself, and adding another would stack two.
        if (savedInstanceState == null) {
            // A missing extra is replaced by an empty string before being passed on.
            fragment = CommonWebViewFragment.Companion.newInstance(url == null ? "" : url);
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment).commit();
        } else {
            // Recovers the restored fragment so key presses still reach it.
            fragment = (CommonWebViewFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the fragment consumes the key, the activity's own handling is skipped.
        if (fragment != null && fragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
