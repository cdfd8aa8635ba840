package com.hm.hxz.room.avroom.activity;

import android.os.Bundle;

import com.hm.hxz.base.activity.BaseActivity;

/**
 * Lets the user share the current room with fans.
 */
public class ShareFansActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("分享给粉丝");
    }
}
