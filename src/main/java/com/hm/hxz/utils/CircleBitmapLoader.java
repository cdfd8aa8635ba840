/*
 * Turns avatar images into circular bitmaps and keeps them in a static map keyed by image URL.
 * preloadCircleAvatar asks Glide for the image as a bitmap and, once it arrives, passes it through
 * toCircleBitmap and stores the result. Readers look up bitmapCache by the same URL string, and
 * nothing here ever removes an entry.
 */
package com.hm.hxz.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.netease.nim.uikit.glide.GlideApp;

public class CircleBitmapLoader {

    /**
     * Only successful loads fill this map, so a failed or empty-URL request leaves no entry.
     * Loading the same URL again replaces the earlier bitmap.
     */
    public static ArrayMap<String, Bitmap> bitmapCache = new ArrayMap<>();

    public static void preloadCircleAvatar(Context context, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        GlideApp.with(context)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        if (bitmap != null) {
                            bitmapCache.put(url, toCircleBitmap(bitmap));
                        }
                    }
                });
    }

    /**
     * 将图片裁剪为正方形并绘制成圆形位图
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx;
        float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
        // Portrait or square images keep their top square, not the middle: for 100x150, src runs
        // from 0 to 100 down from the top.
        if (width <= height) {
            roundPx = width / 2;
            top = 0;
            bottom = width;
            left = 0;
            right = width;
            height = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            roundPx = height / 2;
            // Wide images are cropped evenly at both sides. For 200x100, clip is 50, src spans x
            // 50 to 150, and the output is 100x100 with radius 50, so the rounded rect becomes a
            // full circle.
            float clip = (width - height) / 2;
            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            width = height;
            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);

        // Clears the new bitmap to transparent so the corners outside the circle stay see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // With SRC_IN the photo lands only where the opaque circle was drawn, so the grey colour
        // itself never shows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

}
