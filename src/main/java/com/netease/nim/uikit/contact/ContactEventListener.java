/*
 * Callbacks for clicks, long clicks and avatar clicks on a contact, each given the contact's
 * account.
 */
package com.netease.nim.uikit.contact;

import android.content.Context;

/**
 * Clicks on a contact in the UI kit's lists.
 */
public interface ContactEventListener {

    void onItemClick(Context context, String account);

    void onItemLongClick(Context context, String account);

    void onAvatarClick(Context context, String account);
}
