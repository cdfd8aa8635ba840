/*
 * Loads mall goods and buys an item through a MallRepository created in the constructor, reporting
 * to a MallView. Each call passes an anonymous callback whose onResponse casts the raw
 * ServiceResult and hands it to a local onResult helper that branches on isSuccess. View calls are
 * skipped whenever getMvpView() returns null.
 */
package com.hm.hxz.shop;

import com.hm.hxz.model.shop.MallRepository;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.user.bean.MallFriendGoodsBean;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

public class MallPresenter extends BasePresenter<MallView> {

    private MallRepository repository;

    public MallPresenter() {
        this.repository = new MallRepository();
    }

    /**
     * Both transport errors and unsuccessful replies reach onLoadFailed; a failed reply is wrapped
     * in a new Exception carrying the server message, so the view handles one failure path.
     */
    public void loadGoods(int type, int pageSize) {
        repository.loadGoods(type, pageSize, new HttpCallbacks.ResponseCallback<ServiceResult>() {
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

            public void onResult(ServiceResult<List<MallFriendGoodsBean>> result) {
                if (result.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().onGoodsLoaded(result);
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().onLoadFailed(new Exception(result.getMessage()));
                    }
                }
            }
        });
    }

    /**
     * Mirrors loadGoods for a purchase: success calls onPurchaseSuccess with no data, and a failed
     * reply or a transport error shows its message through showError.
     */
    public void purchaseGoods(int doorId, int fans) {
        repository.purchaseGoods(doorId, fans, new HttpCallbacks.ResponseCallback<ServiceResult>() {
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
                if (result.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().onPurchaseSuccess();
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showError(result.getMessage());
                    }
                }
            }
        });
    }
}
