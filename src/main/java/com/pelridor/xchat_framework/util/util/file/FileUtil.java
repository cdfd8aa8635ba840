/*
 * Builds File paths under the app's external files or cache folder, falling back to internal
 * storage, and writes bitmaps to a path.
 */
package com.pelridor.xchat_framework.util.util.file;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Files of the app: kept ones under its external files folder, passing ones under its cache
 * folder (internal storage when no external storage is mounted).
 */
public class FileUtil {

    public static File getFile(Context context, String name) {
        File dir = context.getExternalFilesDir(null);
        // Only builds the path; neither the file nor any folder is created.
        return new File(dir != null ? dir : context.getFilesDir(), name);
    }

    public static File getCacheFile(Context context, String name) {
        File dir = context.getExternalCacheDir();
        return new File(dir != null ? dir : context.getCacheDir(), name);
    }

    /** Writes bitmap to path, as PNG when the path ends in .png, else as JPEG. */
    public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
        // Lower-casing first lets .PNG count; .jpg, .webp and any other ending write JPEG.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        // try-with-resources closes the stream even when compress fails; quality 100 has no effect
        // for PNG.
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(format, 100, out);
        }
    }
}
