/*
 * Fetches paged bill lists over HTTP GET and turns each answer into an event for IBillsCoreClient
 * listeners. Every public method builds its query with params, which adds the signed-in user's uid
 * and ticket from IAuthCore plus paging. It then hands a URL from UriProvider.Bills to one of
 * three shared request helpers or to an inline callback. Every reply goes through answer, which
 * picks the success or the error event. Network exceptions skip answer and go straight to the
 * error event. Methods return at once, and results arrive later through the callbacks.
 */
package com.pelridor.xchat_core.bills;

import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bills.bean.ExpendListInfo;
import com.pelridor.xchat_core.bills.bean.IncomeListInfo;
import com.pelridor.xchat_core.bills.bean.RedBagListInfo;
import com.pelridor.xchat_core.bills.bean.RedPacketListInfo;
import com.pelridor.xchat_framework.coremanager.BaseCoreImpl;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.RequestParams;

import java.util.Map;

public class BillsCoreImpl extends BaseCoreImpl implements IBillsCore {

    @Override
    public void getChargeBills(int pageNo, int pageSize, long time) {
        // Charge bills and gift expenses both parse as ExpendListInfo, so they share requestExpend
        // and differ only in URL and in the event names passed in.
        requestExpend(UriProvider.Bills.getChargeBills(), params(pageNo, pageSize, "time", time), "onGetChargeBills", "onGetChargeBillsError");
    }

    @Override
    public void getGiftExpendBills(int pageNo, int pageSize, long time) {
        requestExpend(UriProvider.Bills.getGiftExpendBills(), params(pageNo, pageSize, "time", time), "onGetExpendBills", "onGetExpendBillsError");
    }

    @Override
    public void getGiftIncomeBills(int pageNo, int pageSize, long time) {
        // Gift, room and union income all go through requestIncome and fire the same
        // onGetIncomeBills event, so a listener can tell them apart only by which request it made.
        requestIncome(UriProvider.Bills.getGiftIncomeBills(), params(pageNo, pageSize, "time", time));
    }

    @Override
    public void getRoomIncomeBills(int pageNo, int pageSize, long time) {
        requestIncome(UriProvider.Bills.getRoomIncomeBills(), params(pageNo, pageSize, "time", time));
    }

    @Override
    public void getUnionIncomeBills(int pageNo, int pageSize, long time) {
        requestIncome(UriProvider.Bills.getUnionIncomeBills(), params(pageNo, pageSize, "time", time));
    }

    @Override
    public void getRedBagBills(int pageNo, int pageSize, long time) {
        // Red-bag bills have their own result type, RedBagListInfo, so this request is written
        // inline rather than through a helper.
        HttpCallbacks.getInstance().doGetRequest(UriProvider.Bills.getRedBagBills(), params(pageNo, pageSize, "time", time), new HttpCallbacks.ResponseCallback<ServiceResult<RedBagListInfo>>() {
            @Override
            public void onResponse(ServiceResult<RedBagListInfo> response) {
                answer(response, "onGetRedBagBills", "onGetRedBagBillsError");
            }

            @Override
            public void onError(Exception e) {
                // String.valueOf turns a null exception message into the text "null", so the error
                // event always receives a non-null string.
                notifyClients(IBillsCoreClient.class, "onGetRedBagBillsError", String.valueOf(e.getMessage()));
            }
        });
    }

    @Override
    public void getSendRedPacketBills(int pageNo, int pageSize, long uid) {
        // The third argument goes out as queryUid, while params still puts the signed-in user
        // under uid; for example params(2, 10, "queryUid", 42) sends pageNo=2, pageSize=10 and
        // queryUid=42.
        requestRedPacket(UriProvider.Bills.getSendRedPacketBills(), params(pageNo, pageSize, "queryUid", uid));
    }

    @Override
    public void getReceiveRedPacketBills(int pageNo, int pageSize, long uid) {
        requestRedPacket(UriProvider.Bills.getReceiveRedPacketBills(), params(pageNo, pageSize, "queryUid", uid));
    }

    @Override
    public void getWithdrawBills(int pageNo, int pageSize, long time) {
        // Withdrawals reuse IncomeListInfo but report through their own events, not through
        // onGetIncomeBills.
        HttpCallbacks.getInstance().doGetRequest(UriProvider.Bills.getWithdrawBills(), params(pageNo, pageSize, "time", time), new HttpCallbacks.ResponseCallback<ServiceResult<IncomeListInfo>>() {
            @Override
            public void onResponse(ServiceResult<IncomeListInfo> response) {
                answer(response, "onGetWithdrawBills", "onGetWithdrawBillsError");
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IBillsCoreClient.class, "onGetWithdrawBillsError", String.valueOf(e.getMessage()));
            }
        });
    }

    /**
     * Event names are plain strings passed to notifyClients and must match listener methods of
     * IBillsCoreClient, such as onGetChargeBills(ExpendListInfo); the compiler does not check
     * them.
     */
    private void requestExpend(String url, Map<String, String> params, final String success, final String error) {
        HttpCallbacks.getInstance().doGetRequest(url, params, new HttpCallbacks.ResponseCallback<ServiceResult<ExpendListInfo>>() {
            @Override
            public void onResponse(ServiceResult<ExpendListInfo> response) {
                answer(response, success, error);
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IBillsCoreClient.class, error, String.valueOf(e.getMessage()));
            }
        });
    }

    private void requestIncome(String url, Map<String, String> params) {
        HttpCallbacks.getInstance().doGetRequest(url, params, new HttpCallbacks.ResponseCallback<ServiceResult<IncomeListInfo>>() {
            @Override
            public void onResponse(ServiceResult<IncomeListInfo> response) {
                answer(response, "onGetIncomeBills", "onGetIncomeBillsError");
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IBillsCoreClient.class, "onGetIncomeBillsError", String.valueOf(e.getMessage()));
            }
        });
    }

    private void requestRedPacket(String url, Map<String, String> params) {
        HttpCallbacks.getInstance().doGetRequest(url, params, new HttpCallbacks.ResponseCallback<ServiceResult<RedPacketListInfo>>() {
            @Override
            public void onResponse(ServiceResult<RedPacketListInfo> response) {
                answer(response, "onGetRedPacketBillsSuccess", "onGetChargeBillsError");
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IBillsCoreClient.class, "onGetChargeBillsError", String.valueOf(e.getMessage()));
            }
        });
    }

    /**
     * A null response fires the error event with a fixed message. A response whose isSuccess is
     * false fires it with the server's own message. Only a successful response passes its data to
     * the success event.
     */
    private void answer(ServiceResult<?> response, String success, String error) {
        if (response != null && response.isSuccess()) {
            notifyClients(IBillsCoreClient.class, success, response.getData());
        } else {
            notifyClients(IBillsCoreClient.class, error, response == null ? "数据异常" : response.getMessage());
        }
    }

    /**
     * Builds the query for every bill request; key and value carry the list-specific filter, time
     * or queryUid, written as decimal text.
     */
    private static Map<String, String> params(int pageNo, int pageSize, String key, long value) {
        // Defaults come first, so each key put below replaces any default of the same name.
        Map<String, String> params = RequestParams.getDefaultParams();
        // The auth core is read at call time, so a page requested after the signed-in user changes
        // uses the new uid and ticket.
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        params.put("uid", String.valueOf(auth.getCurrentUid()));
        params.put("ticket", auth.getTicket());
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        params.put(key, String.valueOf(value));
        return params;
    }
}
