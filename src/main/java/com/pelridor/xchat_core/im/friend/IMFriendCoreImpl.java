/*
 * Builds the friend list as the intersection of the server's follow list and fans list, and
 * refreshes it each time the IM reports a login. loadFriends fetches the follows and passes their
 * uids, with the same request params, to loadFans. loadFans replaces the friends set, then asks
 * the IM for those users' profiles before notifying IIMFriendCoreClient. The black list lives only
 * in this object's memory and filters the friends when they are read, rather than removing them.
 * The getters read profiles from the IM's cache and fall back to a bare NimUserInfo holding just
 * the account.
 */
package com.pelridor.xchat_core.im.friend;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.im.login.IIMLoginClient;
import com.pelridor.xchat_core.user.bean.AttentionInfo;
import com.pelridor.xchat_core.user.bean.FansInfo;
import com.pelridor.xchat_framework.coremanager.BaseCoreImpl;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.RequestParams;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the user's friends and black list; a user on the black list is no friend. The IM
 * stand-in has no friend service: the friends are the users one follows who follow back, as the
 * server's follow and fans lists give them ({@link #loadFriends()}), loaded as the IM logs in, as its
 * login sync would. Their profiles (nick and avatar) are fetched from the IM before the screens are told.
 */
public class IMFriendCoreImpl extends BaseCoreImpl implements IIMFriendCore {

    /**
     * Account strings in the order the fans list gave them; each successful load replaces the
     * whole set.
     */
    private final Set<String> friends = new LinkedHashSet<>();
    /**
     * Accounts in insertion order; adding a duplicate keeps its first position.
     */
    private final Set<String> blackList = new LinkedHashSet<>();

    public IMFriendCoreImpl() {
        // Registers this core as a client so that the CoreEvent handler below receives IM login
        // events.
        CoreManager.addClient(this);
    }

    @CoreEvent(coreClientClass = IIMLoginClient.class)
    public void onImLoginSuccess(LoginInfo loginInfo) {
        loadFriends();
    }

    /** Fetches the accounts' profiles into the IM's cache, then tells the clients the event. */
    private void withProfiles(Collection<String> accounts, String event) {
        // The accounts are copied into a new list, so the request does not hold the live friends
        // set.
        NIMClient.getService(UserService.class).fetchUserInfo(new ArrayList<>(accounts)).setCallback(
                new RequestCallbackWrapper<List<NimUserInfo>>() {
                    @Override
                    public void onResult(int code, List<NimUserInfo> users, Throwable exception) {
                        // The event is sent whatever code comes back. Screens are told even when
                        // the fetch fails, and they then read whatever profiles the cache holds.
                        notifyClients(IIMFriendCoreClient.class, event);
                    }
                });
    }

    @Override
    public List<NimUserInfo> getMyFriends() {
        List<NimUserInfo> list = new ArrayList<>();
        UserService userService = NIMClient.getService(UserService.class);
        for (String account : friends) {
            // Black-listed accounts stay in friends and are skipped only here, so removing one
            // from the black list brings it back without a reload.
            if (blackList.contains(account)) {
                continue;
            }
            NimUserInfo info = userService.getUserInfo(account);
            // An uncached profile still gives an entry, carrying only the account.
            list.add(info != null ? info : new NimUserInfo(account));
        }
        return list;
    }

    @Override
    public void loadFriends() {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        // One request is made per list, each asking for 1000 entries, and only what those single
        // responses return is compared.
        params.put("pageSize", "1000");
        HttpCallbacks.getInstance().doGetRequest(UriProvider.getAttentionList(), params,
                new HttpCallbacks.ResponseCallback<ServiceResult<List<AttentionInfo>>>() {
                    @Override
                    public void onResponse(ServiceResult<List<AttentionInfo>> follows) {
                        // A null or failed response stops here: friends keep their previous
                        // contents and no event is sent.
                        if (follows == null || !follows.isSuccess() || follows.getData() == null) {
                            return;
                        }
                        Set<String> followed = new HashSet<>();
                        for (AttentionInfo info : follows.getData()) {
                            // Uids are turned into strings to match the account strings used by
                            // the friends and black-list sets.
                            followed.add(String.valueOf(info.getUid()));
                        }
                        // The same params map, holding uid, ticket and pageSize, serves the fans
                        // request.
                        loadFans(params, followed);
                    }

                    // An error ends the load silently; friends stay unchanged and the clients are
                    // not told.
                    @Override
                    public void onError(Exception e) {
                    }
                });
    }

    private void loadFans(Map<String, String> params, Set<String> followed) {
        HttpCallbacks.getInstance().doGetRequest(UriProvider.getFansList(), params,
                new HttpCallbacks.ResponseCallback<ServiceResult<List<FansInfo>>>() {
                    @Override
                    public void onResponse(ServiceResult<List<FansInfo>> fans) {
                        if (fans == null || !fans.isSuccess() || fans.getData() == null) {
                            return;
                        }
                        // The set is cleared only once the fans list has arrived, so an earlier
                        // failure leaves the old friends in place. Example: following 1, 2 and 3
                        // with fans 2, 3 and 4 gives friends 2 and 3.
                        friends.clear();
                        for (FansInfo fan : fans.getData()) {
                            if (followed.contains(String.valueOf(fan.getUid()))) {
                                friends.add(String.valueOf(fan.getUid()));
                            }
                        }
                        withProfiles(friends, "onFriendsLoaded");
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
    }

    @Override
    public boolean isMyFriend(String account) {
        // Both checks are needed because a black-listed account is never removed from friends.
        return friends.contains(account) && !blackList.contains(account);
    }

    @Override
    public boolean isUserInBlackList(String account) {
        return blackList.contains(account);
    }

    @Override
    public List<NimUserInfo> getBlackList() {
        List<NimUserInfo> list = new ArrayList<>();
        UserService userService = NIMClient.getService(UserService.class);
        // Lists every black-listed account, whether or not it is a friend.
        for (String account : blackList) {
            NimUserInfo info = userService.getUserInfo(account);
            list.add(info != null ? info : new NimUserInfo(account));
        }
        return list;
    }

    @Override
    public void addToBlackList(String account) {
        // The account is black-listed locally at once; only the profile fetch is awaited before
        // the event is sent.
        blackList.add(account);
        withProfiles(Collections.singletonList(account), "addBlackListSuccess");
    }

    @Override
    public void removeFromBlackList(String account) {
        // No profile fetch is needed, so the clients are told right away, even when the account
        // was not on the list.
        blackList.remove(account);
        notifyClients(IIMFriendCoreClient.class, "removeBlackListSuccess");
    }
}
