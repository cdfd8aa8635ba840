package com.hm.hxz.ui.message.activity;

import android.os.Bundle;

import com.hm.hxz.base.activity.BaseActivity;
import com.hm.hxz.ui.message.fragment.AttentionFragment;

/**
 * The list of the users one follows.
 */
public class AttentionListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的关注");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new AttentionFragment()).commit();
        }
    }
}
