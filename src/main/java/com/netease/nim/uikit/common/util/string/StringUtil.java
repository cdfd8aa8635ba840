/*
 * Treats both null and the zero-length string as empty; blank text such as a single space is not.
 */
package com.netease.nim.uikit.common.util.string;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
