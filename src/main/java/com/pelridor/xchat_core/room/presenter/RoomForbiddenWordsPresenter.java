/*
 * Loads the current room's list of muted users and changes a user's mute state through
 * IMNetEaseManager. Each result is mirrored into AvRoomDataManager's forbidden-words set and
 * reported to the attached view. The list query only adds uids to that set; the mute call adds or
 * removes one account, depending on the state the server returns.
 */
package com.pelridor.xchat_core.room.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.erban.libcommon.util.ListUtils;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.room.model.RoomBaseModel;
import com.pelridor.xchat_core.room.queue.bean.forbiddenWordsBean;
import com.pelridor.xchat_core.room.queue.bean.forbiddenWordsDataBean;
import com.pelridor.xchat_core.room.view.IRoomForbiddenWordsView;
import com.pelridor.xchat_framework.util.util.SafeJsonObject;
import com.pelridor.xchat_framework.util.util.ToastHelper;

import org.json.JSONException;

/**
 * Function: 房间禁言
 */
public class RoomForbiddenWordsPresenter extends BasePresenter<IRoomForbiddenWordsView> {
    private final RoomBaseModel mRoomBaseModel;


    public RoomForbiddenWordsPresenter() {
        mRoomBaseModel = new RoomBaseModel();
    }

    /**
     * 查询禁言队列
     */
    public void queryForbiddenWordsList() {
        // Needs a current room to be set, since its room id is read here without a null check.
        IMNetEaseManager.get().forbiddenWordsList(String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()),
                new HttpCallbacks.ResponseCallback<forbiddenWordsBean>() {
                    @Override
                    public void onError(Exception error) {
                        if (getMvpView() != null) {
                            getMvpView().queryForbiddenWordsListFail();
                        }
                    }

                    @Override
                    public void onResponse(forbiddenWordsBean bean) {
                        // Code 200 counts as success. Each listed uid is stored as a String in the
                        // manager, and the view then gets the list, which may be empty or null.
                        if (null != bean && 200 == bean.getCode()) {
                            if (!ListUtils.isEmpty(bean.getData())) {
                                for (forbiddenWordsDataBean forbiddenWordsDataBean : bean.getData()) {
                                    AvRoomDataManager.get().addForbiddenWords(String.valueOf(forbiddenWordsDataBean.getUid()));
                                }
                            }
                            if (getMvpView() != null) {
                                getMvpView().queryForbiddenWordsListSuccess(bean.getData());
                            }
                        } else {
                            if (getMvpView() != null) {
                                getMvpView().queryForbiddenWordsListFail();
                            }
                        }
                    }
                });
    }

    /**
     * 设置禁言队列
     * 取消禁言
     */
    public void markForbiddenWordsList(final String account, boolean isBanned) {
        // Account and 0 are sent. The resulting state is taken from the response's data.isBanned
        // field rather than from the isBanned argument.
        IMNetEaseManager.get().forbiddenWords(account, 0, new HttpCallbacks.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().removeForbiddenWordsFail();
                }
            }

            @Override
            public void onResponse(SafeJsonObject response) {
                // On code 200 the response's flag decides between adding and removing the account.
                // On code 500 the account is only marked muted locally, with no toast or view
                // callback. Any other code does nothing.
                if (response.intOrMinusOne("code") == 200) {
                    try {
                        if (response.getJSONObject("data").getBoolean("isBanned")) {
                            //禁言
                            AvRoomDataManager.get().addForbiddenWords(account);
                            ToastHelper.showShort("禁言成功");
                        } else {
                            //解除禁言
                            AvRoomDataManager.get().removeForbiddenWords(account);
                            ToastHelper.showShort("解除禁言成功");
                            if (getMvpView() != null) {
                                getMvpView().removeForbiddenWordsSuccess(account);
                            }
                        }
                    } catch (JSONException e) {
                        // A missing data object or isBanned field lands here and is reported to
                        // the view as a failed removal.
                        e.printStackTrace();
                        if (getMvpView() != null) {
                            getMvpView().removeForbiddenWordsFail();
                        }
                    }
                } else if (response.intOrMinusOne("code") == 500) {
                    //禁言
                    AvRoomDataManager.get().addForbiddenWords(account);
                }
            }
        });
    }
}
