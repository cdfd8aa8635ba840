/*
 * Sends the room's lottery requests to the server with the user's uid and ticket, and hands the
 * answers to the caller. Draws and carrot protections go through drawn, which asks IGiftCore for
 * the gift list again whenever the server reports success, before the caller sees the result. The
 * exploration progress is passed straight through.
 */
package com.pelridor.xchat_core.room.lotterybox;

import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.gift.EggGiftInfo;
import com.pelridor.xchat_core.gift.ExplorationProgressInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.coremanager.BaseCoreImpl;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The room's lottery games (the egg, protecting the carrot, exploring the moon): the server draws,
 * the prizes go to the user's backpack, so the gift list is asked for again after a draw.
 */
public class LotteryBoxCoreImpl extends BaseCoreImpl implements ILotteryBoxCore {

    /**
     * Builds a new map on every call, holding the logged-in uid and ticket, so each request can
     * add its own keys.
     */
    private static Map<String, String> params() {
        IAuthCore authCore = CoreManager.getCore(IAuthCore.class);
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(authCore.getCurrentUid()));
        params.put("ticket", authCore.getTicket());
        return params;
    }

    /** Hands the answer on; a successful draw refreshes the backpack. */
    private HttpCallbacks.ResponseCallback<ServiceResult<List<EggGiftInfo>>> drawn(
            HttpCallbacks.ResponseCallback<ServiceResult<List<EggGiftInfo>>> callback) {
        return new HttpCallbacks.ResponseCallback<ServiceResult<List<EggGiftInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<EggGiftInfo>> response) {
                // The refresh starts before the caller's onResponse; failed or null answers skip
                // it but still reach the caller.
                if (response != null && response.isSuccess()) {
                    freeGiftRequest();
                }
                // The caller's callback must not be null: both paths call it without a check.
                callback.onResponse(response);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        };
    }

    @Override
    public void lotteryRequest(int type, HttpCallbacks.ResponseCallback<ServiceResult<List<EggGiftInfo>>> callback) {
        Map<String, String> params = params();
        // type is passed on unchanged and picks which draw the server makes.
        params.put("type", String.valueOf(type));
        HttpCallbacks.getInstance().post(UriProvider.JAVA_WEB_URL + "/user/giftPurse/draw", params, drawn(callback));
    }

    @Override
    public void onProtectCarrot(int errorType, int specialProtectCount, HttpCallbacks.ResponseCallback<ServiceResult<List<EggGiftInfo>>> callback) {
        Map<String, String> params = params();
        params.put("type", String.valueOf(errorType));
        params.put("count", String.valueOf(specialProtectCount));
        // roomId is added only while AvRoomDataManager holds a current room; otherwise the request
        // goes without it.
        RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
        if (room != null) {
            params.put("roomId", String.valueOf(room.getRoomId()));
        }
        HttpCallbacks.getInstance().post(UriProvider.JAVA_WEB_URL + "/protectcarrot/protect", params, drawn(callback));
    }

    @Override
    public void freeGiftRequest() {
        CoreManager.getCore(IGiftCore.class).requestGiftInfos();
    }

    @Override
    public void getExploreProgress(HttpCallbacks.ResponseCallback<ServiceResult<ExplorationProgressInfo>> callback) {
        // No backpack refresh here: the callback gets the answer as it comes.
        HttpCallbacks.getInstance().get(UriProvider.JAVA_WEB_URL + "/exploremoon/progress", params(), callback);
    }
}
