/*
 * Face event callbacks; each is paired with a string constant spelling its method name, the kind
 * of key notifyClients takes in RoomGameCoreImpl.
 */
package com.pelridor.xchat_core.room.face;

import com.pelridor.xchat_framework.coremanager.IClient;

import java.util.List;

public interface IFaceCoreClient extends IClient {
    public static final String METHOD_ON_RECEIVE_FACE = "onReceiveFace";
    void onReceiveFace(List<FaceReceiveInfo> list);

    public static final String METHOD_ON_UNZIP_SUCCESS = "onUnzipSuccess";
    void onUnzipSuccess();
}
