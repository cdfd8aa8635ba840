/*
 * Handles exchanging diamonds for gold. It loads the wallet, checks an entered diamond amount for
 * format, a multiple-of-ten rule and the wallet balance, and posts the exchange with or without an
 * SMS code. The walletInfo field is the shared state: loadWalletInfo and both exchange calls
 * overwrite it, and submitExchange reads it and does nothing until a wallet has loaded. Successful
 * loads and exchanges also push the new wallet to IPayCore. submitExchange only validates and
 * shows counts on the view; the network exchange is a separate call.
 */
package com.hm.hxz.ui.me.wallet.presenter;

import android.text.TextUtils;

import com.hm.yuanwei.R;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_core.pay.bean.ExchangeAwardInfo;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.util.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.hm.hxz.ui.me.wallet.contract.WalletView;

import java.util.Map;

public class ExchangePresenter extends BasePresenter<WalletView> {
    /**
     * Null until a wallet load or exchange succeeds. It holds the latest balance that
     * submitExchange compares against.
     */
    protected WalletInfo walletInfo;

    /**
     * forceRefresh selects Cache-Control "no-cache" over "max-stale". The value travels in the
     * same parameter map as uid and ticket.
     */
    public void loadWalletInfo(boolean forceRefresh) {
        Map<String, String> params = RequestParams.getDefaultParams();
        String cacheControl = forceRefresh ? "no-cache" : "max-stale";

        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        params.put("Cache-Control", cacheControl);

        HttpCallbacks.getInstance()
                .get(UriProvider.getWalletInfos(), params, new HttpCallbacks.ResponseCallback<ServiceResult<WalletInfo>>() {
                    @Override
                    public void onResponse(ServiceResult<WalletInfo> response) {
                        handleWalletInfo(response);
                    }

                    @Override
                    public void onError(Exception error) {
                        if (getMvpView() == null || error == null) {
                            return;
                        }
                        getMvpView().showToast(error.getMessage());
                    }

                    public void handleWalletInfo(ServiceResult<WalletInfo> response) {
                        // A success with null data counts as a failure. A null response is dropped
                        // without a toast.
                        if (response == null || !response.isSuccess() || response.getData() == null) {
                            if (getMvpView() == null || response == null) {
                                return;
                            }
                            getMvpView().showToast(response.getErrorMessage());
                            return;
                        }
                        // Stored before the view update so a following submitExchange checks
                        // against the fresh balance.
                        walletInfo = response.getData();
                        CoreManager.getCore(IPayCore.class).setCurrentWalletInfo(walletInfo);
                        if (getMvpView() != null) {
                            getMvpView().showWalletInfo(response.getData());
                        }
                    }
                });
    }

    /**
     * Reports through showWalletError as a string, either the parsed amount or "0". For example,
     * "120" gives "120", while "125", "12a" and "" give "0". An all-digit string too long for a
     * long fails parseLong, leaves parsedAmount at 0, and so also reports "0".
     */
    public void validateAmount(String amount) {
        if (StringUtil.isEmpty(amount) || !isAllDigits(amount)) {
            if (getMvpView() != null) {
                getMvpView().showWalletError("0");
                return;
            }
            return;
        }
        // Stays 0 when parsing throws, and 0 counts as a multiple of ten, so overflowing input
        // falls into the first branch with "0".
        long parsedAmount = 0;
        try {
            parsedAmount = Long.parseLong(amount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isMultipleOfTen(parsedAmount)) {
            if (getMvpView() != null) {
                getMvpView().showWalletError("" + parsedAmount);
            }
        } else if (getMvpView() != null) {
            getMvpView().showWalletError("0");
        }
    }

    /**
     * Passes an empty code, which later selects showGoldCount rather than the tip variant.
     */
    public void submitExchangeWithoutCode(String amount) {
        submitExchange(amount, "");
    }

    /**
     * Checks run in this order: empty, parse, multiple of ten, wallet loaded, balance. For
     * example, with diamondNum 100, "35" gets the not-ten-multiple message, "150" gets
     * diamond_less, and "50" calls showGoldCount(50).
     */
    public void submitExchange(String amount, String decryptCode) {
        if (StringUtil.isEmpty(amount)) {
            getMvpView().showDiamondCount(R.string.exchange_gold_error_empty_input);
            return;
        }
        // Non-digit or overflowing input is rejected with the not-ten-multiple message.
        long diamondAmount;
        try {
            diamondAmount = Long.parseLong(amount);
        } catch (NumberFormatException e) {
            getMvpView().showDiamondCount(R.string.exchange_gold_error_is_not_ten_multiple);
            return;
        }
        if (!isMultipleOfTen(diamondAmount)) {
            getMvpView().showDiamondCount(R.string.exchange_gold_error_is_not_ten_multiple);
            return;
        }
        // Reads the field into a local once. If no wallet has loaded yet, it returns without any
        // message.
        WalletInfo walletInfo = this.walletInfo;
        if (walletInfo == null) {
            return;
        }
        if (diamondAmount > walletInfo.getDiamondNum()) {
            getMvpView().showDiamondCount(R.string.exchange_gold_error_diamond_less);
            return;
        }
        // A non-empty code selects showGoldCountWithTip and passes the code along with the amount.
        if (TextUtils.isEmpty(decryptCode)) {
            getMvpView().showGoldCount(diamondAmount);
        } else {
            getMvpView().showGoldCountWithTip(diamondAmount, decryptCode);
        }
    }

    /**
     * Posts the amount string as given, with uid and ticket. The validation in submitExchange is
     * not repeated here.
     */
    public void exchangeGold(String diamondAmount) {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("diamondNum", diamondAmount);
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());

        HttpCallbacks.getInstance().post(
                UriProvider.changeGold(),
                params,
                new HttpCallbacks.ResponseCallback<ServiceResult<ExchangeAwardInfo>>() {
                    @Override
                    public void onResponse(ServiceResult<ExchangeAwardInfo> response) {
                        handleExchangeResult(response);
                    }

                    @Override
                    public void onError(Exception error) {
                        if (getMvpView() == null || error == null) {
                            return;
                        }
                        // -1 is passed in place of a server code when the request itself fails.
                        getMvpView().showDiamondCountWithTip(-1, error.getMessage());
                    }

                    public void handleExchangeResult(ServiceResult<ExchangeAwardInfo> response) {
                        if (response == null || !response.isSuccess() || response.getData() == null) {
                            if (getMvpView() == null || response == null) {
                                return;
                            }
                            // A server-side failure forwards the server's own code and error
                            // message, so the view can tell it apart from the -1 transport case.
                            getMvpView().showDiamondCountWithTip(response.getCode(), response.getErrorMessage());
                            return;
                        }
                        // The assignment to a WalletInfo field shows that ExchangeAwardInfo is a
                        // WalletInfo. The award result therefore replaces the cached wallet and
                        // carries the updated balance.
                        walletInfo = response.getData();
                        if (getMvpView() != null) {
                            getMvpView().updateWalletDetail(response.getData());
                            getMvpView().showWalletInfo(response.getData());
                            getMvpView().showExchangeAward(response.getData());
                        }
                        // IPayCore is updated even when the view has detached, so the shared
                        // wallet stays current.
                        CoreManager.getCore(IPayCore.class).setCurrentWalletInfo(response.getData());
                    }
                });
    }

    /**
     * Same request and result flow as exchangeGold, with smsCode added to the posted parameters.
     */
    public void exchangeGoldWithSms(String diamondAmount, String smsCode) {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("diamondNum", diamondAmount);
        params.put("smsCode", smsCode);
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());

        HttpCallbacks.getInstance().post(
                UriProvider.changeGold(),
                params,
                new HttpCallbacks.ResponseCallback<ServiceResult<ExchangeAwardInfo>>() {
                    @Override
                    public void onResponse(ServiceResult<ExchangeAwardInfo> response) {
                        handleExchangeWithSms(response);
                    }

                    @Override
                    public void onError(Exception error) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().showDiamondCountWithTip(-1, error.getMessage());
                    }

                    public void handleExchangeWithSms(ServiceResult<ExchangeAwardInfo> response) {
                        if (response == null || !response.isSuccess()) {
                            // A null response is dropped silently, and success with null data is not
                            // filtered as in exchangeGold.
                            if (getMvpView() == null || response == null) {
                                return;
                            }
                            getMvpView().showDiamondCountWithTip(response.getCode(), response.getErrorMessage());
                            return;
                        }
                        walletInfo = response.getData();
                        if (getMvpView() != null) {
                            getMvpView().updateWalletDetail(response.getData());
                            getMvpView().showWalletInfo(response.getData());
                            getMvpView().showExchangeAward(response.getData());
                        }
                        CoreManager.getCore(IPayCore.class).setCurrentWalletInfo(response.getData());
                    }
                });
    }

    /**
     * 30 and 0 give true and 25 gives false. Java's remainder keeps the sign, so -10 also gives
     * true.
     */
    private boolean isMultipleOfTen(long value) {
        return value % 10 == 0;
    }

    /**
     * Scans from the last character back to the first and returns false at the first non-digit. An
     * empty string never enters the check and returns true, which is why validateAmount tests for
     * empty first. For example, with "1a0" the '0' passes, then 'a' fails and the method returns
     * false.
     */
    private boolean isAllDigits(String value) {
        int i = value.length();
        do {
            i--;
            if (i < 0) {
                return true;
            }
        } while (Character.isDigit(value.charAt(i)));
        return false;
    }
}
