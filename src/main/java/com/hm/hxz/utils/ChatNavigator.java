/*
 * Picks one of two NimChatNavigator entry points by friendship. Friends get the uid as a decimal
 * string, and everyone else passes the numeric uid.
 */
package com.hm.hxz.utils;

import android.content.Context;

/**
 * Opens the private chat with a user from the profile page.
 */
public class ChatNavigator {

    /**
     * A friend's info is already held locally, so the chat opens at once; anyone else's is
     * fetched first.
     */
    public static void openChat(Context context, boolean isMyFriend, long uid) {
        if (isMyFriend) {
            NimChatNavigator.startP2PChat(context, String.valueOf(uid));
        } else {
            NimChatNavigator.startP2PChatByUid(context, uid);
        }
    }
}
