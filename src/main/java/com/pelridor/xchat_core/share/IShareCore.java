/*
 * Callers pick the target Platform. The room share takes the room's uid and a title, while both
 * picture shares take an image file path and a Bitmap.
 */
package com.pelridor.xchat_core.share;

import android.graphics.Bitmap;

import com.pelridor.xchat_framework.coremanager.Core;

import cn.sharesdk.framework.Platform;

/**
 * Shares a room or a picture to a social platform (WeChat, QQ...). Results go to
 * {@link IShareCoreClient}.
 */
public interface IShareCore extends Core {
    void shareRoom(Platform platform, long roomUid, String title);

    void sharePicture(Platform platform, String imagePath, Bitmap bitmap);

    void shareRoomPicture(Platform platform, long roomUid, String imagePath, Bitmap bitmap);
}
