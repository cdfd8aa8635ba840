/*
 * Shows a custom chat message that carries a NimAttentionAttachment as an avatar, and tapping it
 * opens the profile page for the attachment's uid. The base holder calls inflateContentView to
 * look up the views from the layout named by getContentResId, and calls bindContentView to fill
 * them for the current message. The avatar comes from the attachment's own URL when that URL is
 * non-empty; otherwise it comes from NIM user info looked up by uid.
 */
package com.hm.hxz.im.holder;

import android.view.View;
import android.widget.LinearLayout;

import com.hm.hxz.ui.common.widget.CircleImageView;
import com.hm.hxz.utils.ImageLoader2;
import com.hm.hxz.utils.PageNavigator;
import com.hm.yuanwei.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.xchat_core.im.custom.bean.nim.NimAttentionAttachment;

public class MsgViewHolderAttention extends MsgViewHolderBase implements View.OnClickListener {

    private LinearLayout container;
    private CircleImageView avatar;

    public MsgViewHolderAttention(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        avatar = (CircleImageView) findViewById(R.id.avatar);
        container = (LinearLayout) findViewById(R.id.layout_container);
    }

    @Override
    protected void bindContentView() {
        // The cast assumes every message routed to this holder carries a NimAttentionAttachment; a
        // null attachment skips both the avatar and the click listener.
        NimAttentionAttachment attachment = (NimAttentionAttachment) message.getAttachment();
        if (attachment != null) {
            if(!StringUtil.isEmpty(attachment.getAvatar())){
                ImageLoader2.display(avatar.getContext(), attachment.getAvatar(), avatar);
            }else {
                // The numeric uid is concatenated into a string account id, so 1024 becomes
                // "1024". A null user info leaves the avatar untouched.
                NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo("" + attachment.getUid());
                if (userInfo != null) {
                    ImageLoader2.display(avatar.getContext(), userInfo.getAvatar(), avatar);
                }
            }
            // The listener is the holder itself, so onClick reads whichever message is bound when
            // the tap happens.
            container.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        NimAttentionAttachment attachment = (NimAttentionAttachment) message.getAttachment();
        PageNavigator.openUserInfo(v.getContext(), attachment.getUid());
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_hxz_msg_view_holder_attention;
    }
}
