/*
 * Loads the live headline with a GET that carries the default params and the logged-in uid but no
 * ticket, and passes it to SquareView. Every outcome ends in one onHeadlinesLoaded call, so the
 * view has a single path. Any failure, null answer or thrown error becomes null. With no view
 * attached, the answer is dropped.
 */
package com.hm.hxz.presenter.square;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.home.HeadlinesInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.RequestParams;

import java.util.Map;

/**
 * Loads the square's live headline; later changes come over the headlines IM message.
 */
public class SquarePresenter extends BasePresenter<SquareView> {

    public void loadHeadlines() {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        HttpCallbacks.getInstance().doGet(UriProvider.Headlines.getHeadlines(), params,
                new HttpCallbacks.ResponseCallback<ServiceResult<HeadlinesInfo>>() {
                    @Override
                    public void onResponse(ServiceResult<HeadlinesInfo> response) {
                        // No live headline (or none to be had) shows the empty headline bar.
                        if (getMvpView() != null) {
                            // The data is passed only on success, and a successful answer with no
                            // data also arrives as null.
                            getMvpView().onHeadlinesLoaded(response != null && response.isSuccess() ? response.getData() : null);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (getMvpView() != null) {
                            // The error itself is not shown; the view gets the same null as an
                            // empty answer.
                            getMvpView().onHeadlinesLoaded(null);
                        }
                    }
                });
    }
}
