// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which the registry serves only with
// dependencies it does not serve: the image loader the app hands in.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);

    void loadImage(Context context, String url, ImageView imageView,
                   SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback);

    void loadFolderImage(Context context, String url, ImageView imageView);

    void loadAsGifImage(Context context, String url, ImageView imageView);

    void loadGridImage(Context context, String url, ImageView imageView);
}
