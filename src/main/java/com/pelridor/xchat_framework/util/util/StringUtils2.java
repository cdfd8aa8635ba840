/*
 * Null-safe emptiness checks for any CharSequence: null and zero length count as empty, while
 * whitespace-only text does not.
 */
package com.pelridor.xchat_framework.util.util;

/**
 * <p>CharSequence util</p>
 */
public class StringUtils2 {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }
}
