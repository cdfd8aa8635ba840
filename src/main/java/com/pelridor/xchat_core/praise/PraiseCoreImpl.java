/*
 * Sends follow and unfollow requests as POSTs to the same endpoint, differing only in the type
 * parameter, and checks follow state with a GET. Each successful answer first updates the shared
 * praised map, then informs clients. Screens can then ask checkIsPraised synchronously, without a
 * request. The map is cleared on logout, so one account's follow state never leaks into the next
 * account.
 */
package com.pelridor.xchat_core.praise;

import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.AttentionResultBean;
import com.pelridor.xchat_core.utils.LiveEventBusUtils;
import com.pelridor.xchat_framework.coremanager.BaseCoreImpl;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.RequestParams;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Follows and unfollows users through the server's praise endpoint (type 1 follow, 2 unfollow),
 * and keeps the follow state it has learnt for each user.
 */
public class PraiseCoreImpl extends BaseCoreImpl implements IPraiseCore {

    /**
     * Maps a followed user's uid to whether the signed-in user follows them. The map is concurrent
     * because HTTP callbacks write to it while other callers read it. A uid that is absent means
     * the state is not known yet.
     */
    private final Map<Long, Boolean> praised = new ConcurrentHashMap<>();

    public PraiseCoreImpl() {
        // Registers this core as a client, so the @CoreEvent method below is called when
        // IAuthClient fires onLogout.
        CoreManager.addClient(this);
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogout() {
        praised.clear();
    }

    @Override
    public void praise(final long likedUid) {
        HttpCallbacks.getInstance().doPostRequest(UriProvider.praise(), praiseParams(likedUid, 1), new HttpCallbacks.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> response) {
                if (response != null && response.isSuccess()) {
                    // The map is updated before clients are told, so a client that calls
                    // checkIsPraised inside onPraise already sees true.
                    praised.put(likedUid, true);
                    // Also posts the result on the live event bus, for observers that do not
                    // register as IPraiseClient.
                    LiveEventBusUtils.postLikeResult(new AttentionResultBean(true, true, true, ""));
                    notifyClients(IPraiseClient.class, "onPraise", likedUid);
                } else {
                    // A null answer or a refused request both end here. message supplies a fixed
                    // fallback text when the server gives none.
                    notifyClients(IPraiseClient.class, "onPraiseFaith", message(response));
                }
            }

            @Override
            public void onError(Exception e) {
                // String.valueOf turns a null exception message into the text "null", so clients
                // never receive a null error string.
                notifyClients(IPraiseClient.class, "onPraiseFaith", String.valueOf(e.getMessage()));
            }
        });
    }

    @Override
    public void cancelPraise(final long likedUid, final boolean flag) {
        HttpCallbacks.getInstance().doPostRequest(UriProvider.praise(), praiseParams(likedUid, 2), new HttpCallbacks.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> response) {
                if (response != null && response.isSuccess()) {
                    // This mirrors praise: the state is stored as false before clients are told,
                    // and the caller's flag is handed back untouched.
                    praised.put(likedUid, false);
                    LiveEventBusUtils.postLikeResult(new AttentionResultBean(false, true, true, ""));
                    notifyClients(IPraiseClient.class, "onCanceledPraise", likedUid, flag);
                } else {
                    notifyClients(IPraiseClient.class, "onCanceledPraiseFaith", message(response));
                }
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IPraiseClient.class, "onCanceledPraiseFaith", String.valueOf(e.getMessage()));
            }
        });
    }

    @Override
    public void isPraised(long uid, final long likedUid) {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(uid));
        params.put("isLikeUid", String.valueOf(likedUid));
        HttpCallbacks.getInstance().doGetRequest(UriProvider.isLiked(), params, new HttpCallbacks.ResponseCallback<ServiceResult<Boolean>>() {
            @Override
            public void onResponse(ServiceResult<Boolean> response) {
                // A successful answer with no data is treated as a failure, because there is no
                // Boolean to store or report.
                if (response != null && response.isSuccess() && response.getData() != null) {
                    // The server's answer overwrites whatever was stored for likedUid, including a
                    // value set through changePraisePlayerStatus.
                    praised.put(likedUid, response.getData());
                    notifyClients(IPraiseClient.class, "onIsLiked", response.getData(), likedUid);
                } else {
                    notifyClients(IPraiseClient.class, "onIsLikedFail", message(response));
                }
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IPraiseClient.class, "onIsLikedFail", String.valueOf(e.getMessage()));
            }
        });
    }

    @Override
    public void changePraisePlayerStatus(long likedUid, boolean isPraised) {
        // Only records the state locally; no request is sent. It is used when another part of the
        // app has already changed the follow.
        praised.put(likedUid, isPraised);
    }

    @Override
    public boolean checkIsPraised(long likedUid) {
        // Boolean.TRUE.equals returns false for null, so a uid that was never looked up reads as
        // not followed.
        return Boolean.TRUE.equals(praised.get(likedUid));
    }

    @Override
    public void onRoomMessagePraise(long likedUid) {
        // This is the same request as praise, so it fires the same callbacks and the same bus
        // event.
        praise(likedUid);
    }

    private static Map<String, String> praiseParams(long likedUid, int type) {
        Map<String, String> params = RequestParams.getDefaultParams();
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        // The uid and ticket are read from IAuthCore at call time, so a request always carries the
        // account that is signed in at that moment.
        params.put("uid", String.valueOf(auth.getCurrentUid()));
        params.put("ticket", auth.getTicket());
        params.put("likedUid", String.valueOf(likedUid));
        params.put("type", String.valueOf(type));
        return params;
    }

    private static String message(ServiceResult<?> response) {
        // The fallback text is used both when there is no response and when the response has no
        // message.
        return response == null || response.getMessage() == null ? "数据异常" : response.getMessage();
    }
}
