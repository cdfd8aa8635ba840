// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which the registry serves only with
// dependencies it does not serve: media helpers.
package com.luck.picture.lib.tools;

public final class MediaUtils {
    /** An image more than three times as tall as it is wide is shown as a long image. */
    public static boolean isLongImg(int width, int height) {
        return width > 0 && height > width * 3;
    }
}
