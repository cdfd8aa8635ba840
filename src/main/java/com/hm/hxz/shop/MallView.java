/*
 * Mall screen callbacks; unlike DressUpView they have no defaults, so every implementer must
 * supply all four methods.
 */
package com.hm.hxz.shop;

import com.pelridor.erban.libcommon.base.MvpView;
import com.pelridor.xchat_core.user.bean.MallFriendGoodsBean;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

public interface MallView extends MvpView {

    void onPurchaseSuccess();

    void onGoodsLoaded(ServiceResult<List<MallFriendGoodsBean>> result);

    void showError(String msg);

    void onLoadFailed(Exception e);
}
