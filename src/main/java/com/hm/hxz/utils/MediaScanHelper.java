/*
 * Optionally stamps a file's modification time, then broadcasts a media-scanner request for its
 * file URI so gallery apps can index it.
 */
package com.hm.hxz.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Tells the media scanner about a saved image so that it shows in the gallery.
 */
public class MediaScanHelper {

    /**
     * @param time the image's date in milliseconds; 0 or less keeps the file's own date.
     */
    public static void notifyGallery(Context context, String path, long time) {
        File file = new File(path);
        if (time > 0) {
            // Done before the broadcast so the scanner reads the new date.
            file.setLastModified(time);
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
