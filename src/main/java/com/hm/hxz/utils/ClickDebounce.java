/*
 * Flags a call made within 600 ms of the previous one. The static timestamp is shared by every
 * caller and updated on every call.
 */
package com.hm.hxz.utils;

public class ClickDebounce {
    private static long lastClickTime;


    /**
     * 判断按钮是否是快速点击
     *
     * @return false / true
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        boolean flag;
        if (time - lastClickTime <= 600) {
            flag = true;
        } else {
            flag = false;
        }
        lastClickTime = time;
        return flag;
    }
}
