/*
 * Callbacks for clicks and long clicks on a message's avatar, each given the context and the
 * message.
 */
package com.netease.nim.uikit.session;

import android.content.Context;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Clicks on a message's avatar in a chat session.
 */
public interface SessionEventListener {

    void onAvatarClicked(Context context, IMMessage message);

    void onAvatarLongClicked(Context context, IMMessage message);
}
