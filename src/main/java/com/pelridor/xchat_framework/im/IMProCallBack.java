/*
 * Two outcomes of an IM send: onSuccessPro with the server's report, or onError with a code and
 * text.
 */
package com.pelridor.xchat_framework.im;

/**
 * Result of sending a message through the IM layer: the server's report, or an error code.
 */
public interface IMProCallBack {

    void onSuccessPro(IMReportBean reportBean);

    void onError(int errorCode, String errorMsg);
}
