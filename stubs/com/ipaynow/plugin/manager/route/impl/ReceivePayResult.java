/* Stand-in for the ipaynow payment SDK (com.ipaynow.plugin), a billing service that is not rebuilt. */
package com.ipaynow.plugin.manager.route.impl;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;

public interface ReceivePayResult {
    void onIpaynowTransResult(ResponseParams responseParams);
}
