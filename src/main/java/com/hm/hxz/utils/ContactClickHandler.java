/*
 * init installs a contact event listener on NimUIKit. Its item, avatar and long-click callbacks
 * have empty bodies, so those contact interactions trigger no action from this code.
 */
package com.hm.hxz.utils;

import android.content.Context;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.contact.ContactEventListener;

public class ContactClickHandler {

    /**
     * 初始化
     */
    public static void init() {
        registerContactListener();
    }

    private static void registerContactListener() {
        NimUIKit.setContactEventListener(new ContactEventListener() {

            @Override
            public void onItemClick(Context context, String account) {
            }

            @Override
            public void onAvatarClick(Context context, String account) {
            }

            @Override
            public void onItemLongClick(Context context, String account) {
            }
        });
    }
}
