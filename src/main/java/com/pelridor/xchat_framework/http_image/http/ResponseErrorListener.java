/*
 * Callback that StringRequest.deliverError hands a request's failure to.
 */
package com.pelridor.xchat_framework.http_image.http;

/**
 * Receives a request's failure (no connection, timeout, or a status other than 2xx) on the main
 * thread.
 */
public interface ResponseErrorListener {
    void onErrorResponse(Exception error);
}
