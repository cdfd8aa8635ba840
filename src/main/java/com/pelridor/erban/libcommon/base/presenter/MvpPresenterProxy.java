/*
 * Drives one presenter through its life for a host screen. The host calls restoreState with its
 * saved bundle before the presenter is first needed, and start or attachView to create it. It then
 * calls attachView and pause or stop as it enters and leaves the foreground, saveState when
 * saving, and destroy at the end. The attached flag keeps attach and detach paired, so repeated
 * lifecycle calls do not reach the presenter twice.
 */
package com.pelridor.erban.libcommon.base.presenter;

import android.os.Bundle;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.base.MvpView;

/**
 * Owns the presenter of one screen: creates it from the factory on first use, binds the view
 * while the screen is in the foreground, and keeps its state across recreation.
 */
public class MvpPresenterProxy<V extends MvpView, P extends BasePresenter<V>> {
    /**
     * The presenter's own state sits under this key inside the bundle that saveState returns.
     */
    private static final String PRESENTER_KEY = "presenter_key";

    private final PresenterFactory<V, P> factory;
    private P presenter;
    private Bundle savedState;
    /**
     * True between a forwarded attachMvpView and the matching detachMvpView.
     */
    private boolean attached;

    public MvpPresenterProxy(PresenterFactory<V, P> factory) {
        this.factory = factory;
    }

    /** The presenter, created on the first call; null when the screen names none. */
    public P getPresenter() {
        // With a null factory nothing is created and every other method does nothing. restoreState
        // only counts if it comes before this first creation; an existing presenter never sees a
        // later bundle.
        if (presenter == null && factory != null) {
            presenter = factory.createPresenter();
            presenter.onCreatePresenter(savedState == null ? null : savedState.getBundle(PRESENTER_KEY));
        }
        return presenter;
    }

    public void start() {
        getPresenter();
    }

    public void attachView(V view) {
        // A second attach while attached is ignored, even with a different view, so detach first
        // to swap views.
        if (getPresenter() != null && !attached) {
            presenter.attachMvpView(view);
            attached = true;
        }
    }

    public void detachView() {
        if (presenter != null && attached) {
            presenter.detachMvpView();
            attached = false;
        }
    }

    /** The screen left the foreground: the view is no longer bound. */
    public void pause() {
        detachView();
    }

    public void stop() {
        detachView();
    }

    /**
     * After destroy, the next getPresenter builds a new presenter from the factory and feeds it
     * the last restored state.
     */
    public void destroy() {
        if (presenter != null) {
            detachView();
            presenter.onDestroyPresenter();
            presenter = null;
        }
    }

    public Bundle saveState() {
        // Returns an empty bundle when no presenter exists, so the host can always store the
        // result.
        Bundle bundle = new Bundle();
        if (presenter != null) {
            Bundle state = new Bundle();
            presenter.onSaveInstanceState(state);
            bundle.putBundle(PRESENTER_KEY, state);
        }
        return bundle;
    }

    public void restoreState(Bundle bundle) {
        savedState = bundle;
    }
}
