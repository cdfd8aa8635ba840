package com.pelridor.xchat_core.bean;

/**
 * Answer that the web page's JavaScript bridge receives.
 */
public class JsResponseInfo {

    private int code;
    private String message;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /** Answer to a web page's request through the app: its controller, outcome, body and error. */
    private String urlController;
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
