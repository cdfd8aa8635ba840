/*
 * Callback contract for generic request outcomes; each constant holds the name of one of the three
 * callbacks, spelled exactly as the method is, including its Recieve and Vertify spellings.
 */
package com.pelridor.xchat_core.common;

import com.pelridor.xchat_framework.coremanager.IClient;

/**
 * 通用请求接口返回
 */

public interface ICommonClient extends IClient {
    String METHOD_ON_RECIEVE_NEED_VERTIFY = "onRecieveNeedVertify";
    String METHOD_ON_RECIEVE_NEED_REFRESH_WEBVIEW = "onRecieveNeedRefreshWebView";
    String METHOD_ON_RECIEVE_NEED_RECHARGE = "onRecieveNeedRecharge";
    void onRecieveNeedVertify();
    void onRecieveNeedRefreshWebView();
    void onRecieveNeedRecharge();
}
