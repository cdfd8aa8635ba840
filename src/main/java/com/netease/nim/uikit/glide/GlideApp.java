/*
 * Hands out Glide request managers for a context; the private constructor keeps the class from
 * being instantiated.
 */
package com.netease.nim.uikit.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The UI kit's entry to Glide.
 */
public final class GlideApp {

    private GlideApp() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
