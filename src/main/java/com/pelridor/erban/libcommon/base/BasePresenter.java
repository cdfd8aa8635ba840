/*
 * Gives every presenter one view reference and lifecycle hooks that MvpPresenterProxy calls.
 * onCreatePresenter runs once after creation, attach and detach follow the screen,
 * onSaveInstanceState runs when it saves, and onDestroyPresenter runs at the end. The hooks do
 * nothing here; subclasses override the ones they need.
 */
package com.pelridor.erban.libcommon.base;

import android.os.Bundle;

/**
 * Base of the app's presenters. The view is set while its screen is attached
 * ({@link #attachMvpView}) and null otherwise, so replies that arrive later must check it.
 */
public class BasePresenter<V extends MvpView> {

    protected V mMvpView;

    public V getMvpView() {
        return mMvpView;
    }

    public void attachMvpView(V view) {
        mMvpView = view;
    }

    public void detachMvpView() {
        mMvpView = null;
    }

    /** Called once after creation with the state saved by {@link #onSaveInstanceState}, or null. */
    public void onCreatePresenter(Bundle savedState) {
    }

    /**
     * Whatever a subclass writes to outState comes back to onCreatePresenter of the next
     * presenter, once the host passes the proxy's saved bundle to restoreState.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    /** Called once when the screen goes away; the view is already detached. */
    public void onDestroyPresenter() {
    }
}
