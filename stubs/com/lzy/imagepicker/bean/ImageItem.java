// Stand-in for ImagePicker (com.lzy.imagepicker, jeasonlzy), which the registry does not serve: one picked image.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;
}
