/*
 * Turns each PK action into one HTTP call under the room/micPk path. Save, vote and cancel share
 * post, which on success also sends a custom message to the room so its members see the change,
 * then notifies IPKCoreClient by method name. The two history loads use GET and notify directly.
 * Every call returns at once, and results arrive later through the callbacks.
 */
package com.pelridor.xchat_core.pk;

import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.pk.bean.MultiplePkHistoryInfo;
import com.pelridor.xchat_core.pk.bean.MultiplePkSingleUserInfo;
import com.pelridor.xchat_framework.coremanager.BaseCoreImpl;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends the PK requests to the server and tells the PK screens the outcome.
 */
public class PKCoreImpl extends BaseCoreImpl implements IPkCore {

    /**
     * Builds the full address: for example, "save" gives JAVA_WEB_URL followed by
     * "/room/micPk/save".
     */
    private static String url(String path) {
        return UriProvider.JAVA_WEB_URL + "/room/micPk/" + path;
    }

    /**
     * A fresh map rather than the default parameter set, carrying only the room, the caller and
     * the signed-in user's ticket; the uid is the caller's argument, not read from auth.
     */
    private static Map<String, String> params(long roomId, long uid) {
        Map<String, String> params = new HashMap<>();
        params.put("roomId", String.valueOf(roomId));
        params.put("uid", String.valueOf(uid));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        return params;
    }

    /**
     * Posts and tells the clients success (no argument) or failure (the message); on success the
     * room hears the PK's change (a MultiplePkAttachment of roomMsg: 1 started, 2 closed, 4 votes).
     */
    private void post(String path, Map<String, String> params, String success, String fail, int roomMsg) {
        HttpCallbacks.getInstance().post(url(path), params, new HttpCallbacks.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> response) {
                if (response != null && response.isSuccess()) {
                    // Sent only on success and before the clients are told; it carries the uid
                    // sent in params.
                    IMNetEaseManager.get().sendCustomMessage(IMNetEaseManager.parseAttachment(
                            "{\"first\":58,\"second\":" + roomMsg + ",\"data\":{\"uid\":" + params.get("uid") + "}}"));
                    // A null name means no client wants the outcome, as with cancel; the room
                    // message is still sent.
                    if (success != null) {
                        notifyClients(IPKCoreClient.class, success);
                    }
                } else if (fail != null) {
                    // A null answer counts as a failure with an empty message.
                    notifyClients(IPKCoreClient.class, fail, response == null ? "" : response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                if (fail != null) {
                    // String.valueOf turns a null exception message into the text "null" instead
                    // of passing null on.
                    notifyClients(IPKCoreClient.class, fail, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    @Override
    public void saveMicPk(long roomId, long uid, int pkType, String accounts, int pkTime) {
        Map<String, String> params = params(roomId, uid);
        params.put("pkType", String.valueOf(pkType));
        params.put("accounts", accounts);
        // The server takes the length under the name duration.
        params.put("duration", String.valueOf(pkTime));
        post("save", params, "onMicPkSaveSuccess", "onMicPkSaveFail", 1);
    }

    @Override
    public void onMicPkVote(long roomId, long uid, long targetUid) {
        Map<String, String> params = params(roomId, uid);
        params.put("voteUid", String.valueOf(targetUid));
        post("vote", params, "onMicPkVoteSuccess", "onMicPkVoteFail", 4);
    }

    @Override
    public void cancelMicPK(long roomId, long uid) {
        // No callback names are given, so a failed cancel is silent and a successful one shows
        // only through the room message.
        post("cancel", params(roomId, uid), null, null, 2);
    }

    @Override
    public void getMicPkHistoryList(long roomId) {
        // The history calls send no uid or ticket, only the room.
        Map<String, String> params = new HashMap<>();
        params.put("roomId", String.valueOf(roomId));
        HttpCallbacks.getInstance().get(url("history"), params, new HttpCallbacks.ResponseCallback<ServiceResult<List<MultiplePkHistoryInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<MultiplePkHistoryInfo>> response) {
                if (response != null && response.isSuccess()) {
                    // The data is passed as is, so a success with no data reaches clients as null.
                    notifyClients(IPKCoreClient.class, "onMicPkHistoryListSuccess", response.getData());
                } else {
                    notifyClients(IPKCoreClient.class, "onMicPkHistoryListFail", response == null ? "" : response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IPKCoreClient.class, "onMicPkHistoryListFail", String.valueOf(e.getMessage()));
            }
        });
    }

    @Override
    public void getMicPkHistoryDetail(long recordId) {
        Map<String, String> params = new HashMap<>();
        // The server takes the record under the key id.
        params.put("id", String.valueOf(recordId));
        HttpCallbacks.getInstance().get(url("historyDetail"), params, new HttpCallbacks.ResponseCallback<ServiceResult<List<MultiplePkSingleUserInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<MultiplePkSingleUserInfo>> response) {
                if (response != null && response.isSuccess()) {
                    notifyClients(IPKCoreClient.class, "onMicPkHistoryDetailSuccess", response.getData());
                } else {
                    notifyClients(IPKCoreClient.class, "onMicPkHistoryDetailFail", response == null ? "" : response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IPKCoreClient.class, "onMicPkHistoryDetailFail", String.valueOf(e.getMessage()));
            }
        });
    }
}
