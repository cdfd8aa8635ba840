/*
 * Maps the server envelope; callers test isSuccess, then read data on success or getErrorMessage
 * on failure.
 */
package com.pelridor.xchat_framework.http_image.result;

/**
 * The server's reply envelope {@code {"code": 200, "message": "...", "data": ...}}; code 200 is
 * success, any other code carries the reason in message.
 */
public class ServiceResult<T> {
    public static final int SC_SUCCESS = 200;

    public int code;
    public String message;
    public T data;

    public boolean isSuccess() {
        return code == SC_SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    /**
     * The server's message, or the code when the server sent none.
     */
    public String getErrorMessage() {
        // An empty message counts as missing: code 500 with message "" gives "code 500".
        return message != null && !message.isEmpty() ? message : "code " + code;
    }
}
