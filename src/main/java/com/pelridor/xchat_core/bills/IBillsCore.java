/*
 * Declares the requests for paged bill lists. Each takes a page number and size plus one filter
 * and returns nothing, because answers come back as IBillsCoreClient events.
 */
package com.pelridor.xchat_core.bills;

import com.pelridor.xchat_framework.coremanager.Core;

/**
 * Pages of the signed-in user's bills, newest first; time is the day the list is looked at from.
 * Results go to {@link IBillsCoreClient}.
 */
public interface IBillsCore extends Core {
    void getChargeBills(int pageNo, int pageSize, long time);

    void getGiftExpendBills(int pageNo, int pageSize, long time);

    void getGiftIncomeBills(int pageNo, int pageSize, long time);

    void getRoomIncomeBills(int pageNo, int pageSize, long time);

    void getUnionIncomeBills(int pageNo, int pageSize, long time);

    void getRedBagBills(int pageNo, int pageSize, long time);

    /**
     * Here the last argument is the user whose red packets are listed, sent as queryUid rather
     * than a time.
     */
    void getSendRedPacketBills(int pageNo, int pageSize, long uid);

    void getReceiveRedPacketBills(int pageNo, int pageSize, long uid);

    void getWithdrawBills(int pageNo, int pageSize, long time);
}
