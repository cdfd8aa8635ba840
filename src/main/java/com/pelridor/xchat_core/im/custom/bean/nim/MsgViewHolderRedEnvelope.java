/*
 * Shows a red-envelope notice in a chat list. It inflates a title and a clickable background,
 * fills the title from the message's RedEnvelopeAttachment, and on tap notifies
 * IShareFansCoreClient listeners through CoreManager with the room uid.
 */
package com.pelridor.xchat_core.im.custom.bean.nim;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.module.IShareFansCoreClient;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.pelridor.xchat_framework.coremanager.CoreManager;

public class MsgViewHolderRedEnvelope extends MsgViewHolderBase {

    private TextView tvTitle;
    private LinearLayout llRedEnvelope;

    public MsgViewHolderRedEnvelope(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_red_envelope;
    }

    @Override
    protected void inflateContentView() {
        // These views stay null until this method runs, and bindContentView uses both of them.
        tvTitle = (TextView) findViewById(R.id.tv_title);
        llRedEnvelope = (LinearLayout) findViewById(R.id.ll_bg);
    }

    @Override
    protected void bindContentView() {

        RedEnvelopeAttachment attachment = (RedEnvelopeAttachment) message.getAttachment();
        if (attachment != null) {
            // The title reads as the sender's nick followed by a note that a server-wide red
            // envelope was sent; a null nick prints as null.
            tvTitle.setText(attachment.getSendNick()+" 发了一个全服红包，快去看看吧~");
            final long roomUid = attachment.getRoomUid();
            // roomUid is copied before the lambda, so a tap uses the value from this bind. The
            // call names the listener method by the string onShareFansJoin.
            llRedEnvelope.setOnClickListener(view -> CoreManager.notifyClients(IShareFansCoreClient.class, "onShareFansJoin", roomUid));
        }
    }

    @Override
    protected int leftBackground() {
        // Both sides return the same resource id 0, so sent and received notices are styled alike.
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
