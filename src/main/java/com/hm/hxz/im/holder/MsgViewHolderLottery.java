/*
 * Shows a lottery chat message with fixed content: no message data is bound, and tapping the text
 * opens the lottery web page from UriProvider in CommonWebViewActivity.
 */
package com.hm.hxz.im.holder;

import android.view.View;
import android.widget.TextView;

import com.hm.hxz.ui.web.CommonWebViewActivity;
import com.hm.yuanwei.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.pelridor.xchat_core.UriProvider;

public class MsgViewHolderLottery extends MsgViewHolderBase implements View.OnClickListener {

    private TextView content;

    public MsgViewHolderLottery(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        content = (TextView) findViewById(R.id.content);
        // The listener is attached once at inflation because the click target and action do not
        // depend on the bound message, which is also why bindContentView is empty.
        content.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        CommonWebViewActivity.start(context, UriProvider.getLotteryActivityPage());
    }

    @Override
    protected void bindContentView() {

    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_hxz_msg_view_holder_lottery;
    }
}
