/*
 * Glide-based loading engine for the picture selector, shared as one instance from getInstance.
 * Plain, GIF, folder-cover and grid loads go straight into an ImageView, each with its own size
 * and crop. The detail loader loads a Bitmap first and measures it. It then sends the image either
 * to the plain ImageView or to the subsampling long-image view, and reports when loading starts
 * and ends through an optional callback.
 */
package com.hm.hxz.ui.dynamic.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.hm.yuanwei.R;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * 图片选择器的图片加载引擎
 */

public class PictureImageEngine implements ImageEngine {

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {

        // The image is loaded as a Bitmap into a custom target, so its size can be checked before
        // choosing which view shows it. The callback may be null and is checked before each use.
        Glide.with(context).asBitmap().load(url).into(new ImageViewTarget<Bitmap>(imageView) {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // A failed load only hides the loading indicator; neither view's visibility
                // changes.
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                if (callback != null) {
                    callback.onShowLoading();
                }
            }

            @Override
            protected void setResource(Bitmap resource) {
                // Loading is hidden before the bitmap is checked, so the indicator goes away even
                // when the resource is null.
                if (callback != null) {
                    callback.onHideLoading();
                }
                if (resource != null) {
                    // MediaUtils.isLongImg decides from the pixel width and height alone. Exactly
                    // one of the two views is then made visible, so both never show at once.
                    boolean eqLongImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                    longImageView.setVisibility(eqLongImage ? View.VISIBLE : View.GONE);
                    imageView.setVisibility(eqLongImage ? View.GONE : View.VISIBLE);
                    // 加载长图
                    if (eqLongImage) {
                        // The long view gets quick-scale and zoom gestures and a 100 ms double-tap
                        // zoom. It is then given the bitmap that is already in memory.
                        longImageView.setQuickScaleEnabled(true);
                        longImageView.setZoomEnabled(true);
                        longImageView.setDoubleTapZoomDuration(100);
                        longImageView.setMinimumScaleType(2);
                        longImageView.setDoubleTapZoomDpi(2);
                        longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
                    } else
                        imageView.setImageBitmap(resource);
                }
            }
        });
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // Folder covers are requested at 180x180 with sizeMultiplier 0.5, so they load at about
        // 90x90 pixels, centre-cropped, with the placeholder shown meanwhile.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder))
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Overriding setResource wraps the bitmap in a RoundedBitmapDrawable with
                        // an 8-pixel corner radius instead of setting it unchanged.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(8);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    @Override
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        Glide.with(context).asGif().load(url).into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Grid cells load at 200x200, centre-cropped, with the placeholder shown until the image
        // is ready.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder))
                .into(imageView);
    }

    private PictureImageEngine() {
    }

    private static PictureImageEngine instance;

    /**
     * Builds the instance on the first call. The second null check inside the lock stops a thread
     * that waited on the lock from building another one.
     */
    public static PictureImageEngine getInstance() {
        if (instance == null) {
            synchronized (PictureImageEngine.class) {
                if (instance == null) {
                    instance = new PictureImageEngine();
                }
            }
        }
        return instance;
    }

}
