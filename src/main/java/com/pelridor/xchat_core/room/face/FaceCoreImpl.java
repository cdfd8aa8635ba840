/*
 * Keeps the room's face list and sends and receives faces over the room chat.
 * getOnlineFaceJsonOrZip fetches the list, and onReceiveOnlineFaceJson parses it, points every
 * face at the app's face folder and replaces the shared faceInfos, which getFaceInfos and
 * findFaceInfoById then read. sendFace draws the result frames, stamps showingUntil for
 * isShowingFace, sends a FaceAttachment and tells local clients at once. Faces in incoming chat
 * messages reach the same client method through onReceiveChatRoomMessages.
 */
package com.pelridor.xchat_core.room.face;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.im.custom.bean.FaceAttachment;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_framework.coremanager.BaseCoreImpl;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.config.BasicConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * The faces of the room: their list comes from the server as JSON; a face sent picks its result
 * frames at random and goes to the room's chat, where every member's screen shows it.
 */
public class FaceCoreImpl extends BaseCoreImpl implements IFaceCore {

    private final List<FaceInfo> faceInfos = new ArrayList<>();
    private final Random random = new Random();
    /**
     * End of the current face's display on the System.currentTimeMillis() clock; it is zero until
     * the first send, so isShowingFace starts false.
     */
    private long showingUntil;

    @Override
    public List<FaceInfo> getFaceInfos() {
        // A read-only view, not a copy: callers see each later replacement of the list but cannot
        // change it.
        return Collections.unmodifiableList(faceInfos);
    }

    @Override
    public boolean isShowingFace() {
        return System.currentTimeMillis() < showingUntil;
    }

    @Override
    public void sendFace(FaceInfo faceInfo) {
        if (faceInfo == null) {
            return;
        }
        List<Integer> results = new ArrayList<>();
        // Number of frames in the inclusive result range. For example, start 4 and end 9 give 6,
        // so each pick is 4 + nextInt(6), a value in 4..9, and picks may repeat. When end is below
        // start, span is zero or less and the list stays empty, because nextInt needs a positive
        // bound.
        int span = faceInfo.getResultIndexEnd() - faceInfo.getResultIndexStart() + 1;
        for (int i = 0; i < faceInfo.getResultCount() && span > 0; i++) {
            results.add(faceInfo.getResultIndexStart() + random.nextInt(span));
        }
        FaceReceiveInfo receiveInfo = new FaceReceiveInfo();
        receiveInfo.setUid(CoreManager.getCore(IAuthCore.class).getCurrentUid());
        receiveInfo.setFaceId(faceInfo.getId());
        receiveInfo.setResultIndexes(results);
        List<FaceReceiveInfo> list = new ArrayList<>();
        list.add(receiveInfo);
        FaceAttachment attachment = new FaceAttachment(9, 91);
        attachment.setUid(receiveInfo.getUid());
        attachment.setFaceReceiveInfos(list);
        // Both durations are added to the millisecond clock, so they are read as milliseconds; a
        // new send overwrites the end of any face still showing.
        showingUntil = System.currentTimeMillis() + faceInfo.getAnimationDuration() + faceInfo.getResultDuration();
        IMNetEaseManager.get().sendCustomMessage(attachment);
        // The same one-entry list that was sent, so the sender's own screen is told immediately.
        notifyClients(IFaceCoreClient.class, IFaceCoreClient.METHOD_ON_RECEIVE_FACE, list);
    }

    @Override
    public void getOnlineFaceZipFile() {
        getOnlineFaceJsonOrZip();
    }

    @Override
    public void getOnlineFaceJsonOrZip() {
        HttpCallbacks.getInstance().get(UriProvider.JAVA_WEB_URL + "/client/face/json", new HashMap<>(),
                new HttpCallbacks.ResponseCallback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Only the data object is used, turned back into a string for
                        // onReceiveOnlineFaceJson; an answer without it, like an error, leaves the
                        // list unchanged.
                        if (response != null && response.getJSONObject("data") != null) {
                            onReceiveOnlineFaceJson(response.getJSONObject("data").toJSONString());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
    }

    /** Reads {"faces": [...]}; each face's frames are looked for in the app's face folder. */
    @Override
    public void onReceiveOnlineFaceJson(String json) {
        JSONObject object = JSON.parseObject(json);
        // SupportNonPublicField lets fastjson fill FaceInfo's private fields, which have no
        // setters apart from facePath. Missing JSON or no faces key gives null, and the old list
        // is kept.
        List<FaceInfo> list = object == null || !object.containsKey("faces") ? null
                : JSON.parseObject(object.getString("faces"), new TypeReference<List<FaceInfo>>() {
        }, Feature.SupportNonPublicField);
        if (list == null) {
            return;
        }
        // Every face shares one folder, face under the app's files directory; getFacePath adds
        // each frame's file name.
        String dir = new File(BasicConfig.INSTANCE.getAppContext().getFilesDir(), "face").getPath();
        for (FaceInfo info : list) {
            info.setFacePath(dir);
        }
        // The list is cleared only after a list has parsed, so a failed fetch leaves the faces in
        // place.
        faceInfos.clear();
        faceInfos.addAll(list);
        notifyClients(IFaceCoreClient.class, IFaceCoreClient.METHOD_ON_UNZIP_SUCCESS);
    }

    @Override
    public void onReceiveChatRoomMessages(List<ChatRoomMessage> messages) {
        for (ChatRoomMessage message : messages) {
            // Other attachments are skipped; each face message with a non-empty list makes one
            // notification.
            if (message.getAttachment() instanceof FaceAttachment) {
                List<FaceReceiveInfo> list = ((FaceAttachment) message.getAttachment()).getFaceReceiveInfos();
                if (list != null && !list.isEmpty()) {
                    notifyClients(IFaceCoreClient.class, IFaceCoreClient.METHOD_ON_RECEIVE_FACE, list);
                }
            }
        }
    }

    @Override
    public FaceInfo findFaceInfoById(int id) {
        // Linear search: the first face with the id wins, and null means the list has none, for
        // example before it has loaded.
        for (FaceInfo info : faceInfos) {
            if (info.getId() == id) {
                return info;
            }
        }
        return null;
    }
}
