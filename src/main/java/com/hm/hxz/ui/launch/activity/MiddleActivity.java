package com.hm.hxz.ui.launch.activity;

import android.os.Bundle;

import com.hm.hxz.base.activity.BaseActivity;

/**
 * Landing page after login and of deep links: it hands back to the screen below at once.
 */
public class MiddleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
