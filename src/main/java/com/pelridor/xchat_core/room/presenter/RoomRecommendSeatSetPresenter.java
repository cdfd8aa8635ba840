/*
 * Loads the logged-in user's follow list, and fetches, sets or clears the recommended-seat user of
 * the current room. Each public method reads either the shared current room from AvRoomDataManager
 * or the uid from IAuthCore. It passes the request to RoomRecommendSeatSetModel with an anonymous
 * callback, which routes the result to one success or fail method on the attached view. Results
 * arrive asynchronously, so every callback rechecks getMvpView() and drops the result if the view
 * has detached. The three room methods return without any view callback when no room is current.
 */
package com.pelridor.xchat_core.room.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.gift.PublicMicroInfo;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.model.RoomRecommendSeatSetModel;
import com.pelridor.xchat_core.room.view.IRoomRecommendSeatSetView;
import com.pelridor.xchat_core.user.bean.AttentionInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

public class RoomRecommendSeatSetPresenter extends BasePresenter<IRoomRecommendSeatSetView> {

    /**
     * A single model instance per presenter performs the HTTP calls, while this class only
     * interprets the returned ServiceResult.
     */
    private final RoomRecommendSeatSetModel model = new RoomRecommendSeatSetModel();


    /**
     * 被关注人列表
     *
     * @param page     页码
     * @param pageSize 页容量
     */
    public void getAttentionList(int page, int pageSize) {
        // The logged-in uid is turned into a string by concatenation, so 10086 becomes "10086";
        // page and pageSize go through unchanged.
        model.getFollowsByUid(CoreManager.getCore(IAuthCore.class).getCurrentUid() + "", page, pageSize, new HttpCallbacks.ResponseCallback<ServiceResult<List<AttentionInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<AttentionInfo>> response) {
                // A null response calls nothing on the view here, so the view hears nothing in
                // that case; a non-null response with success false passes on its server message.
                if (response != null && getMvpView() != null) {
                    if (response.isSuccess()) {
                        getMvpView().onGetAttentionListSuccess(response.getData());
                    } else {
                        getMvpView().onGetAttentionListFail(response.getMessage());
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().onGetAttentionListFail(e.getMessage());
                }
            }

        });
    }

    /**
     * 获取房间推荐座位用户
     */
    public void getRecommendUser() {
        // Read once into a local so that the null check and the uid used below refer to the same
        // room object.
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo == null){
            return;
        }
        // This lookup is keyed by the room's getUid value, while the update and remove methods
        // below use getRoomId.
        model.getRoomPublicInfo(String.valueOf(mCurrentRoomInfo.getUid()),new HttpCallbacks.ResponseCallback<ServiceResult<PublicMicroInfo>>() {
            @Override
            public void onResponse(ServiceResult<PublicMicroInfo> response) {
                if (response != null && getMvpView() != null) {
                    if (response.isSuccess()) {
                        getMvpView().onGetRecommendUserSuccess(response.getData().getRecommendUser());
                    } else {
                        getMvpView().onGetRecommendUserFail(response.getMessage());
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().onGetRecommendUserFail(e.getMessage());
                }
            }
        });
    }
    /**
     * 更新房间推荐座位用户
     *
     * @param bindUid 要更新的uid
     */
    public void updateRoomRecommendUser(long bindUid) {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null){
            return;
        }

        model.updateRoomRecommendUser(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId(), bindUid, new HttpCallbacks.ResponseCallback<ServiceResult>() {
            @Override
            public void onResponse(ServiceResult response) {
                // Unlike the two fetch methods, a null response is reported to the view as a
                // failure with the fixed message "数据异常".
                if (response != null) {
                    if (response.isSuccess()) {
                        // The view is checked inside each branch because it may have detached
                        // between sending the request and this callback.
                        if (getMvpView() != null) {
                            getMvpView().onUpdateRoomRecommendUserSuccess();
                        }
                    } else {
                        if (getMvpView() != null) {
                            getMvpView().onUpdateRoomRecommendUserFail(response.getMessage());
                        }
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().onUpdateRoomRecommendUserFail("数据异常");
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().onUpdateRoomRecommendUserFail(e.getMessage());
                }
            }
        });
    }

    /**
     * 移除房间推荐座位用户
     **/
    public void removeRoomRecommendUser() {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null){
            return;
        }
        // Same flow as updateRoomRecommendUser but without a uid: success, server failure, null
        // response and exception each map to one view callback.
        model.removeRoomRecommendUser(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId(), new HttpCallbacks.ResponseCallback<ServiceResult>() {
            @Override
            public void onResponse(ServiceResult response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        if (getMvpView() != null) {
                            getMvpView().onRemoveRoomRecommendUserSuccess();
                        }
                    } else {
                        if (getMvpView() != null) {
                            getMvpView().onRemoveRoomRecommendUserFail(response.getMessage());
                        }
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().onRemoveRoomRecommendUserFail("数据异常");
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // Exception.getMessage() can return null, so the view may receive a null failure
                // text.
                if (getMvpView() != null) {
                    getMvpView().onRemoveRoomRecommendUserFail(e.getMessage());
                }
            }
        });
    }
}
