/*
 * Shows an invitation red-packet message as one line of text in the red-envelope layout's title
 * view. getContentResId names the layout, inflateContentView keeps the view, and bindContentView
 * fills it from the attachment's RedPacketInfoV2.
 */
package com.hm.hxz.im.holder;

import android.widget.TextView;

import com.hm.yuanwei.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.pelridor.xchat_core.redpacket.bean.RedPacketInfoV2;
import com.pelridor.xchat_core.im.custom.bean.nim.InviteRedPacketAttachment;

/**
 * Chat row of an invitation red packet.
 */
public class MsgViewHolderRedPacket extends MsgViewHolderBase {

    private TextView title;

    public MsgViewHolderRedPacket(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_red_envelope;
    }

    @Override
    protected void inflateContentView() {
        title = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    protected void bindContentView() {
        InviteRedPacketAttachment attachment = (InviteRedPacketAttachment) message.getAttachment();
        // A missing attachment or missing packet info leaves the text unset.
        RedPacketInfoV2 info = attachment == null ? null : attachment.getRedPacketInfo();
        if (info != null) {
            // The packet's name and number are joined by one space; for example, "P" and 5 show as
            // "P 5".
            title.setText(info.getPacketName() + " " + info.getPacketNum());
        }
    }
}
