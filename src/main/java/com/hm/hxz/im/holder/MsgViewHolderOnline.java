/*
 * Shows a notice that a user came online, with their nick and avatar, and turns a tap into a
 * two-choice action sheet. The first choice asks the server which room the user is in and enters
 * that room unless no room exists or the current room has the same uid. The second choice opens
 * the AV room for the notified uid directly. The nick and avatar come from the attachment when it
 * has a non-empty nick, and otherwise from NIM user info.
 */
package com.hm.hxz.im.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hm.hxz.room.AVRoomActivity;
import com.hm.hxz.ui.common.widget.dialog.DialogManager;
import com.hm.hxz.utils.ImageLoader2;
import com.hm.yuanwei.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.erban.libcommon.widget.ActionSheetItem;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.im.custom.bean.nim.OpenRoomNotiAttachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.http_image.util.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MsgViewHolderOnline extends MsgViewHolderBase implements View.OnClickListener {

    private LinearLayout container;
    private ImageView avatar;
    private TextView nick;

    public MsgViewHolderOnline(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        avatar = (ImageView) findViewById(R.id.avatar);
        nick = (TextView) findViewById(R.id.nick);
        container = (LinearLayout) findViewById(R.id.layout_container);
    }

    @Override
    protected void bindContentView() {
        OpenRoomNotiAttachment attachment = (OpenRoomNotiAttachment) message.getAttachment();
        if (attachment != null) {
            // Only the nick is tested here; when it is non-empty, the attachment's avatar is shown
            // as given, even if empty.
            if (!StringUtil.isEmpty(attachment.getNick())) {
                nick.setText(attachment.getNick() + " 上线啦");
                ImageLoader2.display(avatar.getContext(), attachment.getAvatar(), avatar);
            } else {
                // Fallback: the uid is turned into a string account id, e.g. 5 becomes "5". A null
                // user info leaves both views unchanged.
                NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo("" + attachment.getUid());
                if (userInfo != null) {
                    nick.setText(userInfo.getName() + " 上线啦");
                    ImageLoader2.display(avatar.getContext(), userInfo.getAvatar(), avatar);
                }
            }
            container.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        showPoupopWindow();
    }

    private void showPoupopWindow() {
        OpenRoomNotiAttachment attachment = (OpenRoomNotiAttachment) message.getAttachment();
        // The uid is copied into a final local so the two anonymous action listeners can read it
        // after this method returns.
        final long uid = attachment.getUid();
        DialogManager mDialogManager = new DialogManager(context);
        mDialogManager.setCancelable(false);
        ActionSheetItem item1 = new ActionSheetItem("去找Ta", new ActionSheetItem.ActionClickListener() {
            @Override
            public void onClick() {
                getUserRoom(uid);
            }
        });

        ActionSheetItem item2 = new ActionSheetItem("Ta的房间", new ActionSheetItem.ActionClickListener() {
            @Override
            public void onClick() {
                // This skips the server lookup and does not check whether the user is in a room.
                AVRoomActivity.start(context, uid);
            }
        });
        // List order is display order: the server lookup item first, then the direct room item,
        // followed by the cancel label passed to show.
        List<ActionSheetItem> list = new ArrayList<>();
        list.add(item1);
        list.add(item2);
        mDialogManager.show(list, "取消");
    }


    private void getUserRoom(long targetUid) {
        Map<String, String> param = RequestParams.getDefaultParams();
        // The request is the default parameter map plus the target uid as a decimal string.
        param.put("uid", String.valueOf(targetUid));
        HttpCallbacks.getInstance().request(UriProvider.getUserRoom(), param, new HttpCallbacks.ResponseCallback<ServiceResult<RoomInfo>>() {
            @Override
            public void onResponse(ServiceResult<RoomInfo> result) {
                // The response arrives asynchronously, so it stops here if the holder's context is
                // null by then.
                if (context == null) {
                    return;
                }
                // Only a successful result is handled; failures and onError produce no feedback.
                if (result.isSuccess()) {
                    long catId;
                    // The room id that counts as "not in a room" is 4 in debuggable builds and 2
                    // otherwise.
                    if (BasicConfig.INSTANCE.isDebuggable()) {
                        catId = 4;
                    } else {
                        catId = 2;
                    }

                    RoomInfo roomInfo = result.getData();
                    // A missing room, a room uid of zero or less, or a room id equal to catId all
                    // show the same toast. For example, in a release build a room with id 2 counts
                    // as not in a room.
                    if (null == roomInfo || roomInfo.getUid() <= 0 || roomInfo.getRoomId() == catId) {
                        ToastHelper.showShort("对方不在房间内");
                    } else {
                        // The uid of the room currently held by AvRoomDataManager is compared with
                        // the returned room's uid; if they match, a toast is shown instead of
                        // restarting the same room.
                        if (AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.getUid() == roomInfo.getUid()) {
                            ToastHelper.showShort("已经和对方在同一个房间");
                        } else {
                            AVRoomActivity.start(context, roomInfo.getUid());
                        }
                    }

                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_hxz_msg_view_holder_online;
    }

}
