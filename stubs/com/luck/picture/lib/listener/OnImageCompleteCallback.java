// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which the registry serves only with
// dependencies it does not serve: the loading-indicator callback of ImageEngine.
package com.luck.picture.lib.listener;

public interface OnImageCompleteCallback {
    void onShowLoading();

    void onHideLoading();
}
