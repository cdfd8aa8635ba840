/*
 * Fetches lucky-stars history pages through a RoomGameModel and turns each reply into an
 * IRoomGameClient notification instead of a return value. The model is created in the constructor
 * and recreated on demand if null. Network errors and unsuccessful results both reach the failure
 * callback with a message, while successful results pass the record list to the success callback.
 */
package com.pelridor.xchat_core.room.game;

import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.room.bean.FiveLuckyStarsRecordInfo;
import com.pelridor.xchat_core.room.model.RoomGameModel;
import com.pelridor.xchat_framework.coremanager.BaseCoreImpl;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

public class RoomGameCoreImpl extends BaseCoreImpl implements IRoomGameCore {

    private RoomGameModel gameModel;

    public RoomGameCoreImpl() {
        gameModel = new RoomGameModel();
    }

    @Override
    public void getLuckyStarsHistory(int pageNo, int pageSize) {
        if (gameModel == null) {
            gameModel = new RoomGameModel();
        }

        // pageNo and pageSize are forwarded unchanged, so any paging bounds are left to the model
        // and server.
        gameModel.getLuckyStarsHistory(pageNo, pageSize, new HttpCallbacks.ResponseCallback<ServiceResult<List<FiveLuckyStarsRecordInfo>>>(){

            @Override
            public void onError(Exception e) {
                notifyClients(IRoomGameClient.class, IRoomGameClient.METHOD_ON_GET_LUCKY_STARS_HISTORY_FAIL, e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<List<FiveLuckyStarsRecordInfo>> response) {
                // A null response sends no notification at all.
                if (response != null) {
                    if (response.isSuccess()) {
                        notifyClients(IRoomGameClient.class, IRoomGameClient.METHOD_ON_GET_LUCKY_STARS_HISTORY_SUCCESS, response.getData());
                    } else {
                        notifyClients(IRoomGameClient.class, IRoomGameClient.METHOD_ON_GET_LUCKY_STARS_HISTORY_FAIL, response.getMessage());
                    }
                }
            }
        });
    }
}
