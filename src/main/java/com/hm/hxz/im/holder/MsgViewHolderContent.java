/*
 * Shows a notice attachment in a chat row, using the red-envelope layout's title view.
 * getContentResId names the layout, inflateContentView keeps the title view, and bindContentView
 * fills it for the row's message.
 */
package com.hm.hxz.im.holder;

import android.widget.TextView;

import com.hm.yuanwei.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.pelridor.xchat_core.im.custom.bean.nim.NoticeAttachment;

/**
 * Chat row of a notice (title and text).
 */
public class MsgViewHolderContent extends MsgViewHolderBase {

    private TextView title;

    public MsgViewHolderContent(BaseMultiItemFetchLoadAdapter adapter) {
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
        // The cast expects this holder to be used only for notice messages. With no attachment,
        // the text is not set here.
        NoticeAttachment attachment = (NoticeAttachment) message.getAttachment();
        if (attachment != null) {
            // Example: title "A" and msg "B" show as "A" and "B" on two lines; a null title shows
            // only "B".
            title.setText(attachment.getTitle() == null ? attachment.getMsg()
                    : attachment.getTitle() + "\n" + attachment.getMsg());
        }
    }
}
