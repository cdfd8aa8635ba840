/*
 * Shows an empty page titled 实验室 with a back button; it reuses the About page's plain layout but
 * never fills its text view.
 */
package com.hm.hxz.ui.me.setting.activity;

import android.os.Bundle;

import com.hm.hxz.base.activity.BaseActivity;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.widget.AppToolBar;

/**
 * The settings' lab page (实验室); nothing names what it holds, so it shows its title only.
 */
public class LabActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hxz_activity_plain_page);
        AppToolBar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("实验室");
        back(toolbar);
    }
}
