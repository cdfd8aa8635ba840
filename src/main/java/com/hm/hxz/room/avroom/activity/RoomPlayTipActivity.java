package com.hm.hxz.room.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hm.hxz.base.activity.BaseActivity;

/**
 * The room's play rules (the owner's tip text).
 */
public class RoomPlayTipActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, RoomPlayTipActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("房间玩法");
    }
}
