/*
 * Shows and saves a voice room's settings. start packs the RoomInfo and the permit value into the
 * intent, and onCreate reads them back under the same keys. onCreate then fills the name and
 * password fields and routes every row's tap through onClick. Rows for admins and the recommended
 * seat appear only for the room owner. save sends the edited name and password with the room's
 * other settings unchanged. It picks the owner request or the admin request by who the current
 * user is, and both requests share one callback built by finishOnSuccess from a success and a
 * failure message.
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
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.model.RoomSettingModel;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

/**
 * Room settings screen for the given room; permit is the room's isPermitRoom value. The owner (or
 * an admin) edits the name and the password, and opens the play rules, the admin, black and muted
 * lists and the recommended seat from here.
 */
public class RoomSettingActivity extends BaseActivity {
    /**
     * Intent keys shared by start and onCreate; changing one side alone makes onCreate read null
     * or the default.
     */
    private static final String EXTRA_ROOM_INFO = "roomInfo";
    private static final String EXTRA_PERMIT = "isPermitRoom";

    private RoomInfo roomInfo;
    private int permit;
    private EditText title;
    private EditText pwd;

    /**
     * The cast requires RoomInfo to implement Parcelable; otherwise start throws
     * ClassCastException before anything is launched.
     */
    public static void start(Context context, RoomInfo roomInfo, int permit) {
        Intent intent = new Intent(context, RoomSettingActivity.class);
        intent.putExtra(EXTRA_ROOM_INFO, (android.os.Parcelable) roomInfo);
        intent.putExtra(EXTRA_PERMIT, permit);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hxz_activity_room_setting);
        AppToolBar toolBar = findViewById(R.id.toolbar);
        toolBar.setTitle("房间设置");
        back(toolBar);
        roomInfo = getIntent().getParcelableExtra(EXTRA_ROOM_INFO);
        // A missing permit extra falls back to 2.
        permit = getIntent().getIntExtra(EXTRA_PERMIT, 2);
        title = findViewById(R.id.et_room_title);
        pwd = findViewById(R.id.et_room_pwd);
        // Without a RoomInfo the fields stay empty and save returns before any request.
        if (roomInfo != null) {
            title.setText(roomInfo.getTitle());
            pwd.setText(roomInfo.getRoomPwd());
        }
        // The activity itself is the listener for all six rows, so onClick tells them apart by
        // view id.
        for (int id : new int[]{R.id.tv_play_tip, R.id.tv_manager, R.id.tv_black_list, R.id.tv_muted_list,
                R.id.tv_recommend_seat, R.id.tv_save}) {
            findViewById(id).setOnClickListener(this);
        }
        // only the owner names admins and sets the recommended seat
        boolean owner = AvRoomDataManager.get().isRoomOwner();
        findViewById(R.id.tv_manager).setVisibility(owner ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_recommend_seat).setVisibility(owner ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_play_tip) {
            RoomPlayTipActivity.start(this);
        } else if (id == R.id.tv_manager) {
            RoomManagerListActivity.start(this, RoomManagerListActivity.TYPE_MANAGER);
        } else if (id == R.id.tv_black_list) {
            RoomManagerListActivity.start(this, RoomManagerListActivity.TYPE_BLACK);
        } else if (id == R.id.tv_muted_list) {
            RoomManagerListActivity.start(this, RoomManagerListActivity.TYPE_MUTED);
        } else if (id == R.id.tv_recommend_seat) {
            RecommendSeatSetActivity.Companion.startActivity(this);
        } else if (id == R.id.tv_save) {
            save();
        }
    }

    private void save() {
        if (roomInfo == null) {
            return;
        }
        // The trimmed name must be non-empty; a name of only spaces is refused with a toast before
        // any request.
        String name = title.getText().toString().trim();
        if (name.isEmpty()) {
            toast("请输入房间名称");
            return;
        }
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        HttpCallbacks.ResponseCallback<ServiceResult<RoomInfo>> done = finishOnSuccess("保存成功", "保存失败");
        RoomSettingModel model = new RoomSettingModel();
        // The password is trimmed but may be empty, and it is sent as it is.
        String password = pwd.getText().toString().trim();
        // The owner updates its own room; anyone else goes through updateByAdmin with the owner's
        // uid from roomInfo as the target. Both pass the description, tag, tag id and the gift
        // effect and public chat switches straight from roomInfo, so only the name and password
        // change.
        if (AvRoomDataManager.get().isRoomOwner()) {
            model.updateRoomInfo(name, roomInfo.getRoomDesc(), password, roomInfo.getRoomTag(), roomInfo.getTagId(),
                    auth.getCurrentUid(), auth.getTicket(), null, roomInfo.getGiftEffectSwitch(), roomInfo.getPublicChatSwitch(), done);
        } else {
            model.updateByAdmin(roomInfo.getUid(), name, roomInfo.getRoomDesc(), password, roomInfo.getRoomTag(), roomInfo.getTagId(),
                    auth.getCurrentUid(), auth.getTicket(), null, roomInfo.getGiftEffectSwitch(), roomInfo.getPublicChatSwitch(), done);
        }
    }
}
