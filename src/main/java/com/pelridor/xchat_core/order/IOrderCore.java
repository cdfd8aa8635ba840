/*
 * Order operations keyed by a long user id or an int order id.
 */
package com.pelridor.xchat_core.order;

import com.pelridor.xchat_framework.coremanager.Core;

public interface IOrderCore extends Core {

    void getOrderList(long uid);

    void getOrderById(int orderId);

    void finishOrder(int orderId,long newUserId);
}
