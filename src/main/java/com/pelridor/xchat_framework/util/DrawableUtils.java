/*
 * Loads a drawable resource and sets its bounds to its intrinsic size, since setCompoundDrawables
 * draws a drawable only within bounds it already has.
 */
package com.pelridor.xchat_framework.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * A drawable with its bounds set to its own size, ready for setCompoundDrawables.
 */
public class DrawableUtils {

    public static Drawable getDrawable(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // A null drawable is returned unchanged.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }
}
