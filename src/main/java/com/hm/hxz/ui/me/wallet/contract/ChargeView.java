/*
 * Callbacks a charge presenter uses to drive the recharge screen: the list of amounts, an optional
 * custom-amount entry, three kinds of payment order reply (app order, web-pay page, mini program),
 * plus messages and errors.
 */
package com.hm.hxz.ui.me.wallet.contract;

import com.pelridor.xchat_core.pay.bean.ApplyChargeResponseInfo;
import com.pelridor.xchat_core.pay.bean.ApplyChargeResponseWebpayInfo;
import com.pelridor.xchat_core.pay.bean.ChargeBean;
import com.pelridor.xchat_core.pay.bean.ChargeCustomBean;
import com.pelridor.xchat_core.pay.bean.XcxBean;
import com.pelridor.erban.libcommon.base.MvpView;

import java.util.List;

public interface ChargeView extends MvpView {
    void showChargeList(List<ChargeBean> chargeBeans);

    void showMessage(String message);

    void showCustomCharge(ChargeCustomBean chargeCustomBean);

    void showWebpayInfo(ApplyChargeResponseWebpayInfo info);

    void showApplyChargeInfo(ApplyChargeResponseInfo info);

    void showChargeError(String error);

    void showXcxInfo(XcxBean xcxBean);
}
