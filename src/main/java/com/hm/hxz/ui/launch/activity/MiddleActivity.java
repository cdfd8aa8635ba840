/*
 * Reads the query of the Uri it was started with into a LinkedInfo. It stores that info in
 * ILinkedCore only when the link names a user or a room. It then finishes at once without setting
 * a layout.
 */
package com.hm.hxz.ui.launch.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.hm.hxz.base.activity.BaseActivity;
import com.pelridor.xchat_core.linked.ILinkedCore;
import com.pelridor.xchat_core.linked.LinkedInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;

/**
 * Landing page after login and of deep links: the link it was opened with (its channel, inviting
 * uid and room uid) is handed to {@link ILinkedCore}, then it hands back to the screen below.
 */
public class MiddleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri link = getIntent().getData();
        // isHierarchical is checked first because getQueryParameter throws on opaque URIs such as
        // mailto: ones.
        if (link != null && link.isHierarchical()) {
            LinkedInfo info = new LinkedInfo();
            info.setChannel(link.getQueryParameter("channel"));
            info.setUid(link.getQueryParameter("uid"));
            info.setRoomUid(link.getQueryParameter("roomUid"));
            // A link that carries only a channel is dropped. For example, ?channel=a&uid=5 is
            // stored, but ?channel=a alone is not.
            if (!TextUtils.isEmpty(info.getUid()) || !TextUtils.isEmpty(info.getRoomUid())) {
                CoreManager.getCore(ILinkedCore.class).setLinkedInfo(info);
            }
        }
        finish();
    }
}
