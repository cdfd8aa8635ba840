package com.pelridor.xchat_core.im.friend;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.xchat_framework.coremanager.BaseCoreImpl;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the user's friends and black list; a user on the black list is no friend. The IM
 * stand-in has no friend service, so the friend set is filled by nothing yet.
 */
public class IMFriendCoreImpl extends BaseCoreImpl implements IIMFriendCore {

    private final Set<String> friends = new LinkedHashSet<>();
    private final Set<String> blackList = new LinkedHashSet<>();

    @Override
    public List<NimUserInfo> getMyFriends() {
        List<NimUserInfo> list = new ArrayList<>();
        UserService userService = NIMClient.getService(UserService.class);
        for (String account : friends) {
            if (blackList.contains(account)) {
                continue;
            }
            NimUserInfo info = userService.getUserInfo(account);
            list.add(info != null ? info : new NimUserInfo(account));
        }
        return list;
    }

    @Override
    public boolean isMyFriend(String account) {
        return friends.contains(account) && !blackList.contains(account);
    }

    @Override
    public boolean isUserInBlackList(String account) {
        return blackList.contains(account);
    }

    @Override
    public void addToBlackList(String account) {
        blackList.add(account);
        notifyClients(IIMFriendCoreClient.class, "addBlackListSuccess");
    }

    @Override
    public void removeFromBlackList(String account) {
        blackList.remove(account);
        notifyClients(IIMFriendCoreClient.class, "removeBlackListSuccess");
    }
}
