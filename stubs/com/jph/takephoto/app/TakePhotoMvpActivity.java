// Stand-in for TakePhoto (com.jph.takephoto, crazycodeboy), which the registry does not serve:
// the activity base that owns a TakePhoto and hands it the results of the pickers it starts. As in
// the app's copy of the library, it extends the app's BaseMvpActivity (this MVP
// variant is the app's own addition to the library).
package com.jph.takephoto.app;

import android.content.Intent;

import com.hm.hxz.base.activity.BaseMvpActivity;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.base.MvpView;
import com.jph.takephoto.model.TResult;

public class TakePhotoMvpActivity<V extends MvpView, P extends BasePresenter<V>> extends BaseMvpActivity<V, P> implements TakePhoto.TakeResultListener {
    private TakePhoto takePhoto;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }
}
