/*
 * Client callback with one string-to-string method, whose name the constant repeats.
 */
package com.pelridor.xchat_core.count;

import com.pelridor.xchat_framework.coremanager.IClient;

public interface IChargeClient extends IClient {
    String chargeAction = "chargeAction";

    String chargeAction(String data);
}
