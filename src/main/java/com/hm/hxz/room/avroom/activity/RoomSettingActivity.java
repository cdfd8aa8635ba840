package com.hm.hxz.room.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hm.hxz.base.activity.BaseActivity;
import com.pelridor.xchat_core.room.bean.RoomInfo;

/**
 * Room settings screen for the given room; permit is the room's isPermitRoom value.
 */
public class RoomSettingActivity extends BaseActivity {
    private static final String EXTRA_ROOM_INFO = "roomInfo";
    private static final String EXTRA_PERMIT = "isPermitRoom";

    private RoomInfo roomInfo;
    private int permit;

    public static void start(Context context, RoomInfo roomInfo, int permit) {
        Intent intent = new Intent(context, RoomSettingActivity.class);
        intent.putExtra(EXTRA_ROOM_INFO, (android.os.Parcelable) roomInfo);
        intent.putExtra(EXTRA_PERMIT, permit);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("房间设置");
        roomInfo = getIntent().getParcelableExtra(EXTRA_ROOM_INFO);
        permit = getIntent().getIntExtra(EXTRA_PERMIT, 2);
    }
}
