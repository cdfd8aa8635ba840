/*
 * Logs through android.util.Log after turning any tag object into a string.
 */
package com.pelridor.xchat_framework.util.util.log;

import android.util.Log;

/**
 * Logcat with a tag that is a string or the calling object (its class name); e takes a format
 * with arguments.
 */
public class LogUtils {

    public static void debug(Object tag, String msg) {
        Log.d(tag(tag), msg);
    }

    public static void i(Object tag, String msg) {
        Log.i(tag(tag), msg);
    }

    public static void e(Object tag, String format, Object... args) {
        // With no arguments the format is logged verbatim, so a % in a plain message never reaches
        // String.format.
        Log.e(tag(tag), args.length == 0 ? format : String.format(format, args));
    }

    /**
     * A Throwable as third argument picks this overload rather than the varargs one.
     */
    public static void e(Object tag, String msg, Throwable t) {
        Log.e(tag(tag), msg, t);
    }

    private static String tag(Object tag) {
        // Passing this from a class named PlayerActivity gives the tag PlayerActivity.
        return tag instanceof String ? (String) tag : tag == null ? "null" : tag.getClass().getSimpleName();
    }
}
