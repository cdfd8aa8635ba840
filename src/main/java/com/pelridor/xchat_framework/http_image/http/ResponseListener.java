/*
 * Callback that StringRequest.deliverResponse hands the response text to.
 */
package com.pelridor.xchat_framework.http_image.http;

/**
 * Receives a request's body on the main thread.
 */
public interface ResponseListener<T> {
    void onResponse(T response);
}
