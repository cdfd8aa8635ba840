/*
 * Three checks read the current user's ban map from UserCore, and each pairs flag "0" with one
 * other flag ("1", "2" or "3"). When either flag is true, the check shows the same long toast and
 * returns true, so the caller can stop the action. Flags that are missing or not boolean count as
 * not banned, because boolOrFalse returns false for them.
 */
package com.pelridor.xchat_framework.util.util;

import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.UserCore;

public class BanChecks {

    /**
     * 检查封禁标记 "0" 或 "1"，命中时弹出提示
     */
    public static boolean isBannedTypeOne() {
        // The map is fetched from UserCore on every call rather than kept, so each check sees
        // whatever UserCore holds at that moment.
        SafeJsonObject bannedMap = CoreManager.getCore(UserCore.class).getBannedMap();
        boolean platform_ban = bannedMap.boolOrFalse("0");
        boolean chat_ban = bannedMap.boolOrFalse("1");

        if (platform_ban || chat_ban) {
            ToastHelper.showLong("亲，由于您的发言违反了平台绿色公约，若有异议请联系客服");
            return true;
        } else {
            return false;
        }
    }

    /**
     * 检查封禁标记 "0" 或 "2"，命中时弹出提示
     */
    public static boolean isBannedTypeTwo() {
        SafeJsonObject bannedMap = CoreManager.getCore(UserCore.class).getBannedMap();
        boolean platform_ban = bannedMap.boolOrFalse("0");
        boolean chat_ban = bannedMap.boolOrFalse("2");

        if (platform_ban || chat_ban) {
            ToastHelper.showLong("亲，由于您的发言违反了平台绿色公约，若有异议请联系客服");
            return true;
        } else {
            return false;
        }
    }

    /**
     * 检查封禁标记 "0" 或 "3"，命中时弹出提示
     */
    public static boolean isBannedTypeThree() {
        SafeJsonObject bannedMap = CoreManager.getCore(UserCore.class).getBannedMap();
        boolean platform_ban = bannedMap.boolOrFalse("0");
        boolean chat_ban = bannedMap.boolOrFalse("3");

        if (platform_ban || chat_ban) {
            ToastHelper.showLong("亲，由于您的发言违反了平台绿色公约，若有异议请联系客服");
            return true;
        } else {
            return false;
        }
    }


}
