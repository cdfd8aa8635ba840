/*
 * Reads Android system properties through reflection on the static get(String) of
 * android.os.SystemProperties. The class and method are looked up once when the class loads. If
 * either lookup fails, the stored Method is null and every read returns the caller's default.
 */
package com.hm.hxz.ui.floatwindow;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class SystemPropertyReader {
    @SuppressWarnings("rawtypes")
    private static final Method getPropertyMethod = findGetMethod(loadClassByName("android.os.SystemProperties"));

    /**
     * Tries Class.forName first and the system class loader second; null means neither one found
     * the class.
     */
    private static Class<?> loadClassByName(final String tag) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(tag);
            if (clazz == null) {
                throw new ClassNotFoundException();
            }
        } catch (final ClassNotFoundException e) {
            try {
                clazz = ClassLoader.getSystemClassLoader().loadClass(tag);
            } catch (final ClassNotFoundException e1) {
                clazz = null;
            }
        }
        return clazz;
    }

    @SuppressWarnings("rawtypes")
    private static Method findGetMethod(final Class clazz) {
        if (clazz == null) return null;
        Method method = null;
        try {
            // Looks up the public one-argument get(String); any lookup failure yields null instead
            // of an exception.
            method = clazz.getMethod("get", new Class<?>[]{String.class});
        } catch (final Exception e) {
            method = null;
        }
        return method;
    }

    public static String getProperty(final String propName, final String def) {
        if (getPropertyMethod == null) return def;
        String ret = def;
        try {
            // The receiver is null because get is static. The result is trimmed, and an empty
            // result becomes the default. Example: "  " trims to empty and returns def, while " 1
            // " returns "1". Any thrown exception also gives def.
            ret = orDefault(nullIfEmpty((String) getPropertyMethod.invoke(null, propName)), def);
        } catch (final Exception e) {
            ret = def;
        }
        return ret;
    }

    private static String nullIfEmpty(String value) {
        value = trimValue(value);
        return TextUtils.isEmpty(value) ? null : value;
    }

    private static String trimValue(final String value) {
        return value == null ? null : value.trim();
    }

    private static String orDefault(final String value, final String def) {
        return value == null ? def : value;
    }
}
