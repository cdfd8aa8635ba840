/*
 * Backs the sign-in screen: loads the task list and the check-in info, submits a check-in and
 * claims task rewards through one SignInRepository, then reports to a SignInView. Replies are
 * sorted into success, failed reply and null reply, with a fixed fallback text for null. Task and
 * check-in-info failures go to showMessage, while check-in and reward failures go to showError.
 * Successful check-ins and reward claims ask IPayCore to reload coin info before the view is
 * updated.
 */
package com.hm.hxz.signin;

import com.hm.hxz.model.signin.SignInRepository;
import com.hm.hxz.ui.sign.view.SignInView;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.mengcoin.CheckedInBean;
import com.pelridor.xchat_core.mengcoin.MengCoinTaskBean;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class SignInPresenter extends BasePresenter<SignInView> {

    private SignInRepository repository;

    public SignInPresenter() {
        this.repository = new SignInRepository();
    }

    public void loadTasks() {
        repository.loadTasks(new HttpCallbacks.ResponseCallback<ServiceResult>() {
            @Override
            public void onResponse(ServiceResult response) {
                onResult((ServiceResult) response);
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showMessage(e.getMessage());
                }
            }

            public void onResult(ServiceResult<MengCoinTaskBean> result) {
                if (result != null) {
                    if (result.isSuccess()) {
                        if (getMvpView() != null) {
                            // Only the data payload is handed on; a successful reply with null
                            // data still reaches onTaskLoaded as null.
                            getMvpView().onTaskLoaded(result.getData());
                        }
                    } else {
                        if (getMvpView() != null) {
                            getMvpView().showMessage(result.getMessage());
                        }
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showMessage("数据异常");
                    }
                }
            }
        });
    }

    public void loadCheckInInfo() {
        repository.loadCheckInInfo(new HttpCallbacks.ResponseCallback<ServiceResult>() {
            @Override
            public void onResponse(ServiceResult response) {
                onResult((ServiceResult) response);
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showMessage(e.getMessage());
                }
            }

            public void onResult(ServiceResult<CheckedInBean> result) {
                if (result != null) {
                    if (result.isSuccess()) {
                        // Unlike loadTasks, a successful reply whose data is null is dropped
                        // without notifying the view.
                        if (getMvpView() != null && result.getData() != null) {
                            getMvpView().onCheckInSuccess(result.getData());
                        }
                    } else {
                        if (getMvpView() != null) {
                            getMvpView().showMessage(result.getMessage());
                        }
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showMessage("数据异常");
                    }
                }
            }
        });
    }

    /**
     * The progress argument is captured by the callback and echoed to onProgressUpdate only after
     * the server accepts the check-in, so the view never advances on a failed request.
     */
    public void checkIn(int progress) {
        repository.checkIn(progress, new HttpCallbacks.ResponseCallback<ServiceResult>() {
            @Override
            public void onResponse(ServiceResult response) {
                onResult((ServiceResult) response);
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showError(e.getMessage());
                }
            }

            public void onResult(ServiceResult<String> result) {
                if (result != null) {
                    if (result.isSuccess()) {
                        // Coin info is reloaded before the view is told, and this runs even when
                        // no view is attached.
                        CoreManager.getCore(IPayCore.class).loadDianDianCoinInfos();
                        if (getMvpView() != null) {
                            getMvpView().onProgressUpdate(progress);
                        }
                    } else {
                        if (getMvpView() != null) {
                            getMvpView().showError(result.getMessage());
                        }
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showError("数据异常");
                    }
                }
            }
        });
    }

    /**
     * Claims a finished task's reward, then reloads the coin balance and the tasks so the task
     * shows as done.
     */
    public void receiveMissionReward(int missionId) {
        // Typed callback, so onResponse gets the ServiceResult directly without a cast helper.
        repository.receiveReward(missionId, new HttpCallbacks.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> result) {
                if (result != null && result.isSuccess()) {
                    CoreManager.getCore(IPayCore.class).loadDianDianCoinInfos();
                    // The view hears of a successful claim only indirectly, through onTaskLoaded
                    // when this reload answers; a failed reload goes to showMessage, not
                    // showError.
                    loadTasks();
                } else if (getMvpView() != null) {
                    // Null and failed replies share this branch; the null check comes first so
                    // getMessage is never called on null.
                    getMvpView().showError(result == null ? "数据异常" : result.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showError(e.getMessage());
                }
            }
        });
    }
}
