/*
 * Asynchronous result callback: success with data, or failure with a code and message.
 */
package com.pelridor.erban.libcommon.callback;

public interface DataCallback<T> {
    void onSuccess(T data);

    void onFail(int code, String error);
}
