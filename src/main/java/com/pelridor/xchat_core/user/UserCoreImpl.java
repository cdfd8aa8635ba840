/*
 * Keeps a uid-keyed cache of users' info and a separate reference to the signed-in user's info,
 * both filled from server answers and both cleared on logout. Every load, update and profile
 * completion writes its answer into the cache. setLoginUserInfo is the only path that sets the
 * signed-in info to a user, and it always raises onCurrentUserInfoUpdate. Requests carry the
 * signed-in uid and ticket plus a queryUid naming the subject.
 */
package com.pelridor.xchat_core.user;

import android.text.TextUtils;

import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.AccountInfo;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_core.user.bean.UserPhoto;
import com.pelridor.xchat_framework.coremanager.BaseCoreImpl;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.RequestParams;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads users' info from the server and caches it by uid. On login it loads the signed-in user's
 * info: a user without a nick has not completed the profile yet ({@code onNeedCompleteInfo}).
 */
public class UserCoreImpl extends BaseCoreImpl implements IUserCore {

    /**
     * Keys come from the uid in the server's answer, not from the uid that was asked for; entries
     * are removed only on logout.
     */
    private final Map<Long, UserInfo> cache = new ConcurrentHashMap<>();
    /**
     * Null before login, after logout, from the start of each login until its answer arrives, and
     * after a login whose answer had no nick until a later answer sets it.
     */
    private UserInfo loginUserInfo;

    public UserCoreImpl() {
        // Registers this core as a client with CoreManager; the two @CoreEvent methods below are
        // its handlers for IAuthClient login and logout.
        CoreManager.addClient(this);
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogin(AccountInfo accountInfo) {
        // Cleared first so the previous account's info is never returned while the new one loads.
        loginUserInfo = null;
        Map<String, String> params = userParams(accountInfo.getUid());
        HttpCallbacks.getInstance().doGetRequest(UriProvider.getUserInfo(), params, new HttpCallbacks.ResponseCallback<ServiceResult<UserInfo>>() {
            @Override
            public void onResponse(ServiceResult<UserInfo> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    UserInfo info = response.getData();
                    cache.put(info.getUid(), info);
                    // An empty nick means the profile is unfinished: the info is cached but not
                    // made the signed-in info, so getCacheLoginUserInfo stays null until
                    // completion or another load of this uid.
                    if (TextUtils.isEmpty(info.getNick())) {
                        notifyClients(IUserClient.class, "onNeedCompleteInfo");
                    } else {
                        setLoginUserInfo(info);
                    }
                } else {
                    // On failure the signed-in info stays null, and listeners get the server's
                    // message or the fallback text.
                    notifyClients(IUserClient.class, "onCurrentUserInfoUpdateFail", message(response));
                }
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IUserClient.class, "onCurrentUserInfoUpdateFail", String.valueOf(e.getMessage()));
            }
        });
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogout() {
        loginUserInfo = null;
        cache.clear();
    }

    @Override
    public UserInfo getCacheLoginUserInfo() {
        return loginUserInfo;
    }

    @Override
    public UserInfo getCacheUserInfoByUid(long uid) {
        return getCacheUserInfoByUid(uid, false);
    }

    @Override
    public UserInfo getCacheUserInfoByUid(long uid, boolean refresh) {
        // Returns what the cache holds right now, possibly null or stale; a load started here
        // reports later through onRequestUserInfo. A uid of 0 or below never triggers a load.
        // Example: uid 5 not cached returns null and sends a request, and so does each repeat call
        // before the answer.
        UserInfo info = cache.get(uid);
        if (uid > 0 && (refresh || info == null)) {
            requestUserInfo(uid);
        }
        return info;
    }

    @Override
    public void requestUserInfo(final long uid) {
        HttpCallbacks.getInstance().doGetRequest(UriProvider.getUserInfo(), userParams(uid), new HttpCallbacks.ResponseCallback<ServiceResult<UserInfo>>() {
            @Override
            public void onResponse(ServiceResult<UserInfo> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    UserInfo info = response.getData();
                    cache.put(info.getUid(), info);
                    notifyClients(IUserClient.class, "onRequestUserInfo", info);
                    // A load of the signed-in uid also replaces the signed-in info, and unlike
                    // onLogin it makes no nick check.
                    if (info.getUid() == currentUid()) {
                        setLoginUserInfo(info);
                    }
                }
            }

            // Errors and refused answers are dropped without an event, so callers waiting on
            // onRequestUserInfo hear nothing.
            @Override
            public void onError(Exception e) {
            }
        });
    }

    @Override
    public void requestUpdateUserInfo(UserInfo userInfo) {
        // The subject is userInfo's uid, sent as queryUid. Blank strings, a gender of 0 or below
        // and a null photo list are not sent.
        Map<String, String> params = profileParams(userInfo);
        HttpCallbacks.getInstance().doPostRequest(UriProvider.updateUserInfo(), params, new HttpCallbacks.ResponseCallback<ServiceResult<UserInfo>>() {
            @Override
            public void onResponse(ServiceResult<UserInfo> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    UserInfo info = response.getData();
                    cache.put(info.getUid(), info);
                    notifyClients(IUserClient.class, "onRequestUserInfoUpdate", info);
                    if (info.getUid() == currentUid()) {
                        setLoginUserInfo(info);
                    }
                } else {
                    notifyClients(IUserClient.class, "onRequestUserInfoUpdateError", message(response));
                }
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IUserClient.class, "onRequestUserInfoUpdateError", String.valueOf(e.getMessage()));
            }
        });
    }

    @Override
    public void requestCompleteUserInfo(UserInfo userInfo, String channel, String linkedUid, String roomUid, String inviteCode) {
        Map<String, String> params = profileParams(userInfo);
        // inviteCode is added only here; the skip path sends no invite code.
        params.put("inviteCode", inviteCode);
        completeUserInfo(params, channel, linkedUid, roomUid);
    }

    @Override
    public void requestJumpCompleteUserInfo(UserInfo userInfo, String channel, String linkedUid, String roomUid) {
        // Skipping sends only uid, ticket and queryUid from the profile, then the invitation
        // fields.
        completeUserInfo(userParams(userInfo.getUid()), channel, linkedUid, roomUid);
    }

    private void completeUserInfo(Map<String, String> params, String channel, String linkedUid, String roomUid) {
        params.put("channel", channel);
        params.put("linkedUid", linkedUid);
        params.put("roomUid", roomUid);
        HttpCallbacks.getInstance().doPostRequest(UriProvider.completeUserInfo(), params, new HttpCallbacks.ResponseCallback<ServiceResult<UserInfo>>() {
            @Override
            public void onResponse(ServiceResult<UserInfo> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    UserInfo info = response.getData();
                    cache.put(info.getUid(), info);
                    notifyClients(IUserClient.class, "onCurrentUserInfoComplete", info);
                    // Completion always makes the answer the signed-in info, without comparing its
                    // uid to the signed-in one, and does so after onCurrentUserInfoComplete has
                    // been raised.
                    setLoginUserInfo(info);
                } else {
                    notifyClients(IUserClient.class, "onCurrentUserInfoCompleteFaith", message(response));
                }
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IUserClient.class, "onCurrentUserInfoCompleteFaith", String.valueOf(e.getMessage()));
            }
        });
    }

    private void setLoginUserInfo(UserInfo info) {
        loginUserInfo = info;
        notifyClients(IUserClient.class, "onCurrentUserInfoUpdate", info);
    }

    private static long currentUid() {
        return CoreManager.getCore(IAuthCore.class).getCurrentUid();
    }

    /**
     * uid and ticket always belong to the signed-in user; queryUid names whose info the request is
     * about. Example: signed in as 7 and asking for 9 gives uid=7 and queryUid=9.
     */
    private static Map<String, String> userParams(long queryUid) {
        Map<String, String> params = RequestParams.getDefaultParams();
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        params.put("uid", String.valueOf(auth.getCurrentUid()));
        params.put("ticket", auth.getTicket());
        params.put("queryUid", String.valueOf(queryUid));
        return params;
    }

    /** The uid and ticket, and each profile field that userInfo sets. */
    private static Map<String, String> profileParams(UserInfo userInfo) {
        Map<String, String> params = userParams(userInfo.getUid());
        putIfSet(params, "nick", userInfo.getNick());
        putIfSet(params, "avatar", userInfo.getAvatar());
        putIfSet(params, "birth", userInfo.getBirthStr());
        putIfSet(params, "height", userInfo.getHeight());
        putIfSet(params, "weight", userInfo.getWeight());
        putIfSet(params, "hobby", userInfo.getHobby());
        putIfSet(params, "userDesc", userInfo.getUserDesc());
        // Gender is sent only when above zero, so 0 means not set.
        if (userInfo.getGender() > 0) {
            params.put("gender", String.valueOf(userInfo.getGender()));
        }
        // A null list sends no photoStr. A non-null list is joined with commas, so urls a and b
        // give "a,b", and an empty list sends an empty photoStr.
        if (userInfo.getPrivatePhoto() != null) {
            StringBuilder photos = new StringBuilder();
            for (UserPhoto photo : userInfo.getPrivatePhoto()) {
                photos.append(photos.length() > 0 ? "," : "").append(photo.getPhotoUrl());
            }
            params.put("photoStr", photos.toString());
        }
        return params;
    }

    private static void putIfSet(Map<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    private static String message(ServiceResult<?> response) {
        // A null answer or a null message gives the fixed fallback text, so failure events built
        // here never carry null.
        return response == null || response.getMessage() == null ? "数据异常" : response.getMessage();
    }
}
