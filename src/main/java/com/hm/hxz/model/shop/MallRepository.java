/*
 * Builds the friend-room mall's two requests from the default params and the logged-in uid, and
 * passes them with the caller's callback to BaseMvpModel. Listing goods is a paged GET that sends
 * no ticket. Buying is a POST that adds the ticket, the goods id and a count.
 */
package com.hm.hxz.model.shop;

import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.util.RequestParams;

import java.util.Map;

/**
 * The friend-room mall: its goods and buying them.
 */
public class MallRepository extends BaseMvpModel {

    public void loadGoods(int pageNum, int pageSize, HttpCallbacks.ResponseCallback<?> callback) {
        Map<String, String> params = RequestParams.getDefaultParams();
        // Read at call time, so each request carries whoever is logged in then.
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        getRequest(UriProvider.Mall.goods(), params, callback);
    }

    public void purchaseGoods(int goodsId, int num, HttpCallbacks.ResponseCallback<?> callback) {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        params.put("goodsId", String.valueOf(goodsId));
        // num is sent as given, with no check here for zero or negative counts.
        params.put("num", String.valueOf(num));
        postRequest(UriProvider.Mall.purchase(), params, callback);
    }
}
