/*
 * Builds signed requests for the dress-up mall and hands them, with the caller's callback, to
 * BaseMvpModel's getRequest or postRequest. Every call starts from userParams, which is the
 * default params plus the logged-in uid and ticket, and then adds its own fields. Item calls carry
 * a type and an item id, and list calls carry pageNum and pageSize. Buying and giving both post to
 * the purchase endpoint; giving only adds targetUid.
 */
package com.hm.hxz.model.shop;

import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.util.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The dress-up mall: headwear (type 0) and cars (type 1), to buy, renew, wear and take off.
 */
public class DressUpRepository extends BaseMvpModel {

    /**
     * uid and ticket are read from IAuthCore at call time, so requests made after a new login
     * carry the new user.
     */
    private static Map<String, String> userParams() {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        return params;
    }

    /** The mall's tabs, in the order of its pages. */
    public List<TabInfo> getTabs() {
        // Each call builds a new list, with tab ids 1 and 2 in page order.
        List<TabInfo> tabs = new ArrayList<>();
        tabs.add(new TabInfo(1, "头饰"));
        tabs.add(new TabInfo(2, "座驾"));
        return tabs;
    }

    /** A page of the user's own items when mine, else of the mall's. */
    public void loadDressUps(boolean mine, int type, int pageNum, int pageSize, HttpCallbacks.ResponseCallback<?> callback) {
        Map<String, String> params = userParams();
        params.put("type", String.valueOf(type));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        // mine picks only the endpoint; the params are the same either way.
        getRequest(mine ? UriProvider.DressUp.mine() : UriProvider.DressUp.list(), params, callback);
    }

    /** Wears item id of the type, or takes the type's item off when id is not a valid id (-1). */
    public void purchaseDressUp(int type, int id, HttpCallbacks.ResponseCallback<?> callback) {
        Map<String, String> params = userParams();
        params.put("type", String.valueOf(type));
        // An id of 0 or less sends no id field, and that is how taking off is asked; e.g. id -1
        // sends only uid, ticket and type.
        if (id > 0) {
            params.put("id", String.valueOf(id));
        }
        // This posts to the use endpoint, not to purchase.
        postRequest(UriProvider.DressUp.use(), params, callback);
    }

    /** Buys (purchaseType 1) or renews (2) item id of the type. */
    public void applyDressUp(int type, int purchaseType, int id, HttpCallbacks.ResponseCallback<?> callback) {
        Map<String, String> params = userParams();
        params.put("type", String.valueOf(type));
        params.put("purchaseType", String.valueOf(purchaseType));
        params.put("id", String.valueOf(id));
        postRequest(UriProvider.DressUp.purchase(), params, callback);
    }

    /** Buys item id of the type for the user targetUid. */
    public void giveDressUp(int type, int id, String targetUid, HttpCallbacks.ResponseCallback<?> callback) {
        Map<String, String> params = userParams();
        params.put("type", String.valueOf(type));
        // Fixed at 1, so a gift is always sent as a purchase, never as a renewal.
        params.put("purchaseType", "1");
        params.put("id", String.valueOf(id));
        params.put("targetUid", targetUid);
        postRequest(UriProvider.DressUp.purchase(), params, callback);
    }

    public void updateProfile(int uid, String nick, String erbanNo, HttpCallbacks.ResponseCallback<?> callback) {
        Map<String, String> params = userParams();
        // Replaces the logged-in uid that userParams put there with the given uid; the ticket
        // stays the logged-in user's.
        params.put("uid", String.valueOf(uid));
        params.put("nick", nick);
        params.put("erbanNo", erbanNo);
        postRequest(UriProvider.updateUserInfo(), params, callback);
    }
}
