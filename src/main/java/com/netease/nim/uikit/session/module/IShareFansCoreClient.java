/*
 * Client callback receiving the room uid passed when a share-fans invitation row is tapped.
 */
package com.netease.nim.uikit.session.module;

import com.pelridor.xchat_framework.coremanager.IClient;

public interface IShareFansCoreClient extends IClient {

    void onShareFansJoin(long uid);
}
