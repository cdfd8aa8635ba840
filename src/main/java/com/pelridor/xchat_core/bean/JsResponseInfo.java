/*
 * A holder handed back to the page's JavaScript: the controller the request went to, whether it
 * failed, and a body or an error message. The values are set one by one, and nothing ties
 * requestError to which of bodyString or errorMsg is filled.
 */
package com.pelridor.xchat_core.bean;

/**
 * The answer to a request the web page made through the app, handed back to its JavaScript.
 */
public class JsResponseInfo {

    private String urlController;
    /**
     * False by default, so a fresh instance reads as a success until it is set.
     */
    private boolean requestError;
    private String bodyString;
    private String errorMsg;

    public String getUrlController() {
        return urlController;
    }

    public void setUrlController(String urlController) {
        this.urlController = urlController;
    }

    public boolean isRequestError() {
        return requestError;
    }

    public void setRequestError(boolean requestError) {
        this.requestError = requestError;
    }

    public String getBodyString() {
        return bodyString;
    }

    public void setBodyString(String bodyString) {
        this.bodyString = bodyString;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
