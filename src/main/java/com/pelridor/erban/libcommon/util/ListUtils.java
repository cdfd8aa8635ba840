/*
 * Null-safe emptiness check: a null list and a list of size zero both count as empty.
 */
package com.pelridor.erban.libcommon.util;

import java.util.List;

/**
 * List工具类，里面的所有方法都是静态方法
 */
public class ListUtils {

    /**
     * 判定指定集合是否为空
     */
    public static boolean isEmpty(List list) {
        return list == null || list.size() == 0;
    }
}
