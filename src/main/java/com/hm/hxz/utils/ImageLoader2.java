/*
 * Sends every load through request(), which drops calls with no view or a destroyed Activity and
 * otherwise returns a Glide request for the model. The public methods are mostly aliases of
 * loadImage, with or without a placeholder. The rest add a circle crop, centre crop or rounded
 * corners before loading into the view.
 */
package com.hm.hxz.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hm.yuanwei.R;

import java.io.File;

/**
 * Loads pictures (URL, file or drawable resource) into image views through Glide.
 */
public final class ImageLoader2 {

    private ImageLoader2() {
    }

    /**
     * Returns null to mean the load is skipped, so every caller checks for null before into().
     */
    private static RequestBuilder<android.graphics.drawable.Drawable> request(Context context, Object model, ImageView view) {
        if (view == null) {
            return null;
        }
        // A null context falls back to the view's own context.
        Context ctx = context != null ? context : view.getContext();
        // Glide throws when a load starts for a destroyed Activity, so such calls are dropped
        // silently here instead.
        if (ctx instanceof Activity && ((Activity) ctx).isDestroyed()) {
            return null;
        }
        // With an Activity context Glide clears the request when that Activity is destroyed; an
        // Application context has no such tie.
        return Glide.with(ctx).load(model);
    }

    public static void loadImage(Context context, Object model, ImageView view) {
        RequestBuilder<android.graphics.drawable.Drawable> r = request(context, model, view);
        if (r != null) {
            r.into(view);
        }
    }

    public static void loadImage(Context context, Object model, ImageView view, int placeholder) {
        RequestBuilder<android.graphics.drawable.Drawable> r = request(context, model, view);
        if (r != null) {
            // The placeholder also serves as the error image, so a failed or null model shows it
            // too.
            r.placeholder(placeholder).error(placeholder).into(view);
        }
    }

    public static void load(Context context, Object model, ImageView view) {
        loadImage(context, model, view);
    }

    public static void load(Context context, Object model, ImageView view, int placeholder) {
        loadImage(context, model, view, placeholder);
    }

    /** radiusDimen: a dimension resource giving the corner radius. */
    public static void load(Context context, Object model, ImageView view, int radiusDimen, int placeholder) {
        RequestBuilder<android.graphics.drawable.Drawable> r = request(context, model, view);
        if (r != null) {
            int radius = view.getResources().getDimensionPixelSize(radiusDimen);
            // Centre crop runs first, so the corners are cut on the image already fitted to the
            // view. RoundedCorners rejects a radius of 0 or less, so a 0 dimension becomes 1 px.
            r.transform(new CenterCrop(), new RoundedCorners(Math.max(radius, 1)))
                    .placeholder(placeholder).error(placeholder).into(view);
        }
    }

    public static void display(Context context, Object model, ImageView view) {
        loadImage(context, model, view);
    }

    public static void display(Context context, Object model, ImageView view, int placeholder) {
        loadImage(context, model, view, placeholder);
    }

    public static void displayImage(Context context, Object model, ImageView view) {
        loadImage(context, model, view);
    }

    public static void loadAvatar(Context context, Object model, ImageView view) {
        // Avatars default to the app's default avatar drawable as both placeholder and error
        // image.
        loadAvatar(context, model, view, R.drawable.ic_hxz_default_avatar);
    }

    public static void loadAvatar(Context context, Object model, ImageView view, int placeholder) {
        loadImage(context, model, view, placeholder);
    }

    public static void loadCircleImage(Context context, Object model, ImageView view) {
        loadCircleImage(context, model, view, R.drawable.ic_hxz_default_avatar);
    }

    public static void loadCircleImage(Context context, Object model, ImageView view, int placeholder) {
        RequestBuilder<android.graphics.drawable.Drawable> r = request(context, model, view);
        if (r != null) {
            // CircleCrop keeps the largest centred circle, and the placeholder and error use the
            // same drawable.
            r.transform(new CircleCrop()).placeholder(placeholder).error(placeholder).into(view);
        }
    }

    public static void loadRoundedImage(Context context, Object model, ImageView view) {
        // The default radius is 10 raw pixels, not dp, so it looks smaller on denser screens.
        loadRoundedImage(context, model, view, 10);
    }

    public static void loadRoundedImage(Context context, Object model, ImageView view, int radiusPx) {
        RequestBuilder<android.graphics.drawable.Drawable> r = request(context, model, view);
        if (r != null) {
            // Unlike the dimension-based load, no placeholder or error drawable is set here. A
            // radius of 0 or less is raised to 1.
            r.transform(new CenterCrop(), new RoundedCorners(Math.max(radiusPx, 1))).into(view);
        }
    }

    public static void loadWithPlaceholder(Context context, Object model, ImageView view, int placeholder) {
        loadImage(context, model, view, placeholder);
    }

    public static void loadImageWithPlaceholder(Context context, Object model, ImageView view, int placeholder) {
        loadImage(context, model, view, placeholder);
    }

    public static void loadImageWithDefault(Context context, Object model, ImageView view, int placeholder) {
        loadImage(context, model, view, placeholder);
    }

    public static void loadDrawable(Context context, int resId, ImageView view) {
        // The int is boxed and passed as the model, which Glide loads as a drawable resource id.
        loadImage(context, resId, view);
    }

    public static void loadResource(Context context, int resId, ImageView view) {
        loadImage(context, resId, view);
    }

    public static void loadImageRes(Context context, int resId, ImageView view) {
        loadImage(context, resId, view);
    }

    /**
     * Goes through the same request as any resource; no GIF-specific option is set here.
     */
    public static void loadGif(Context context, int resId, ImageView view) {
        loadImage(context, resId, view);
    }

    public static void loadIcon(Context context, Object model, ImageView view) {
        loadImage(context, model, view);
    }

    public static void loadImageFile(Context context, File file, ImageView view) {
        loadImage(context, file, view);
    }

    public static void loadUrlImage(Context context, String url, ImageView view) {
        loadImage(context, url, view);
    }

    public static void loadPlainImage(Context context, String url, ImageView view) {
        loadImage(context, url, view);
    }

    public static void loadGridImage(Context context, String url, ImageView view) {
        RequestBuilder<android.graphics.drawable.Drawable> r = request(context, url, view);
        if (r != null) {
            // Centre crop only, with no placeholder or error drawable.
            r.centerCrop().into(view);
        }
    }

    public static void loadPicture(Context context, String url, ImageView view) {
        loadImage(context, url, view);
    }

    public static void loadMomentPicture(Context context, String url, ImageView view) {
        // Moment pictures use the grid styling.
        loadGridImage(context, url, view);
    }
}
