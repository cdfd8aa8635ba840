/*
 * Carries a request's URL, method, headers, params and retry policy to the processor, and routes
 * the outcome back: success to the response listener, failure to an optional toast and then the
 * error listener.
 */
package com.pelridor.xchat_framework.http_image.http;

import com.pelridor.xchat_framework.util.util.ToastHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request whose body is read as text. GET sends the params in the query string, other
 * methods as a form body.
 */
public class StringRequest {
    private final String url;
    private final String method;
    private final ResponseListener<String> responseListener;
    private final ResponseErrorListener errorListener;
    private final RetryPolicy retryPolicy;
    private final boolean showErrToast;
    /**
     * Insertion-ordered and handed out by the getters as the same live maps, so callers fill
     * headers and params after construction.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();

    public StringRequest(String url, String method, ResponseListener<String> responseListener,
                         ResponseErrorListener errorListener, RetryPolicy retryPolicy, boolean showErrToast) {
        this.url = url;
        // The method must not be null; upper-casing lets "get" and "GET" both make isGet true.
        this.method = method.toUpperCase();
        this.responseListener = responseListener;
        this.errorListener = errorListener;
        this.retryPolicy = retryPolicy;
        this.showErrToast = showErrToast;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public boolean isGet() {
        return "GET".equals(method);
    }

    /**
     * Package-private, like deliverError, so only code in this package can deliver a result.
     */
    void deliverResponse(String response) {
        responseListener.onResponse(response);
    }

    void deliverError(Exception error) {
        // The toast comes before the listener runs; a null or empty error message shows nothing,
        // because ToastHelper skips empty text.
        if (showErrToast) {
            ToastHelper.showShort(error.getMessage());
        }
        errorListener.onErrorResponse(error);
    }
}
