/*
 * Drives sign-in for the app. Every server login posts through requestLogin, whose success path
 * onLoggedIn stores and saves the account, sends onLogin to IAuthClient listeners and then signs
 * the IM in. autoLogin reuses the saved account without asking the server to log in again. logout
 * clears the account locally at once, whatever the server answers. Results reach callers only as
 * notifyClients events; the methods return nothing.
 */
package com.pelridor.xchat_core.auth;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.DemoCache;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.im.friend.IIMFriendCore;
import com.pelridor.xchat_core.im.login.IIMLoginCore;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_framework.coremanager.BaseCoreImpl;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.RequestParams;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Keeps the signed-in account (uid, ticket) and saves it through {@link DemoCache}; logs in by
 * phone and password, by SMS code, by a WeChat/QQ account (through ShareSDK) or by the carrier's
 * one-key token against the server; the IM signs in and out with the app.
 */
public class AuthCoreImpl extends BaseCoreImpl implements IAuthCore {
    /**
     * The message sent with onLoginFail when ShareSDK reports a platform error.
     */
    private static final String SIGN_IN_UNAVAILABLE = "该登录方式暂不可用";

    /**
     * Never null. It starts empty (uid 0, no ticket) and is replaced, not changed, on login and
     * logout, so an object taken from getCurrentAccount earlier can be stale.
     */
    private AccountInfo currentAccount = new AccountInfo();
    /**
     * Profile from the last WeChat or QQ authorisation, kept to prefill a new user's info. It
     * stays null until one completes or a caller sets it, and logout leaves it in place.
     */
    private ThirdUserInfo thirdUserInfo;

    @Override
    public long getCurrentUid() {
        return currentAccount.getUid();
    }

    @Override
    public String getTicket() {
        return currentAccount.getTicket();
    }

    @Override
    public AccountInfo getCurrentAccount() {
        return currentAccount;
    }

    @Override
    public boolean isLogin() {
        // Both conditions must hold, e.g. uid 5 with an empty ticket counts as signed out.
        return currentAccount.getUid() > 0 && !TextUtils.isEmpty(currentAccount.getTicket());
    }

    @Override
    public void autoLogin() {
        AccountInfo saved = DemoCache.readCurrentAccountInfo();
        // A missing, empty or partial saved account makes the UI ask for a login instead of
        // attempting one.
        if (saved == null || saved.getUid() <= 0 || TextUtils.isEmpty(saved.getTicket())) {
            notifyClients(IAuthClient.class, "onNeedLogin");
            return;
        }
        // The saved ticket is used as is; nothing here checks it with the server first.
        onLoggedIn(saved);
    }

    @Override
    public void login(String phone, String password) {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("phone", phone);
        params.put("password", password);
        requestLogin(UriProvider.login(), params);
    }

    @Override
    public void smsCodeLogin(String phone, String smsCode) {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("phone", phone);
        params.put("smsCode", smsCode);
        requestLogin(UriProvider.smsCodeLogin(), params);
    }

    private void requestLogin(String url, Map<String, String> params) {
        HttpCallbacks.getInstance().doPostRequest(url, params, new HttpCallbacks.ResponseCallback<ServiceResult<AccountInfo>>() {
            @Override
            public void onResponse(ServiceResult<AccountInfo> response) {
                // A success flag alone is not enough: a response without an account body counts as
                // a failure.
                if (response != null && response.isSuccess() && response.getData() != null) {
                    onLoggedIn(response.getData());
                } else {
                    notifyClients(IAuthClient.class, "onLoginFail", failMessage(response));
                }
            }

            @Override
            public void onError(Exception e) {
                // String.valueOf turns a null exception message into the text "null" instead of
                // passing null on.
                notifyClients(IAuthClient.class, "onLoginFail", String.valueOf(e.getMessage()));
            }
        });
    }

    private void onLoggedIn(AccountInfo account) {
        // Set before the event is sent, so onLogin listeners that call getCurrentUid or getTicket
        // already see the new account.
        currentAccount = account;
        // Saved on every login, including autoLogin, which writes the same saved copy back.
        DemoCache.saveCurrentAccountInfo(account);
        // The user core answers onLogin by loading the user's info, so it must exist by now.
        CoreManager.getCore(IUserCore.class);
        notifyClients(IAuthClient.class, "onLogin", account);
        // The IM login core follows the IM's status and the friend core loads the friends as the IM
        // logs in, so both exist before it does.
        CoreManager.getCore(IIMLoginCore.class);
        CoreManager.getCore(IIMFriendCore.class);
        // The IM account id is the uid as text. The token is netEaseToken, or the ticket when that
        // is empty.
        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(account.getUid()),
                TextUtils.isEmpty(account.getNetEaseToken()) ? account.getTicket() : account.getNetEaseToken()));
    }

    @Override
    public void wxLogin() {
        platformLogin(Wechat.NAME);
    }

    @Override
    public void qqLogin() {
        platformLogin(QQ.NAME);
    }

    /**
     * Signs in with the platform's account through ShareSDK: the account's openid signs in on the
     * server (type 1 WeChat, 2 QQ), and its profile prefills the new user's info.
     */
    private void platformLogin(String platformName) {
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform p, int action, HashMap<String, Object> result) {
                // Field names and the login type are chosen by which platform answered; any
                // platform other than WeChat is handled as QQ.
                boolean wechat = Wechat.NAME.equals(p.getName());
                ThirdUserInfo info = new ThirdUserInfo();
                info.setUserName(text(result, "nickname"));
                // The two platforms name the avatar and gender fields differently, which is why
                // each key has a pair.
                info.setUserIcon(text(result, wechat ? "headimgurl" : "figureurl_qq_2"));
                String sex = text(result, wechat ? "sex" : "gender");
                // "2" or "女" gives "f". Anything else gives "m", including a missing field, which
                // text turns into an empty string.
                info.setUserGender("2".equals(sex) || "女".equals(sex) ? "f" : "m");
                // Stored before the server answers, so it stays set even when the server login
                // then fails.
                thirdUserInfo = info;
                Map<String, String> params = RequestParams.getDefaultParams();
                params.put("openid", text(result, "openid"));
                // Missing ids are sent as empty strings, because text returns "" for absent keys.
                params.put("unionid", text(result, "unionid"));
                params.put("type", wechat ? "1" : "2");
                requestLogin(UriProvider.thirdLogin(), params);
            }

            @Override
            public void onError(Platform p, int action, Throwable t) {
                // The throwable is dropped; listeners get only the fixed message.
                notifyClients(IAuthClient.class, "onLoginFail", SIGN_IN_UNAVAILABLE);
            }

            @Override
            public void onCancel(Platform p, int action) {
                notifyClients(IAuthClient.class, "onLoginFail", "登录已取消");
            }
        });
        // Starts the platform's authorisation and profile fetch; the result arrives in onComplete,
        // or in onError or onCancel.
        platform.showUser(null);
    }

    private static String text(Map<String, Object> result, String key) {
        // Handles a null map as well as a missing value. Any other value is turned to text, e.g.
        // the number 1 becomes "1".
        Object value = result == null ? null : result.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /** Signs in with the token the carrier's gateway gave for the phone in the device. */
    @Override
    public void oneLogin(String carrier, String gwAuth, String accessToken) {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("carrier", carrier);
        params.put("gwAuth", gwAuth);
        params.put("accessToken", accessToken);
        requestLogin(UriProvider.oneKeyLogin(), params);
    }

    @Override
    public void logout() {
        // The server ends the ticket; the app signs out whatever it answers.
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(currentAccount.getUid()));
        // String.valueOf sends the text "null" when no ticket is held.
        params.put("ticket", String.valueOf(currentAccount.getTicket()));
        HttpCallbacks.getInstance().doPostRequest(UriProvider.logout(), params, new HttpCallbacks.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> response) {
            }

            @Override
            public void onError(Exception e) {
            }
        });
        // Local sign-out follows straight after the request is sent and does not wait for its
        // answer.
        NIMClient.getService(AuthService.class).logout();
        // A fresh empty account rather than null, so getCurrentUid and getTicket still answer
        // afterwards, with 0 and null.
        currentAccount = new AccountInfo();
        // Saving null writes an empty string, so the next autoLogin finds no account and sends
        // onNeedLogin.
        DemoCache.saveCurrentAccountInfo(null);
        notifyClients(IAuthClient.class, "onLogout");
    }

    @Override
    public void requestSMSCode(String phone, int type) {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("phone", phone);
        params.put("type", String.valueOf(type));
        // Sent as GET, unlike the login and reset calls; type goes as its number in text.
        HttpCallbacks.getInstance().doGetRequest(UriProvider.getNewSMSCode(), params, new HttpCallbacks.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> response) {
                if (response != null && response.isSuccess()) {
                    notifyClients(IAuthClient.class, "onSmsSuccess");
                } else {
                    notifyClients(IAuthClient.class, "onSmsFail", failMessage(response));
                }
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IAuthClient.class, "onSmsFail", String.valueOf(e.getMessage()));
            }
        });
    }

    @Override
    public void requestResetPsw(String phone, String smsCode, String newPassword) {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("phone", phone);
        params.put("smsCode", smsCode);
        params.put("newPwd", newPassword);
        HttpCallbacks.getInstance().doPostRequest(UriProvider.resetPassword(), params, new HttpCallbacks.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> response) {
                if (response != null && response.isSuccess()) {
                    notifyClients(IAuthClient.class, "onModifyPsw");
                } else {
                    notifyClients(IAuthClient.class, "onModifyPswFail", failMessage(response));
                }
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IAuthClient.class, "onModifyPswFail", String.valueOf(e.getMessage()));
            }
        });
    }

    @Override
    public void isPhone(long uid) {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(uid));
        HttpCallbacks.getInstance().doGetRequest(UriProvider.isPhones(), params, new HttpCallbacks.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> response) {
                // Success carries no data to listeners; onIsPhone only reports that the server
                // answered ok for this uid.
                if (response != null && response.isSuccess()) {
                    notifyClients(IAuthClient.class, "onIsPhone");
                } else {
                    notifyClients(IAuthClient.class, "onIsphoneFail", failMessage(response));
                }
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IAuthClient.class, "onIsphoneFail", String.valueOf(e.getMessage()));
            }
        });
    }

    @Override
    public ThirdUserInfo getThirdUserInfo() {
        return thirdUserInfo;
    }

    @Override
    public void setThirdUserInfo(ThirdUserInfo thirdUserInfo) {
        this.thirdUserInfo = thirdUserInfo;
    }

    /**
     * A null response or a null message both give the fixed "数据异常" text; otherwise the server's
     * message is passed on unchanged.
     */
    static String failMessage(ServiceResult<?> response) {
        return response == null || response.getMessage() == null ? "数据异常" : response.getMessage();
    }
}
