/*
 * Listener events for bill pages, dispatched by name from BillsCoreImpl, with a success method
 * carrying the parsed page and an error method carrying a message string.
 */
package com.pelridor.xchat_core.bills;

import com.pelridor.xchat_core.bills.bean.ExpendListInfo;
import com.pelridor.xchat_core.bills.bean.IncomeListInfo;
import com.pelridor.xchat_core.bills.bean.RedBagListInfo;
import com.pelridor.xchat_core.bills.bean.RedPacketListInfo;
import com.pelridor.xchat_framework.coremanager.IClient;

/**
 * Events of {@link IBillsCore}; a failed red-packet page is reported as onGetChargeBillsError.
 */
public interface IBillsCoreClient extends IClient {
    void onGetChargeBills(ExpendListInfo info);

    void onGetChargeBillsError(String error);

    void onGetExpendBills(ExpendListInfo info);

    void onGetExpendBillsError(String error);

    /**
     * Fired for gift, room and union income alike, since all three share one request helper.
     */
    void onGetIncomeBills(IncomeListInfo info);

    void onGetIncomeBillsError(String error);

    void onGetRedBagBills(RedBagListInfo info);

    void onGetRedBagBillsError(String error);

    /**
     * The only success event named with a Success suffix, and the only list kind with no error
     * method of its own.
     */
    void onGetRedPacketBillsSuccess(RedPacketListInfo info);

    void onGetWithdrawBills(IncomeListInfo info);

    void onGetWithdrawBillsError(String error);
}
