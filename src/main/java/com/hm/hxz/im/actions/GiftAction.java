/*
 * Adds a gift button to the chat's action panel; a tap looks up the other party in the NIM user
 * cache and opens the gift dialog aimed at them.
 */
package com.hm.hxz.im.actions;

import com.hm.hxz.room.gift.GiftDialog;
import com.hm.yuanwei.R;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.xchat_framework.util.util.NumberUtils;

/**
 * Chat action that opens the gift panel for the person of the session.
 */
public class GiftAction extends BaseAction {

    public GiftAction() {
        super(0, R.string.gift_action);
    }

    @Override
    public void onClick() {
        // When the user is not in the cache, the name and avatar are passed as null. The account
        // is turned into a number with parseLongSafe.
        NimUserInfo user = NimUserInfoCache.getInstance().getUserInfo(getAccount());
        new GiftDialog(getActivity(), NumberUtils.parseLongSafe(getAccount()),
                user == null ? null : user.getName(), user == null ? null : user.getAvatar(),
                true, "index").show();
    }
}
