/*
 * Drives the recharge screen by loading fixed charge packages and the custom-charge settings, and
 * by starting orders through several ChargeModel payment endpoints, each routed to ChargeView.
 * loadChargeList chains into loadCustomCharge on success, failure and error, so the custom option
 * is requested after each list attempt. The order requests share one pattern: success passes the
 * data to showApplyChargeInfo, showWebpayInfo or showXcxInfo, and anything else goes to
 * showChargeError with "数据异常" used when the response is null. Each view call is preceded by a
 * detached-view check.
 */
package com.hm.hxz.ui.me.wallet.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.hm.hxz.ui.me.wallet.contract.ChargeView;
import com.hm.hxz.ui.me.wallet.model.ChargeModel;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.pay.bean.ApplyChargeResponseInfo;
import com.pelridor.xchat_core.pay.bean.ApplyChargeResponseWebpayInfo;
import com.pelridor.xchat_core.pay.bean.ChargeBean;
import com.pelridor.xchat_core.pay.bean.ChargeCustomBean;
import com.pelridor.xchat_core.pay.bean.XcxBean;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ChunkedLog;

import java.util.List;

public class ChargePresenter extends BasePresenter<ChargeView> {
    private ChargeModel chargeModel;

    public ChargePresenter() {
        chargeModel = new ChargeModel();
    }

    /**
     * Fetches the package list. Whatever the outcome, it then triggers loadCustomCharge, so
     * callers need not request the custom option separately.
     */
    public void loadChargeList() {
        chargeModel.fetchChargeList(new HttpCallbacks.ResponseCallback<ServiceResult<List<ChargeBean>>>() {
            @Override
            public void onResponse(ServiceResult<List<ChargeBean>> response) {
                handleChargeList(response);
            }

            @Override
            public void onError(Exception error) {
                // A network failure on the list still fetches the custom option, so the screen can
                // offer a custom amount even with no packages.
                loadCustomCharge();
            }

            public void handleChargeList(ServiceResult<List<ChargeBean>> response) {
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().showChargeList(response.getData());
                    }
                    // On success the list is shown first and the custom option is requested
                    // afterwards. On failure the custom request goes out before the message is
                    // shown.
                    loadCustomCharge();
                } else {
                    loadCustomCharge();
                    if (getMvpView() != null) {
                        getMvpView().showMessage(response == null ? "数据异常" : response.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Can also be called on its own. On success it passes the ChargeCustomBean to
     * showCustomCharge, and on failure it only shows a message, without further chaining.
     */
    public void loadCustomCharge() {
        chargeModel.fetchCustomChargeList(new HttpCallbacks.ResponseCallback<ServiceResult<ChargeCustomBean>>() {
            @Override
            public void onResponse(ServiceResult<ChargeCustomBean> response) {
                handleCustomCharge(response);
            }

            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().showMessage(error.getMessage());
                }
            }

            public void handleCustomCharge(ServiceResult<ChargeCustomBean> response) {
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().showCustomCharge(response.getData());
                    }
                } else {
                    // Like the other branches this one checks for a detached view first.
                    if (getMvpView() != null) {
                        // When the response object itself is null, the fixed fallback text is
                        // shown in place of a server message.
                        getMvpView().showMessage(response == null ? "数据异常" : response.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Starts an order through payNowWithAlipay with the package id and a type string. Success
     * hands ApplyChargeResponseInfo to showApplyChargeInfo.
     */
    public void applyCharge(String chargeId, String type) {
        chargeModel.payNowWithAlipay(chargeId, type, new HttpCallbacks.ResponseCallback<ServiceResult<ApplyChargeResponseInfo>>() {
            @Override
            public void onResponse(ServiceResult<ApplyChargeResponseInfo> response) {
                handleApplyCharge(response);
            }

            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().showChargeError(error.getMessage());
                }
            }

            public void handleApplyCharge(ServiceResult<ApplyChargeResponseInfo> response) {
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().showApplyChargeInfo(response.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        // Server failures and a null response both end here, reusing
                        // showChargeError with the same fallback text as the list calls.
                        getMvpView().showChargeError(response == null ? "数据异常" : response.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Same result handling as applyCharge, but the order goes through applyZpay with the extra
     * other argument passed along unchanged.
     */
    public void applyChargeWithExtra(String chargeId, String other, String type) {
        chargeModel.applyZpay(chargeId, other, type, new HttpCallbacks.ResponseCallback<ServiceResult<ApplyChargeResponseInfo>>() {
            @Override
            public void onResponse(ServiceResult<ApplyChargeResponseInfo> response) {
                handleApplyChargeWithExtra(response);
            }

            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().showChargeError(error.getMessage());
                }
            }

            public void handleApplyChargeWithExtra(ServiceResult<ApplyChargeResponseInfo> response) {
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().showApplyChargeInfo(response.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showChargeError(response == null ? "数据异常" : response.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Uses a channel id and the other argument but no type, via applyAliPay. The result reaches
     * the same showApplyChargeInfo and showChargeError pair as the other order calls.
     */
    public void applyChannelCharge(String channelId, String other) {
        chargeModel.applyAliPay(channelId, other, new HttpCallbacks.ResponseCallback<ServiceResult<ApplyChargeResponseInfo>>() {
            @Override
            public void onResponse(ServiceResult<ApplyChargeResponseInfo> response) {
                handleChannelCharge(response);
            }

            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().showChargeError(error.getMessage());
                }
            }

            public void handleChannelCharge(ServiceResult<ApplyChargeResponseInfo> response) {
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().showApplyChargeInfo(response.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showChargeError(response == null ? "数据异常" : response.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Sends a fixed "mxz" value as the fourth argument to applyJoinPay. The response type here is
     * ApplyChargeResponseWebpayInfo, delivered to showWebpayInfo instead of showApplyChargeInfo.
     */
    public void applyWebpayCharge(String chargeId, String other, String type) {
        chargeModel.applyJoinPay(chargeId, other, type, "mxz", new HttpCallbacks.ResponseCallback<ServiceResult<ApplyChargeResponseWebpayInfo>>() {
            @Override
            public void onResponse(ServiceResult<ApplyChargeResponseWebpayInfo> response) {
                handleWebpayCharge(response);
            }

            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().showChargeError(error.getMessage());
                }
            }

            public void handleWebpayCharge(ServiceResult<ApplyChargeResponseWebpayInfo> response) {
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().showWebpayInfo(response.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showChargeError(response == null ? "数据异常" : response.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Fetches an XcxBean through fetchGhId, which takes the Activity. One Gson instance is made
     * per call and captured by the callback to serialize the whole response for the chunked log.
     */
    public void loadXcxPay(Activity mContext) {
        final Gson gson = new Gson();
        chargeModel.fetchGhId(mContext, new HttpCallbacks.ResponseCallback<ServiceResult<XcxBean>>() {
            @Override
            public void onResponse(ServiceResult<XcxBean> response) {
                handleXcxPay(response);
            }

            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().showChargeError(error.getMessage());
                }
            }

            public void handleXcxPay(ServiceResult<XcxBean> response) {
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        // Both the logging and showXcxInfo are guarded by the view check.
                        ChunkedLog.errorChunked("yang1", gson.toJson(response));
                        getMvpView().showXcxInfo(response.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showChargeError(response == null ? "数据异常" : response.getMessage());
                    }
                }
            }
        });
    }
}
