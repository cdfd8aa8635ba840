/*
 * Sends room requests to the server and turns each answer into IRoomCoreClient callbacks. Every
 * request starts from params, which holds the signed-in uid and ticket, and then adds its own
 * keys. A null or refused response and a transport error are both reported: requestMyRoomInfo and
 * reopenRoom get failure methods with a code, while getUserRoom and roomSearch deliver a null
 * result instead.
 */
package com.pelridor.xchat_core.room;

import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.coremanager.BaseCoreImpl;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks the server for rooms: the user's own, another user's, a search, and opening the user's
 * room again; the answers go to the clients of IRoomCoreClient.
 */
public class RoomCoreImpl extends BaseCoreImpl implements IRoomCore {

    /**
     * Builds a fresh map on each call, so a caller may add its own keys without touching other
     * requests.
     */
    private static Map<String, String> params() {
        IAuthCore authCore = CoreManager.getCore(IAuthCore.class);
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(authCore.getCurrentUid()));
        params.put("ticket", authCore.getTicket());
        return params;
    }

    /**
     * Returns the server's message text, or an empty string when there was no response at all.
     */
    private static String code(ServiceResult<?> response) {
        return response == null ? "" : response.getMessage();
    }

    @Override
    public void requestMyRoomInfo(int type) {
        HttpCallbacks.getInstance().get(UriProvider.getRoomInfo(), params(), new HttpCallbacks.ResponseCallback<ServiceResult<RoomInfo>>() {
            @Override
            public void onResponse(ServiceResult<RoomInfo> response) {
                if (response != null && response.isSuccess()) {
                    // Success passes the data as sent, which can be null if the server sent none.
                    notifyClients(IRoomCoreClient.class, "onGetMyRoomInfo", response.getData(), type);
                } else {
                    // A code of -1 stands for a missing response, as distinct from a server
                    // refusal that carries its own code.
                    notifyClients(IRoomCoreClient.class, "onGetMyRoomInfoFail", response == null ? -1 : response.getCode(), code(response), type);
                }
            }

            @Override
            public void onError(Exception e) {
                // Transport errors also report -1, with the exception's message as text.
                notifyClients(IRoomCoreClient.class, "onGetMyRoomInfoFail", -1, String.valueOf(e.getMessage()), type);
            }
        });
    }

    @Override
    public void getUserRoom(long uid) {
        Map<String, String> params = params();
        // The current user's uid stays in the map as uid, and the room owner to look up goes in as
        // queryUid.
        params.put("queryUid", String.valueOf(uid));
        HttpCallbacks.getInstance().get(UriProvider.getUserRoom(), params, new HttpCallbacks.ResponseCallback<ServiceResult<RoomInfo>>() {
            @Override
            public void onResponse(ServiceResult<RoomInfo> response) {
                notifyClients(IRoomCoreClient.class, "onGetUserRoom", response != null && response.isSuccess() ? response.getData() : null);
            }

            @Override
            public void onError(Exception e) {
                // The cast is needed because notifyClients takes varargs. A bare null would be
                // passed as a null array rather than as one null argument.
                notifyClients(IRoomCoreClient.class, "onGetUserRoom", (Object) null);
            }
        });
    }

    @Override
    public void roomSearch(String roomId) {
        Map<String, String> params = params();
        // The search text is sent unchanged under the key key.
        params.put("key", roomId);
        HttpCallbacks.getInstance().get(UriProvider.JAVA_WEB_URL + "/room/search", params, new HttpCallbacks.ResponseCallback<ServiceResult<List<RoomInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<RoomInfo>> response) {
                notifyClients(IRoomCoreClient.class, "onSearchRoom", response != null && response.isSuccess() ? response.getData() : null);
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IRoomCoreClient.class, "onSearchRoom", (Object) null);
            }
        });
    }

    @Override
    public void reopenRoom(long uid, int type) {
        Map<String, String> params = params();
        // Only the signed-in user's uid and ticket go with the request; the uid argument is not
        // added to params.
        params.put("type", String.valueOf(type));
        HttpCallbacks.getInstance().post(UriProvider.JAVA_WEB_URL + "/room/open", params, new HttpCallbacks.ResponseCallback<ServiceResult<RoomInfo>>() {
            @Override
            public void onResponse(ServiceResult<RoomInfo> response) {
                if (response != null && response.isSuccess()) {
                    notifyClients(IRoomCoreClient.class, "onOpenRoom", response.getData());
                } else {
                    notifyClients(IRoomCoreClient.class, "onOpenRoomFail", response == null ? -1 : response.getCode(), code(response));
                }
            }

            @Override
            public void onError(Exception e) {
                // Transport errors use the message-only form of onOpenRoomFail, while server
                // refusals use the form that takes a code.
                notifyClients(IRoomCoreClient.class, "onOpenRoomFail", String.valueOf(e.getMessage()));
            }
        });
    }
}
