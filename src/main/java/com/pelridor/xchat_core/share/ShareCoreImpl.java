/*
 * Sends shares through the ShareSDK Platform the caller picks and turns the outcome into
 * IShareCoreClient events. shareRoom builds a web-page share whose link carries the sharer's uid
 * and the room's uid. The picture shares build an image share from a path and a Bitmap. share
 * installs the result listener on the platform, then starts the share.
 */
package com.pelridor.xchat_core.share;

import android.graphics.Bitmap;

import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.BaseCoreImpl;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * Shares through ShareSDK's platform and tells the clients how it ended.
 */
public class ShareCoreImpl extends BaseCoreImpl implements IShareCore {

    @Override
    public void shareRoom(Platform platform, long roomUid, String title) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(title);
        params.setText(title);
        // Example: with signed-in uid 7 and roomUid 9, the link ends in
        // share.html?shareUid=7&uid=9; the same link is set as both url and title url.
        String url = WebUrl.H5_URL + "/WarblerTail/share/share.html?shareUid="
                + CoreManager.getCore(IAuthCore.class).getCurrentUid() + "&uid=" + roomUid;
        params.setUrl(url);
        params.setTitleUrl(url);
        share(platform, params);
    }

    @Override
    public void sharePicture(Platform platform, String imagePath, Bitmap bitmap) {
        share(platform, pictureParams(imagePath, bitmap));
    }

    @Override
    public void shareRoomPicture(Platform platform, long roomUid, String imagePath, Bitmap bitmap) {
        share(platform, pictureParams(imagePath, bitmap));
    }

    private static Platform.ShareParams pictureParams(String imagePath, Bitmap bitmap) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_IMAGE);
        params.setImagePath(imagePath);
        params.setImageData(bitmap);
        return params;
    }

    private void share(Platform platform, Platform.ShareParams params) {
        // The listener is set before sharing starts and replaces any earlier one on the same
        // Platform object. Every outcome, picture shares included, maps to one of the three
        // onShareRoom events, and the platform, action and result data are not passed on.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform p, int action, HashMap<String, Object> result) {
                notifyClients(IShareCoreClient.class, "onShareRoom");
            }

            @Override
            public void onError(Platform p, int action, Throwable t) {
                notifyClients(IShareCoreClient.class, "onShareRoomFail");
            }

            @Override
            public void onCancel(Platform p, int action) {
                notifyClients(IShareCoreClient.class, "onShareRoomCancel");
            }
        });
        platform.share(params);
    }
}
