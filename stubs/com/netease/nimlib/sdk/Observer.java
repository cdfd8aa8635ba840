/* Stand-in for the NetEase IM SDK (com.netease.nimlib), whose cloud cannot be had: an in-memory IM. */
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
