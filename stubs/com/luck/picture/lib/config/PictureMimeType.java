// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which the registry serves only with
// dependencies it does not serve: the media type constants.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
