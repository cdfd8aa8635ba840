/*
 * Implemented by owners that accept RxJava Disposables handed to them for tracking.
 */
package com.pelridor.erban.libcommon.callback;

import io.reactivex.disposables.Disposable;

public interface DisposableHost {

    void addDisposable(Disposable disposable);
}
