/*
 * Static helpers that start app screens. Each one builds an Intent to the target activity with at
 * most one extra, or hands off to that activity's own start or launch method, or to the common web
 * view with a URL from WebUrl. There is no shared state, so calls can be made in any order.
 */
package com.hm.hxz.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.hm.hxz.ui.MainActivity;
import com.hm.hxz.ui.login.activity.AddUserInfoActivity;
import com.hm.hxz.ui.login.activity.LoginTypeSelectActivity;
import com.hm.hxz.ui.me.setting.activity.SettingActivity;
import com.hm.hxz.ui.me.shopping.activity.DressUpMallActivity;
import com.hm.hxz.ui.me.user.activity.ModifyInfoActivity;
import com.hm.hxz.ui.me.user.activity.UserInfoActivity;
import com.hm.hxz.ui.me.user.activity.UserInfoModifyActivity;
import com.hm.hxz.ui.me.user.activity.UserModifyPhotosActivity;
import com.hm.hxz.ui.me.wallet.activity.BinderPhoneActivity;
import com.hm.hxz.ui.me.wallet.activity.WalletActivity;
import com.hm.hxz.ui.web.CommonWebViewActivity;
import com.pelridor.xchat_core.WebUrl;

public class PageNavigator {

    /**
     * 打开设置页面
     *
     * @param context 页面上下文
     */
    public static void openSettings(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is set here or in the other Context-based helpers, so the
        // context passed should be an Activity.
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    /**
     * 打开绑定手机页面
     *
     * @param context 页面上下文
     */
    public static void openBindPhone(Context context) {
        BinderPhoneActivity.start(context, false, true);
    }

    /**
     * 打开补充用户信息页面
     *
     * @param context 页面上下文
     */
    public static void openAddUserInfo(Context context) {
        context.startActivity(new Intent(context, AddUserInfoActivity.class));
    }

    /**
     * 打开修改用户信息页面（资料编辑）
     *
     * @param context 页面上下文
     */
    public static void openUserInfoModify(Context context, long userId) {
        Intent intent = new Intent(context, UserInfoModifyActivity.class);
        // The id goes in as a long under "userId", so the receiving screen must read it as a long
        // extra.
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * 打开帮助网页
     *
     * @param context 页面上下文
     */
    public static void openHelp(Context context) {
        CommonWebViewActivity.start(context, WebUrl.getHelp());
    }

    /**
     * 打开用户资料修改页
     *
     * @param activity    页面上下文
     * @param requestCode 请求码
     * @param title       显示标题
     */
    public static void openModifyInfoForResult(Activity activity, int requestCode, String title) {
        Intent intent = new Intent(activity, ModifyInfoActivity.class);
        intent.putExtra("title", title);
        // The result comes back to this activity's onActivityResult under requestCode, and the
        // title string travels in the "title" extra.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开用户相册修改页面
     *
     * @param activity 页面上下文
     * @param userId   用户ID
     */
    public static void openUserModifyPhotos(Activity activity, long userId) {
        Intent intent = new Intent(activity, UserModifyPhotosActivity.class);
        // Uses the same long "userId" extra as openUserInfoModify, but starts the screen without
        // waiting for a result.
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    /**
     * 打开钱包页面
     *
     * @param context 页面上下文
     */
    public static void openWallet(Context context) {
        context.startActivity(new Intent(context, WalletActivity.class));
    }

    /**
     * 打开用户信息页
     *
     * @param context 页面上下文
     */
    public static void openUserInfo(Context context, long userId) {
        // Hands off to UserInfoActivity's companion launch method with the id, rather than
        // building an Intent here.
        UserInfoActivity.Companion.launch(context, userId);
    }

    /**
     * 打开邀请页
     *
     * @param context 页面上下文
     */
    public static void openInvite(Context context) {
        // Opens the same web screen as openHelp, loading the invite address from WebUrl instead.
        CommonWebViewActivity.start(context, WebUrl.getMyInvite());
    }

    /**
     * 打开用户登录注册选择页
     *
     * @param context 页面上下文
     */
    public static void openLoginTypeSelect(Context context) {
        context.startActivity(new Intent(context, LoginTypeSelectActivity.class));
    }

    /**
     * 打开装扮商城页面
     *
     * @param context 页面上下文
     */
    public static void openDressUpMall(Context context, boolean isFromChatRoom) {
        // the mall's goods, not the user's own (isMySelf false), from a room as from elsewhere
        DressUpMallActivity.start(context, false);
    }

    /**
     * 打开主页面并通知其退出应用
     */
    public static void openMainAndQuit(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // Only the boolean "APP_QUIT" extra, set to true, tells this start apart from a normal
        // start of the main screen.
        intent.putExtra("APP_QUIT", true);
        context.startActivity(intent);
    }

}
