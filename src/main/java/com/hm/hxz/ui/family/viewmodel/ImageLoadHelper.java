/*
 * Static helper that loads an image URL into a view through ImageLoader2, using the view's own
 * context.
 */
package com.hm.hxz.ui.family.viewmodel;

import android.widget.ImageView;

import com.hm.hxz.utils.ImageLoader2;

/**
 * 把图片地址加载到ImageView
 */

public class ImageLoadHelper {
    public static void loadImage(ImageView v, String url) {
        ImageLoader2.loadImage(v.getContext(), url, v);
    }
}
