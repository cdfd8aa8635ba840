/*
 * View callbacks for dress-up loading, profile, purchase and apply results; every method has an
 * empty default, so implementers override only what they handle.
 */
package com.hm.hxz.shop;

import com.pelridor.erban.libcommon.base.MvpView;
import com.pelridor.xchat_core.user.bean.DressUpBean;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

public interface DressUpView extends MvpView {
    default void onSuccess() {

    }

    default void onPurchaseSuccess(int id) {

    }

    default void onDressUpsLoaded(ServiceResult<List<DressUpBean>> result) {

    }

    default void showError(String error) {

    }

    default void showErrorDialog(String msg, boolean isShowDiamondRecharge) {

    }

    /**
     * Called by DressUpPresenter.purchaseDressUp on a code-200 reply, with the item's id.
     */
    default void onErrorCode(int id) {

    }

    default void showToast(String msg) {

    }

    default void onLoadFailed(Exception e) {

    }

}
