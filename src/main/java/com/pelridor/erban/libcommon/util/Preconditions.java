/*
 * Argument check that throws IllegalArgumentException carrying the given message when the
 * reference is null, and does nothing otherwise.
 */
package com.pelridor.erban.libcommon.util;

/**
 * 参数校验工具类
 */
public class Preconditions {

    /**
     * 对象为空的校验方法
     */
    public static void checkNotNull(Object reference, String errorMessage) {
        if (reference == null) {
            throw new IllegalArgumentException(errorMessage);
        }
    }
}
