package com.pelridor.xchat_core.share;

import android.graphics.Bitmap;

import com.pelridor.xchat_framework.coremanager.BaseCoreImpl;

import cn.sharesdk.framework.Platform;

/**
 * Sharing needs the platforms' services (ShareSDK), which this build does not have: every share
 * reports a failure.
 */
public class ShareCoreImpl extends BaseCoreImpl implements IShareCore {

    @Override
    public void shareRoom(Platform platform, long roomUid, String title) {
        share(platform);
    }

    @Override
    public void sharePicture(Platform platform, String imagePath, Bitmap bitmap) {
        share(platform);
    }

    @Override
    public void shareRoomPicture(Platform platform, long roomUid, String imagePath, Bitmap bitmap) {
        share(platform);
    }

    private void share(Platform platform) {
        notifyClients(IShareCoreClient.class, "onShareRoomFail");
    }
}
