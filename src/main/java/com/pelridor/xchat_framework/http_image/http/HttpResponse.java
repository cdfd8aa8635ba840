/*
 * Holds one reply in three public final fields set once by the constructor; the header map and
 * body array are stored as given, not copied.
 */
package com.pelridor.xchat_framework.http_image.http;

import java.util.Map;

/**
 * A server reply: status, headers (names in lower case) and body.
 */
public class HttpResponse {
    public final int statusCode;
    public final Map<String, String> headers;
    public final byte[] data;

    public HttpResponse(int statusCode, Map<String, String> headers, byte[] data) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.data = data;
    }
}
