package com.netease.nim.uikit.session.viewholder;

import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * Chat row of an invitation into a fan's room.
 */
public class MsgViewHolderInvitationFans extends MsgViewHolderBase {

    private TextView title;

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
    }

    @Override
    protected void bindContentView() {
        title.setText("邀请你进入房间");
    }
}
