/*
 * Edits the current room's play-info text, pre-filled from AvRoomDataManager's current room, and
 * saves it through RoomSettingModel.updatePlayInfo. The callback comes from BaseActivity's
 * finishOnSuccess, given the success and failure texts.
 */
package com.hm.hxz.room.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.hm.hxz.base.activity.BaseActivity;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.erban.libcommon.widget.AppToolBar;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.model.RoomSettingModel;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

/**
 * The room's play rules (the owner's tip text): the owner or an admin edits what
 * RoomPlayInfoDialog shows to the room.
 */
public class RoomPlayTipActivity extends BaseActivity {

    private EditText playInfo;

    public static void start(Context context) {
        context.startActivity(new Intent(context, RoomPlayTipActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hxz_activity_room_play_tip);
        AppToolBar toolBar = findViewById(R.id.toolbar);
        toolBar.setTitle("房间玩法");
        back(toolBar);
        playInfo = findViewById(R.id.et_play_info);
        RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
        // With no current room the field starts empty.
        if (room != null) {
            playInfo.setText(room.getPlayInfo());
        }
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
        // The room is read again at tap time, and saving is skipped when it is gone.
        if (v.getId() != R.id.tv_save || room == null) {
            return;
        }
        // Sent keyed by the room's uid, with surrounding whitespace trimmed from the text.
        new RoomSettingModel().updatePlayInfo(room.getUid(), playInfo.getText().toString().trim(),
                finishOnSuccess("保存成功", "保存失败"));
    }
}
