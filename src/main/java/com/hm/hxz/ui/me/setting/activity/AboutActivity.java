/*
 * Shows the app's label and installed version name on the shared plain page, under a toolbar with
 * a back button; both values are read once, in onCreate.
 */
package com.hm.hxz.ui.me.setting.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.hm.hxz.base.activity.BaseActivity;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.widget.AppToolBar;

/**
 * About the app: its name and the installed version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hxz_activity_plain_page);
        AppToolBar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("关于我们");
        back(toolbar);
        String version;
        try {
            // Flag 0 asks for no extra package data, since only versionName is read.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the version is left null and the page shows just "V" with no
            // number after it.
            version = null;
        }
        TextView content = findViewById(R.id.tv_content);
        // E.g. a label "App" and version "2.1" give two lines: "App", then "V2.1".
        content.setText(getApplicationInfo().loadLabel(getPackageManager()) + "\nV" + (version == null ? "" : version));
    }
}
