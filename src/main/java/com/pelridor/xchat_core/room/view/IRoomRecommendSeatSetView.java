/*
 * Callbacks for setting a room's recommended seat, in four success/fail pairs: fetching the
 * recommended user, fetching the attention list, and updating or removing the recommendation;
 * failures pass only an error string, and the two write operations report success with no payload.
 */
package com.pelridor.xchat_core.room.view;

import com.pelridor.erban.libcommon.base.MvpView;
import com.pelridor.xchat_core.user.bean.AttentionInfo;
import com.pelridor.xchat_core.user.bean.UserInfo;

import java.util.List;

public interface IRoomRecommendSeatSetView extends MvpView {

    void onGetRecommendUserSuccess(UserInfo userInfo);

    void onGetRecommendUserFail(String error);

    void onGetAttentionListSuccess(List<AttentionInfo> user);

    void onGetAttentionListFail(String error);

    void onUpdateRoomRecommendUserSuccess();

    void onUpdateRoomRecommendUserFail(String error);

    void onRemoveRoomRecommendUserSuccess();

    void onRemoveRoomRecommendUserFail(String error);

}
