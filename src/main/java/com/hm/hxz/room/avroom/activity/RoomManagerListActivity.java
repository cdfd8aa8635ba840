package com.hm.hxz.room.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hm.hxz.base.activity.BaseActivity;

/**
 * The current room's manager list.
 */
public class RoomManagerListActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, RoomManagerListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("管理员");
    }
}
