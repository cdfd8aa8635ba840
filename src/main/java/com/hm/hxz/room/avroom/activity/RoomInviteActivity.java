package com.hm.hxz.room.avroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hm.hxz.base.activity.BaseActivity;

/**
 * Picks a room member to bring up to the given mic position. The caller receives request code 200
 * with result 100 and the extras "account" and "position".
 */
public class RoomInviteActivity extends BaseActivity {
    public static final int REQUEST_CODE = 200;
    public static final int RESULT_INVITED = 100;

    private int micPosition;

    public static void start(Activity activity, int micPosition) {
        Intent intent = new Intent(activity, RoomInviteActivity.class);
        intent.putExtra("position", micPosition);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("抱TA上麦");
        micPosition = getIntent().getIntExtra("position", Integer.MIN_VALUE);
    }
}
