/*
 * Extends DensityUtils with an int px2sp that rounds half up and a null-or-empty check for text
 * lists.
 */
package com.hm.hxz.ui.widget.marqueeview;

import android.content.Context;

import com.pelridor.xchat_framework.util.util.DensityUtils;

import java.util.List;

/**
 * The marquee's name for {@link DensityUtils}, with the int form of px2sp and a list check.
 */
public class DensityUtil extends DensityUtils {

    public static int px2sp(Context context, int px) {
        // Adds 0.5 before truncating, so 13.5 becomes 14.
        return (int) (DensityUtils.px2sp(context, (float) px) + 0.5f);
    }

    public static boolean isEmpty(List<? extends CharSequence> list) {
        return list == null || list.isEmpty();
    }
}
