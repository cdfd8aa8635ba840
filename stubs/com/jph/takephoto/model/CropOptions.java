// Stand-in for TakePhoto (com.jph.takephoto, crazycodeboy), which the registry does not serve: how a taken image is to be cropped.
package com.jph.takephoto.model;

public class CropOptions {
    private boolean withOwnCrop;

    public boolean isWithOwnCrop() {
        return withOwnCrop;
    }

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
