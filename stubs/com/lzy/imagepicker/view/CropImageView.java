// Stand-in for ImagePicker (com.lzy.imagepicker, jeasonlzy), which the registry does not serve: the shapes of its crop frame.
package com.lzy.imagepicker.view;

public final class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }
}
