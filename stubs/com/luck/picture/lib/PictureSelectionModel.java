// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which the registry serves only with
// dependencies it does not serve: the picking options of one request. The
// options that shape its own gallery, preview, crop and compression screens have nothing to act on
// here; forResult starts the system picker (several
// images when selectionMode is multiple) or the camera.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;

public class PictureSelectionModel {
    public static final int MULTIPLE = 2;

    private final Activity activity;
    private final int chooseMode;
    private final boolean camera;
    private int maxSelectNum = 9;
    private int selectionMode = MULTIPLE;

    PictureSelectionModel(Activity activity, int chooseMode, boolean camera) {
        this.activity = activity;
        this.chooseMode = chooseMode;
        this.camera = camera;
    }

    public PictureSelectionModel imageEngine(ImageEngine engine) { return this; }

    public PictureSelectionModel setPictureWindowAnimationStyle(PictureWindowAnimationStyle style) { return this; }

    public PictureSelectionModel isWeChatStyle(boolean value) { return this; }

    public PictureSelectionModel isUseCustomCamera(boolean value) { return this; }

    public PictureSelectionModel setLanguage(int value) { return this; }

    public PictureSelectionModel maxSelectNum(int value) { maxSelectNum = value; return this; }

    public PictureSelectionModel minSelectNum(int value) { return this; }

    public PictureSelectionModel imageSpanCount(int value) { return this; }

    public PictureSelectionModel isReturnEmpty(boolean value) { return this; }

    public PictureSelectionModel closeAndroidQChangeWH(boolean value) { return this; }

    public PictureSelectionModel isAndroidQTransform(boolean value) { return this; }

    public PictureSelectionModel setRequestedOrientation(int value) { return this; }

    public PictureSelectionModel selectionMode(int value) { selectionMode = value; return this; }

    public PictureSelectionModel isSingleDirectReturn(boolean value) { return this; }

    public PictureSelectionModel isPreviewImage(boolean value) { return this; }

    public PictureSelectionModel isPreviewVideo(boolean value) { return this; }

    public PictureSelectionModel isCamera(boolean value) { return this; }

    public PictureSelectionModel isZoomAnim(boolean value) { return this; }

    public PictureSelectionModel isEnableCrop(boolean value) { return this; }

    public PictureSelectionModel isCompress(boolean value) { return this; }

    public PictureSelectionModel compressQuality(int value) { return this; }

    public PictureSelectionModel minimumCompressSize(int value) { return this; }

    public void forResult(int requestCode) {
        Intent intent;
        if (camera) {
            // No output file is passed, so by the platform contract the camera app returns only a
            // small thumbnail bitmap in the result extras, which obtainMultipleResult does not
            // read; the library's own camera saves the full photo and returns its path.
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == MULTIPLE && maxSelectNum > 1);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
