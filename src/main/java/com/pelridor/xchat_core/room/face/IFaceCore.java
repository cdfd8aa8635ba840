/*
 * Declares the chat-room face service: list faces, report whether one is showing, send a face,
 * load online face data as JSON or zip, and handle incoming chat-room messages.
 */
package com.pelridor.xchat_core.room.face;

import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_framework.coremanager.Core;

import java.util.List;

public interface IFaceCore extends Core {
    List<FaceInfo> getFaceInfos();

    boolean isShowingFace();

    void sendFace(FaceInfo faceInfo);

    void getOnlineFaceZipFile();

    void getOnlineFaceJsonOrZip();

    void onReceiveOnlineFaceJson(String json);

    void onReceiveChatRoomMessages(List<ChatRoomMessage> messages);

    FaceInfo findFaceInfoById(int index);
}
