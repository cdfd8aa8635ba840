/*
 * Runs dress-up listing, profile update, purchase and apply requests through one DressUpRepository
 * built in the constructor, and forwards each outcome to the attached DressUpView. Every request
 * passes an anonymous ResponseCallback whose onResponse casts the raw reply and hands it to a
 * local onResult helper, which picks the view callback. Listing and profile replies arrive as
 * ServiceResult, while purchase and apply replies arrive as SafeJsonObject and are branched on the
 * integer "code" field. Every view call is guarded by a getMvpView() null check, so a reply that
 * arrives while no view is attached is dropped.
 */
package com.hm.hxz.shop;

import com.hm.hxz.model.shop.DressUpRepository;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.DressUpBean;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.SafeJsonObject;

import java.util.List;

public class DressUpPresenter extends BasePresenter<DressUpView> {

    private DressUpRepository repository;

    public DressUpPresenter() {
        this.repository = new DressUpRepository();
    }

    /**
     * Passes the reply to onDressUpsLoaded without checking isSuccess or null, so the view must
     * inspect the ServiceResult itself; transport failures go to onLoadFailed instead.
     */
    public void loadDressUps(boolean isVipType, int type, int page, int pageSize) {
        if (repository != null) {
            repository.loadDressUps(isVipType, type, page, pageSize, new HttpCallbacks.ResponseCallback<ServiceResult>() {
                @Override
                public void onResponse(ServiceResult response) {
                    onResult((ServiceResult) response);
                }

                @Override
                public void onError(Exception e) {
                    if (getMvpView() != null) {
                        getMvpView().onLoadFailed(e);
                    }
                }

                // Local helper of the anonymous callback, reachable only through onResponse; the
                // unchecked cast there assumes the data is a list of DressUpBean.
                public void onResult(ServiceResult<List<DressUpBean>> result) {
                    if (getMvpView() != null) {
                        getMvpView().onDressUpsLoaded(result);
                    }
                }
            });
        }
    }

    /**
     * Success calls onSuccess; both a failed reply and a transport error end in showToast, the
     * latter with the exception message.
     */
    public void updateProfile(int uid, String niceName, String erbanno) {
        if (repository != null) {
            repository.updateProfile(uid, niceName, erbanno, new HttpCallbacks.ResponseCallback<ServiceResult>() {
                @Override
                public void onResponse(ServiceResult response) {
                    onResult((ServiceResult) response);
                }

                @Override
                public void onError(Exception e) {
                    if (getMvpView() != null) {
                        getMvpView().showToast(e.getMessage());
                    }
                }

                // A null result is reported through the else branch, without a message.
                public void onResult(ServiceResult result) {
                    if (result != null && result.isSuccess()) {
                        if (getMvpView() != null) {
                            getMvpView().onSuccess();
                        }
                    } else {
                        if (getMvpView() != null) {
                            getMvpView().showToast(result != null ? result.getMessage() : null);
                        }
                    }
                }
            });
        }
    }

    /**
     * A code-200 reply first asks IUserCore to reload the current user's info, then passes the
     * same id to onErrorCode; any other code shows the reply's "message" through showError. A null
     * reply notifies nothing.
     */
    public void purchaseDressUp(int wingId, int id) {
        if (repository != null) {
            repository.purchaseDressUp(wingId, id, new HttpCallbacks.ResponseCallback<SafeJsonObject>() {
                @Override
                public void onResponse(SafeJsonObject response) {
                    onResult((SafeJsonObject) response);
                }

                @Override
                public void onError(Exception e) {
                    if (getMvpView() != null) {
                        getMvpView().showError(e.getMessage());
                    }
                }

                public void onResult(SafeJsonObject result) {
                    if (result != null) {
                        if (result.intOrMinusOne("code") == 200) {
                            CoreManager.getCore(IUserCore.class).requestUserInfo(CoreManager.getCore(IAuthCore.class).getCurrentUid());
                            if (getMvpView() != null) {
                                getMvpView().onErrorCode(id);
                            }
                        } else {
                            if (getMvpView() != null) {
                                getMvpView().showError(result.stringOrEmpty("message"));
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Sorts replies into three outcomes: code 200 calls onPurchaseSuccess with the id, code 2103
     * shows the message in an error dialog with its flag true, and any other code shows it with
     * the flag false. Transport errors also use the dialog with the flag false, and a null reply
     * notifies nothing.
     */
    public void applyDressUp(int wingId, int id, int num) {
        if (repository != null) {
            repository.applyDressUp(wingId, id, num, new HttpCallbacks.ResponseCallback<SafeJsonObject>() {
                @Override
                public void onResponse(SafeJsonObject response) {
                    onResult((SafeJsonObject) response);
                }

                @Override
                public void onError(Exception e) {
                    if (getMvpView() != null) {
                        getMvpView().showErrorDialog(e.getMessage(), false);
                    }
                }

                public void onResult(SafeJsonObject result) {
                    if (result != null) {
                        if (result.intOrMinusOne("code") == 200) {
                            if (getMvpView() != null) {
                                getMvpView().onPurchaseSuccess(id);
                            }
                        } else if (result.intOrMinusOne("code") == 2103) {
                            if (getMvpView() != null) {
                                getMvpView().showErrorDialog(result.stringOrEmpty("message"), true);
                            }
                        } else {
                            if (getMvpView() != null) {
                                getMvpView().showErrorDialog(result.stringOrEmpty("message"), false);
                            }
                        }
                    }
                }
            });
        }
    }
}
