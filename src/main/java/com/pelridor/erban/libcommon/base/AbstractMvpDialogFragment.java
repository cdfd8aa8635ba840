/*
 * Base dialog fragment that ties a presenter's lifetime to the fragment lifecycle through an
 * MvpPresenterProxy built per instance from the runtime subclass. The lifecycle callbacks drive
 * the proxy in order: restoreState when the fragment is re-created, start on onStart and
 * attachView on onResume. On the way down, pause, stop and destroy each run before the matching
 * super call. Presenter state travels through the saved-instance Bundle. Subclasses are expected
 * to implement V, since the fragment hands itself over as the view.
 */
package com.pelridor.erban.libcommon.base;

import android.os.Bundle;
import android.util.Log;

import com.pelridor.erban.libcommon.base.presenter.MvpPresenterProxy;
import com.pelridor.erban.libcommon.base.presenter.ReflectPresenterFactory;
import com.trello.rxlifecycle2.components.support.RxDialogFragment;

public class AbstractMvpDialogFragment<V extends MvpView, P extends BasePresenter<V>> extends RxDialogFragment {
    protected final String tag = getClass().getSimpleName();
    private MvpPresenterProxy<V, P> presenterProxy;
    private String className;

    public AbstractMvpDialogFragment() {
        // getClass() returns the concrete subclass, so the factory resolves the presenter declared
        // on that subclass rather than on this base type.
        presenterProxy = new MvpPresenterProxy<>(ReflectPresenterFactory.of(getClass()));
        className = getClass().getName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("super-mvp", className + " V onCreate...");
        Log.e("super-mvp", className + " V onCreate... mProxy=" + presenterProxy);
        Log.e("super-mvp", className + " V onCreate... this=" + hashCode());
        // Saved state exists only when the fragment is re-created, so nothing is restored on a
        // first creation.
        if (savedInstanceState != null) {
            Bundle bundle = savedInstanceState.getBundle("key_save_presenter");
            presenterProxy.restoreState(bundle);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("super-mvp", className + " V onStart...");
        presenterProxy.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("super-mvp", className + " V onResume...");
        // The cast is unchecked and assumes the subclass implements V.
        presenterProxy.attachView((V) this);
    }

    @Override
    public void onPause() {
        presenterProxy.pause();
        super.onPause();
        Log.e("super-mvp", className + " V onPause...");
    }

    @Override
    public void onStop() {
        presenterProxy.stop();
        super.onStop();
        Log.e("super-mvp", className + " V onStop...");
    }

    @Override
    public void onDestroy() {
        presenterProxy.destroy();
        super.onDestroy();
        Log.e("super-mvp", className + " V onDestroy...");
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e("super-mvp", className + " V onSaveInstanceState...");
        Bundle bundle = presenterProxy.saveState();
        // Stored under the same key that onCreate reads back; changing one without the other loses
        // the presenter state on re-creation.
        outState.putBundle("key_save_presenter", bundle);
    }


    public P getMvpPresenter() {
        Log.e("super-mvp", className + " V getMvpPresenter...");
        return presenterProxy.getPresenter();
    }

}
