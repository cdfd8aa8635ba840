/*
 * Shows a ShareFansAttachment in the red-envelope row layout, with the inviter's nick as title. On
 * a tap it asks CoreManager to notify IShareFansCoreClient clients with the room's uid.
 */
package com.netease.nim.uikit.session.viewholder;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.module.IShareFansCoreClient;
import com.pelridor.xchat_core.im.custom.bean.nim.ShareFansAttachment;
import com.pelridor.xchat_framework.coremanager.CoreManager;

/**
 * Chat row of an invitation into a fan's room: names the inviter; a tap passes the room's uid to
 * share-fans clients, as the red packet's row does.
 */
public class MsgViewHolderInvitationFans extends MsgViewHolderBase {

    private TextView title;
    private LinearLayout background;

    public MsgViewHolderInvitationFans(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_red_envelope;
    }

    @Override
    protected void inflateContentView() {
        title = (TextView) findViewById(R.id.tv_title);
        background = (LinearLayout) findViewById(R.id.ll_bg);
    }

    @Override
    protected void bindContentView() {
        // Assumes this holder is registered only for ShareFansAttachment; any other attachment
        // class would fail this cast.
        ShareFansAttachment attachment = (ShareFansAttachment) message.getAttachment();
        title.setText(attachment.getNick() + " 邀请你进入房间");
        // The listener is replaced on every bind and captures this message's room uid, so a reused
        // row never reports an earlier room.
        final long roomUid = attachment.getRoomUid();
        background.setOnClickListener(view -> CoreManager.notifyClients(IShareFansCoreClient.class, "onShareFansJoin", roomUid));
    }
}
