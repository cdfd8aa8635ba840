/*
 * Opens NIM UIKit chat screens for one-to-one and team sessions. The message-taking variants pass
 * an optional custom message straight to the session start. The one-to-one paths first call
 * UserActionUtils.requestPrivateChatInfo with the peer's account. startP2PChatByUid makes sure
 * user info exists locally before opening, and fetches it from the server when the cache has none.
 */
package com.hm.hxz.utils;

import android.content.Context;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.ToastHelper;

public class NimChatNavigator {

    public static void init() {
    }

    /**
     * 启动 p2p 聊天 sessionId: 对方帐号
     */
    public static void startP2PChat(Context context, String sessionId) {
        startP2PChatWithMessage(context, sessionId, null);
    }

    /**
     * 启动 p2p 聊天 sessionId: 对方帐号 msg: 定制化消息可以为null
     */
    public static void startP2PChatWithMessage(Context context, String sessionId, IMMessage msg) {
        // The current user's uid is compared as a string with sessionId. When they match, nothing
        // happens, so a user cannot open a chat with themselves.
        String uid = String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid());
        if (!uid.equals(sessionId)) {
            UserActionUtils.requestPrivateChatInfo(sessionId);
            NimUIKit.startP2PSession(context, sessionId, msg);
        }
    }

    /**
     * 启动高级群聊天 sessionId: 群Id
     */
    public static void startTeamChat(Context context, String sessionId) {
        startTeamChatWithMessage(context, sessionId, null);
    }

    /**
     * 启动高级群聊天 sessionId: 群Id msg: 定制化消息可以为null
     */
    public static void startTeamChatWithMessage(Context context, String sessionId, IMMessage msg) {
        NimUIKit.startTeamSession(context, sessionId, msg);
    }

    /**
     * 按用户ID启动 p2p 聊天，本地无用户信息时先从服务器获取
     */
    public static void startP2PChatByUid(Context context, long otherUid) {
        UserActionUtils.requestPrivateChatInfo(String.valueOf(otherUid));
        // Both the cache and UIKit are given the uid as its decimal string. A cached entry opens
        // the session at once.
        if (NimUserInfoCache.getInstance().getUserInfo(otherUid + "") != null) {
            NimUIKit.startP2PSession(context, otherUid + "");
        } else {
            NimUserInfoCache.getInstance().getUserInfoFromRemote(otherUid + "",
                    new RequestCallbackWrapper<NimUserInfo>() {
                        @Override
                        public  void onResult(int code, NimUserInfo result, Throwable exception) {
                            // Only a success code opens the session. Any other code, including a
                            // failure carried in exception, shows the failure toast instead.
                            if (code == com.netease.nimlib.sdk.ResponseCode.RES_SUCCESS) {
                                NimUIKit.startP2PSession(context, otherUid + "");
                            } else {
                                ToastHelper.showLong("进入私聊失败！");
                            }
                        }
                    });
        }
    }
}
