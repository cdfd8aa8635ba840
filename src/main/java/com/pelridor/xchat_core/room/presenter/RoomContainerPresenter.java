/*
 * Runs the room screen's owner and admin settings and a repeating fetch of the room's top three
 * contributors. A private Handler holds the presenter weakly and turns message 100 into a fetch.
 * Each finished fetch, success or failure, posts the message again 20 seconds later while a view
 * is attached, so attaching the view starts the loop and onDestroyPresenter ends it by clearing
 * the handler's queue. Every setting method reads the current room from AvRoomDataManager, returns
 * early when none is set, and sends one request through RoomSettingModel. On success a method
 * either stores the server's room copy and sends a system notification, or updates a local flag;
 * the switch methods show a toast on failure.
 */
package com.pelridor.xchat_core.room.presenter;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.model.RoomContainerModel;
import com.pelridor.xchat_core.room.model.RoomSettingModel;
import com.pelridor.xchat_core.room.view.IRoomContainerView;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ToastHelper;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Function: 房间容器
 */
public class RoomContainerPresenter extends BasePresenter<IRoomContainerView> {
    /**
     * Sends the owner and admin setting requests: vehicle and gift effects, charm, countdown, full
     * notice and charm reset.
     */
    private RoomSettingModel mRoomSettingModel;
    /**
     * Drives the contribution polling loop; its queued messages are the only thing that keeps the
     * loop alive.
     */
    private RoomContainerPresenterHandler mHandler;
    private RoomContainerModel mModel;
    /**
     * The only message kind the handler acts on; hasMessages checks this code to tell whether a
     * fetch is already queued.
     */
    private static final int HANDLER_MSG_UPDATE_CONTRIBUTION = 100;

    public RoomContainerPresenter() {
        mRoomSettingModel = new RoomSettingModel();
        mModel = new RoomContainerModel();
        mHandler = new RoomContainerPresenterHandler(this);
    }

    /** The room's screen is shown: the polling of the top three starts (once). */
    @Override
    public void attachMvpView(IRoomContainerView view) {
        super.attachMvpView(view);
        // Skipping when a message is already queued keeps a view that is attached again from
        // starting a second 20-second chain next to the running one.
        if (!mHandler.hasMessages(HANDLER_MSG_UPDATE_CONTRIBUTION)) {
            mHandler.sendEmptyMessage(HANDLER_MSG_UPDATE_CONTRIBUTION);
        }
    }

    @Override
    public void onDestroyPresenter() {
        // Passing null removes every pending message and callback, so no delayed fetch fires after
        // the presenter is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyPresenter();
    }


    /**
     * Static with a weak reference so that messages delayed for 20 seconds hold no strong
     * reference to the presenter. Handler's no-argument constructor binds it to the Looper of the
     * creating thread, so the presenter must be built on a thread that has one.
     */
    private static class RoomContainerPresenterHandler extends Handler {
        private WeakReference<RoomContainerPresenter> mReference;

        public RoomContainerPresenterHandler(RoomContainerPresenter reference) {
            mReference = new WeakReference<>(reference);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The presenter has been collected, so the message is dropped and the polling chain
            // ends here.
            if (mReference.get() == null) {
                return;
            }
            switch (msg.what) {
                case HANDLER_MSG_UPDATE_CONTRIBUTION:
                    mReference.get().getRoomctrbTopThree();
                    break;
            }
        }
    }


    /**
     * 获取房间贡献值前三排行榜
     */
    private void getRoomctrbTopThree() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // With no current room nothing is requested and nothing is rescheduled, so polling stops
        // until attachMvpView posts the message again.
        if ( roomInfo == null) {
            return;
        }
        mModel.getRoomctrbTopThree(roomInfo.getUid(), new HttpCallbacks.ResponseCallback<ServiceResult<JsonObject>>() {
            @Override
            public void onResponse(ServiceResult<JsonObject> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    if (getMvpView() != null) {
                        Gson gson = new Gson();
                        // The data object is read as a flat map of string keys to string values
                        // before it is passed to the view.
                        Map<String, String> resultMap = gson.fromJson(response.getData(), new TypeToken<Map<String, String>>() {
                        }.getType());
                        getMvpView().getRoomctrbTopThreeSuccess(resultMap);
                        // Schedules the next fetch 20000 ms, that is 20 seconds, after this
                        // response. It only runs while a view is attached.
                        mHandler.sendEmptyMessageDelayed(HANDLER_MSG_UPDATE_CONTRIBUTION, 20000);
                    }
                } else {
                    // Routing a failed or empty result into onError means it is rescheduled in the
                    // same way as a network error.
                    onError(new Exception());
                }
            }

            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    mHandler.sendEmptyMessageDelayed(HANDLER_MSG_UPDATE_CONTRIBUTION, 20000);
                }
            }
        });
    }


    /**
     * 管理员设置房间坐骑/礼物特效动画
     *
     * @param vehicleSwitch (是否点击坐骑按钮)
     *                      giftEffect 0 关闭 1 开启
     * @param riderEffect   0 关闭 1 开启
     *                      1 为打开  0为关闭
     */
    public void updateRoomVehicleInfoByAdmin(final boolean vehicleSwitch, final int giftEffect, final int riderEffect) {
        // The operator's own uid. It goes both to the request and to the notification, while
        // roomInfo.getUid() names the room's owner.
        final long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // Only the room owner's uid, tagId, operator uid, ticket and the two effect flags are
        // filled in; the other fields are passed as null.
        mRoomSettingModel.updateByAdmin(roomInfo.getUid(), null, null, null, null,
                roomInfo.tagId, uid, CoreManager.getCore(IAuthCore.class).getTicket(), null, giftEffect, riderEffect, new HttpCallbacks.ResponseCallback<ServiceResult<RoomInfo>>() {
                    @Override
                    public void onResponse(ServiceResult<RoomInfo> response) {
                        if (response != null && response.isSuccess()) {
                            // The stored room is replaced by the server's copy, which can be null
                            // when the response carries no data; the null checks below guard that
                            // case.
                            AvRoomDataManager.get().mCurrentRoomInfo = response.getData();
                            if (vehicleSwitch) {
                                if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                                    // vehicleSwitch decides which flag the notification reflects.
                                    // For example, vehicleSwitch true with riderEffect 1 sends
                                    // 157, riderEffect 0 sends 158; with vehicleSwitch false,
                                    // giftEffect picks 155 or 156 instead.
                                    IMNetEaseManager.get().systemNotificationBySdk(uid, riderEffect == 1 ? 157 : 158, -1);
                                }
                            } else {
                                if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                                    IMNetEaseManager.get().systemNotificationBySdk(uid, giftEffect == 1 ? 155 : 156, -1);
                                }
                            }
                        }
                    }

                    // Errors are ignored: the stored room is left as it was and no notification is
                    // sent.
                    @Override
                    public void onError(Exception error) {
                    }
                });
    }


    /**
     * 房主设置房间坐骑/礼物特效动画
     *
     * @param vehicleSwitch (是否点击坐骑按钮)
     *                      giftEffect 0 关闭 1 开启
     *                      riderEffect 0 关闭 1 开启
     */
    public void updateRoomVehicleInfoByOwner(final boolean vehicleSwitch, final int giftEffect, final int riderEffect) {
        final long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // Owner variant of the admin path: the same arguments and notification logic, but no
        // room-owner uid is passed to the model.
        mRoomSettingModel.updateRoomInfo(null, null, null, null,
                roomInfo.tagId, uid, CoreManager.getCore(IAuthCore.class).getTicket(), null, giftEffect, riderEffect, new HttpCallbacks.ResponseCallback<ServiceResult<RoomInfo>>() {
                    @Override
                    public void onResponse(ServiceResult<RoomInfo> response) {
                        if (response != null && response.isSuccess()) {
                            AvRoomDataManager.get().mCurrentRoomInfo = response.getData();
                            if (vehicleSwitch) {
                                if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                                    IMNetEaseManager.get().systemNotificationBySdk(uid, riderEffect == 1 ? 157 : 158, -1);
                                }
                            } else {
                                if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                                    IMNetEaseManager.get().systemNotificationBySdk(uid, giftEffect == 1 ? 155 : 156, -1);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                    }
                });
    }


    /**
     * 房主-是否需要设置房间魅力值
     *
     * @param charmSwitch 魅力值开关
     *                    0：关闭
     *                    1：开启
     */
    public void requestEnableCharm(final int charmSwitch) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // Identified by room id, not by owner uid. Only a failure is acted on; a success changes
        // no local state.
        mRoomSettingModel.openOrCloseCharm(roomInfo.getRoomId(), charmSwitch, new HttpCallbacks.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                if (!response.isSuccess()) {
                    onError(new Exception());
                }
            }

            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    ToastHelper.showLong("控制魅力值开关失败");
                }
            }
        });
    }


    /**
     * 房主-是否需要上麦后倒计时
     *
     * @param countDownSwitch 上麦后倒计时开关
     *                        0：关闭
     *                        1：开启
     */
    public void requestEnableCountDown(final int countDownSwitch) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        mRoomSettingModel.openOrCloseCountDown(roomInfo.getRoomId(), countDownSwitch, new HttpCallbacks.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                if (response.isSuccess()) {
                    // Any non-zero switch counts as open, so 1 gives true and 0 gives false.
                    AvRoomDataManager.get().setCountDownOpen(countDownSwitch != 0);
                } else {
                    onError(new Exception());
                }
            }

            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    ToastHelper.showLong("控制倒计时开关失败");
                }
            }
        });
    }


    /**
     * 房主-是否开启全服通知
     */
    public void requestEnableFullNotice() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        int newSwitch;
        // The new value is the inverse of the stored switch: a stored 1 requests 0, and any other
        // stored value requests 1.
        if (roomInfo.getFullNoticeSwitch() == 1) {
            newSwitch = 0;
        } else {
            newSwitch = 1;
        }
        mRoomSettingModel.openOrCloseFullNotice(roomInfo.getRoomId(), newSwitch, new HttpCallbacks.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                if (!response.isSuccess()) {
                    onError(new Exception());
                }
            }

            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    ToastHelper.showLong("控制全服通知开关失败");
                }
            }
        });
    }


    /**
     * 房主-清空当前房间魅力值
     */
    public void handleClearCharm() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        // Only a failure is reported, as a toast shown while a view is attached; a success has no
        // local effect.
        mRoomSettingModel.resetRoomCharm(roomInfo.getRoomId(), new HttpCallbacks.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                if (!response.isSuccess()) {
                    onError(new Exception());
                }
            }

            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    ToastHelper.showLong("清空魅力值失败");
                }
            }
        });
    }
}
