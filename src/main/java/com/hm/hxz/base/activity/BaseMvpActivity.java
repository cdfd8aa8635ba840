/*
 * Ties a presenter's lifecycle to the activity through MvpPresenterProxy. The presenter class
 * comes from the runtime subclass via ReflectPresenterFactory. Saved presenter state is restored
 * before the view is attached, and every lifecycle callback is passed on to the proxy. On the way
 * down (pause, stop, destroy), the proxy is called before super, while the activity is still
 * valid.
 */
package com.hm.hxz.base.activity;

import android.os.Bundle;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.base.MvpView;
import com.pelridor.erban.libcommon.base.presenter.MvpPresenterProxy;
import com.pelridor.erban.libcommon.base.presenter.ReflectPresenterFactory;

/**
 * A screen with a presenter: the presenter named by @CreatePresenter is created with the screen,
 * attached while it is resumed and destroyed with it.
 */
public class BaseMvpActivity<V extends MvpView, P extends BasePresenter<V>> extends BaseActivity {

    private static final String KEY_SAVE_PRESENTER = "key_save_presenter";
    /**
     * Built during field initialisation, when getClass() already returns the concrete subclass
     * whose annotation names the presenter.
     */
    private final MvpPresenterProxy<V, P> presenterProxy =
            new MvpPresenterProxy<>(ReflectPresenterFactory.<V, P>of(getClass()));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored before attachView, so the presenter starts from its saved state.
            presenterProxy.restoreState(savedInstanceState.getBundle(KEY_SAVE_PRESENTER));
        }
        // The cast is unchecked, so the subclass itself must implement V or later calls through
        // the view will fail.
        presenterProxy.attachView((V) this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenterProxy.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attached again on every resume, after the first attach in onCreate.
        presenterProxy.attachView((V) this);
    }

    @Override
    protected void onPause() {
        presenterProxy.pause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        presenterProxy.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        presenterProxy.destroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The proxy's bundle is stored under one key next to the framework's own state, and
        // onCreate reads it back from there.
        outState.putBundle(KEY_SAVE_PRESENTER, presenterProxy.saveState());
    }

    public P getMvpPresenter() {
        return presenterProxy.getPresenter();
    }

    public P getPresenter() {
        return getMvpPresenter();
    }
}
