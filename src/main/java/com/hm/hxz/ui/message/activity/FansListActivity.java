/*
 * Hosts FansListFragment in the content area under its title. The fragment is added only on a
 * first creation; after a restore the fragment manager re-adds it, so no second copy is stacked.
 */
package com.hm.hxz.ui.message.activity;

import android.os.Bundle;

import com.hm.hxz.base.activity.BaseActivity;
import com.hm.hxz.ui.message.fragment.FansListFragment;

/**
 * The list of one's fans.
 */
public class FansListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的粉丝");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new FansListFragment()).commit();
        }
    }
}
