/*
 * Overloads for double, float and int dp values that all widen to double and defer to
 * UIUtil.dip2px, so the rounding is the same for every type.
 */
package com.hm.hxz.ui.widget.magicindicator.buildins;

import android.content.Context;

public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(Context context, double dpValue) {
        return UIUtil.dip2px(context, dpValue);
    }

    public static int dip2px(Context context, float dpValue) {
        return UIUtil.dip2px(context, dpValue);
    }

    public static int dip2px(Context context, int dpValue) {
        return UIUtil.dip2px(context, dpValue);
    }
}
