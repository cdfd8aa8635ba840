/*
 * Builds the look of the linkaccount sign-in screen as an AuthUIConfig. A single static method
 * fills one builder in three stages. First come the navigation bar, background, logo, number,
 * slogan, login button and switch link, then the agreement line and checkbox, and last a full-size
 * ProgressBar set as the loading view. It then returns the built config, and the switch link's
 * clicks go to the private handler below.
 */
package com.hm.hxz.ui.login.auth;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cc.selvozo.linkaccount.AuthUIConfig;
import androidx.core.content.ContextCompat;

import com.hm.yuanwei.R;
import com.pelridor.xchat_core.WebUrl;

public class LoginAuthConfigs {

    /**
     * Each call makes new drawables and a new ProgressBar from the given context, so the returned
     * config holds objects tied to that context.
     */
    public static AuthUIConfig buildAuthUiConfig(Context context) {
        AuthUIConfig.Builder builder = new AuthUIConfig.Builder();
        builder.setStatusBarLight(true)
                .setNavText("")
                .setNavBackImgDrawable(ContextCompat.getDrawable(context, R.drawable.icon_pig_nav_back_black))
                .setNavBackOffset(14, 14, null, null)
                .setNavTransparent(true)
                .setBackgroundColor(R.color.white)
                .setBackgroundImgDrawable(ContextCompat.getDrawable(context, R.drawable.bg_login))
                .setLogoImgDrawable(ContextCompat.getDrawable(context, R.drawable.ic_login_logo))
                .setLogoHeight(116)
                .setLogoWidth(200)
                .setLogoOffset(null, 10, null, null)
                .setNumberColor(R.color.black)
                .setNumberOffset(null, 140, null, null)
                .setSloganTextColor(R.color.black)
                .setSloganOffset(null, 180, null, null)
                .setLogBtnWidth(255)
                .setLogBtnHeight(52)
                .setLogBtnTextSize(14)
                .setLogBtnTextColor(R.color.black)
                .setLogBtnBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.hxz_bg_one_login))
                .setLogBtnOffset(null, 210, null, null)
                .setSwitchText("切换其他登录方式")
                .setSwitchTextColor(R.color.black)
                .setSwitchTextSize(14)
                .setSwitchOffset(null, 280, null, null)
                .setSwitchHidden(false)
                .setSwitchClicker(LoginAuthConfigs::onSwitchClick);
        // The two agreement links read their URLs from WebUrl when the config is built, and the
        // checkbox is shown and starts checked.
        builder.setAppPrivacyOne("用户协议", WebUrl.getUserAgreement())
                .setAppPrivacyTwo("隐私协议", WebUrl.getUserPolicy())
                .setAppPrivacyColor(R.color.color_999999, R.color.color_333333)
                .setPrivacyTextSize(12)
                .setPrivacyOffset(40, 16, 40, 25)
                .setPrivacyDecorator("登录即同意", "和", "、", "")
                .setCheckboxHidden(false)
                .setCheckboxDrawable("login_ic_select")
                .setCheckboxChecked(true);

        ProgressBar progressBar = new ProgressBar(context);
        // -1 is MATCH_PARENT, so the spinner fills its parent in both width and height.
        progressBar.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        builder.setLoadingView(progressBar);

        return builder.create();
    }

    // “切换其他登录方式”的点击回调，目前不做处理
    private static void onSwitchClick(View view) {
    }
}
