/*
 * Shows a gift message as one line of text in the red-envelope layout's title view.
 * getContentResId names the layout, inflateContentView keeps the view, and bindContentView fills
 * it from the attachment's GiftReceiveInfo.
 */
package com.hm.hxz.im.holder;

import android.widget.TextView;

import com.hm.yuanwei.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.pelridor.xchat_core.gift.GiftReceiveInfo;
import com.pelridor.xchat_core.im.custom.bean.nim.NimGiftAttachment;

/**
 * Chat row of a gift sent in the chat.
 */
public class MsgViewHolderGift extends MsgViewHolderBase {

    private TextView title;

    public MsgViewHolderGift(BaseMultiItemFetchLoadAdapter adapter) {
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
        NimGiftAttachment attachment = (NimGiftAttachment) message.getAttachment();
        // Each step is checked for null, so a message without an attachment or gift info leaves
        // the text unset.
        GiftReceiveInfo info = attachment == null ? null : attachment.getGiftRecieveInfo();
        if (info != null) {
            // Example: nick "A", target "B" and giftNum 3 show as "A 送给 B 礼物 x3".
            title.setText(info.getNick() + " 送给 " + info.getTargetNick() + " 礼物 x" + info.getGiftNum());
        }
    }
}
