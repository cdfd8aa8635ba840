/*
 * Saves the account as JSON under one preference key and reads it back. Saving null stores an
 * empty string, which the reader turns back into null, so both sides treat empty as no account.
 */
package com.pelridor.xchat_core;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelridor.xchat_core.auth.AccountInfo;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.SpUtils;

/**
 * Keeps the signed-in account in the app's preferences, so that the next start can sign in again.
 */
public class DemoCache {
    private static final String KEY_ACCOUNT = "current_account_info";

    public static void saveCurrentAccountInfo(AccountInfo accountInfo) {
        SpUtils.putPref(BasicConfig.INSTANCE.getAppContext(), KEY_ACCOUNT,
                accountInfo == null ? "" : new Gson().toJson(accountInfo));
    }

    /** The saved account, or null when none is saved. */
    public static AccountInfo readCurrentAccountInfo() {
        Object json = SpUtils.getPref(BasicConfig.INSTANCE.getAppContext(), KEY_ACCOUNT, "");
        if (json == null || TextUtils.isEmpty(json.toString())) {
            return null;
        }
        // Fields absent from the JSON keep their defaults, e.g. uid 0. AuthCoreImpl.autoLogin then
        // treats that as no account.
        return new Gson().fromJson(json.toString(), AccountInfo.class);
    }
}
