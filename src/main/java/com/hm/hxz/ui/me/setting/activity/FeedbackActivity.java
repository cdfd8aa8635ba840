package com.hm.hxz.ui.me.setting.activity;

import android.os.Bundle;

import com.hm.hxz.base.activity.BaseActivity;

/**
 * Feedback screen.
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("意见反馈");
    }
}
