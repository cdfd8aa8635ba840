// Stand-in for TakePhoto (com.jph.takephoto, crazycodeboy), which the registry does not serve:
// the activity base that owns a TakePhoto and hands it the results of the pickers it starts. As in
// the app's copy of the library, it extends the app's BaseActivity.
package com.jph.takephoto.app;

import android.content.Intent;

import com.hm.hxz.base.activity.BaseActivity;
import com.jph.takephoto.model.TResult;

public class TakePhotoActivity extends BaseActivity implements TakePhoto.TakeResultListener {
    private TakePhoto takePhoto;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The library restores its TakePhoto's state in onCreate; here a recreated activity
            // starts a fresh one with no output uri.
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
