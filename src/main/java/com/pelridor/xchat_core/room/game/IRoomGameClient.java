/*
 * Callbacks for room game results: lucky-stars history success or failure, and lucky-stars info
 * received over IM. Each constant must keep spelling its method's exact name.
 */
package com.pelridor.xchat_core.room.game;

import com.pelridor.xchat_core.im.custom.bean.FiveLuckyStarsAttachment;
import com.pelridor.xchat_core.room.bean.FiveLuckyStarsRecordInfo;
import com.pelridor.xchat_framework.coremanager.IClient;

import java.util.List;

public interface IRoomGameClient extends IClient {
    String METHOD_ON_GET_LUCKY_STARS_HISTORY_SUCCESS = "onGetLuckyStarsHistorySuccess";
    void onGetLuckyStarsHistorySuccess(List<FiveLuckyStarsRecordInfo> infos);

    String METHOD_ON_GET_LUCKY_STARS_HISTORY_FAIL = "onGetLuckyStarsHistoryFail";
    /**
     * Receives the exception message on network errors, or the result's message when the server
     * reports failure.
     */
    void onGetLuckyStarsHistoryFail(String error);

    String METHOD_ON_GET_LUCKY_STARS_INFO_BY_IM = "onGetLuckyStarsInfoByIm";
    void onGetLuckyStarsInfoByIm(FiveLuckyStarsAttachment attachment);
}
