/*
 * Parses a decimal long, returning 0 and logging an error for null, empty or unparsable input such
 * as "12a" or a value beyond the long range.
 */
package com.pelridor.xchat_framework.util.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * 数字工具类
 */
public class NumberUtils {

    /**
     * 安全的转上Long类型，失败时返回0
     */
    public static long parseLongSafe(String strnum) {
        long num = 0;
        if (!TextUtils.isEmpty(strnum)) {
            try {
                num = Long.parseLong(strnum);
            } catch (Exception e) {
                Log.e("JavaUtil", "parseLong错误");
            }
        }
        return num;
    }
}
