/* Stand-in for the one-key carrier login SDK (cc.selvozo.linkaccount), a sign-in service that is not rebuilt:
 * its auth screen never shows, so the settings are accepted and not kept. */
package cc.selvozo.linkaccount;

import android.graphics.drawable.Drawable;
import android.view.View;

public class AuthUIConfig {
    private AuthUIConfig() {
    }

    public static class Builder {
        public Builder setStatusBarLight(boolean light) {
            return this;
        }

        public Builder setNavText(String text) {
            return this;
        }

        public Builder setNavBackImgDrawable(Drawable drawable) {
            return this;
        }

        public Builder setNavBackOffset(Integer left, Integer top, Integer right, Integer bottom) {
            return this;
        }

        public Builder setNavTransparent(boolean transparent) {
            return this;
        }

        public Builder setBackgroundColor(int color) {
            return this;
        }

        public Builder setBackgroundImgDrawable(Drawable drawable) {
            return this;
        }

        public Builder setLogoImgDrawable(Drawable drawable) {
            return this;
        }

        public Builder setLogoHeight(int height) {
            return this;
        }

        public Builder setLogoWidth(int width) {
            return this;
        }

        public Builder setLogoOffset(Integer left, Integer top, Integer right, Integer bottom) {
            return this;
        }

        public Builder setNumberColor(int color) {
            return this;
        }

        public Builder setNumberOffset(Integer left, Integer top, Integer right, Integer bottom) {
            return this;
        }

        public Builder setSloganTextColor(int color) {
            return this;
        }

        public Builder setSloganOffset(Integer left, Integer top, Integer right, Integer bottom) {
            return this;
        }

        public Builder setLogBtnWidth(int width) {
            return this;
        }

        public Builder setLogBtnHeight(int height) {
            return this;
        }

        public Builder setLogBtnTextSize(int size) {
            return this;
        }

        public Builder setLogBtnTextColor(int color) {
            return this;
        }

        public Builder setLogBtnBackgroundDrawable(Drawable drawable) {
            return this;
        }

        public Builder setLogBtnOffset(Integer left, Integer top, Integer right, Integer bottom) {
            return this;
        }

        public Builder setSwitchText(String text) {
            return this;
        }

        public Builder setSwitchTextColor(int color) {
            return this;
        }

        public Builder setSwitchTextSize(int size) {
            return this;
        }

        public Builder setSwitchOffset(Integer left, Integer top, Integer right, Integer bottom) {
            return this;
        }

        public Builder setSwitchHidden(boolean hidden) {
            return this;
        }

        public Builder setSwitchClicker(View.OnClickListener clicker) {
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            return this;
        }

        public Builder setPrivacyTextSize(int size) {
            return this;
        }

        public Builder setPrivacyOffset(Integer left, Integer top, Integer right, Integer bottom) {
            return this;
        }

        public Builder setPrivacyDecorator(String before, String between, String separator, String after) {
            return this;
        }

        public Builder setCheckboxHidden(boolean hidden) {
            return this;
        }

        public Builder setCheckboxDrawable(String drawableName) {
            return this;
        }

        public Builder setCheckboxChecked(boolean checked) {
            return this;
        }

        public Builder setLoadingView(View view) {
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig();
        }
    }
}
