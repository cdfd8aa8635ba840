/*
 * Holds one process-wide PublishSubject that any code can post to with send and listen on with
 * toObservable. Listeners get only the events sent after they subscribe.
 */
package com.pelridor.erban.libcommon.tinderstack.bus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Passes the card stack's events from the cards to the stack.
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();

    /**
     * toSerialized lets send be called from several threads while events are still delivered one
     * at a time.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void send(Object event) {
        bus.onNext(event);
    }

    public Observable<Object> toObservable() {
        return bus;
    }
}
