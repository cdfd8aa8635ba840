/*
 * Adds a presenter and a first-show hook to BaseFragment. The presenter proxy is restored and
 * attached in onCreate, so mPresenter is ready before any view hook runs. ButterKnife binds the
 * fields before the parent's onViewCreated runs the longer onSetUp chain, and they are unbound in
 * onDestroyView. lazyLoaded makes onLazyLoad fire once per view. Whichever of onResume,
 * onHiddenChanged or setUserVisibleHint first finds the page both resumed and visible triggers it.
 */
package com.hm.hxz.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hm.hxz.room.AVRoomActivity;
import com.hm.hxz.ui.web.CommonWebViewActivity;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.base.MvpView;
import com.pelridor.erban.libcommon.base.presenter.MvpPresenterProxy;
import com.pelridor.erban.libcommon.base.presenter.ReflectPresenterFactory;

/**
 * A fragment with a presenter (named by @CreatePresenter), attached while the fragment is resumed;
 * onLazyLoad runs the first time the page is shown.
 */
public class BaseMvpFragment<V extends MvpView, P extends BasePresenter<V>> extends BaseFragment {

    private static final String KEY_SAVE_PRESENTER = "key_save_presenter";
    private final MvpPresenterProxy<V, P> presenterProxy =
            new MvpPresenterProxy<>(ReflectPresenterFactory.<V, P>of(getClass()));
    /**
     * A copy of the proxy's presenter reference, taken in onCreate after attachView.
     */
    protected P mPresenter;
    protected View rootView;
    /**
     * Holds the same context as the parent's mContext; both are set in onAttach.
     */
    protected Context context;
    private boolean lazyLoaded;
    private Unbinder unbinder;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already passed the same bundle to onInitArguments, so both argument
        // hooks see it.
        readArguments(getArguments());
        if (savedInstanceState != null) {
            presenterProxy.restoreState(savedInstanceState.getBundle(KEY_SAVE_PRESENTER));
        }
        presenterProxy.attachView((V) this);
        mPresenter = getMvpPresenter();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        // The fields of a fragment with a generated *_ViewBinding are bound before the set-up hooks.
        unbinder = ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    void onSetUp() {
        // The parent's hooks keep their order, with the extra hooks placed between them:
        // onFindViews before findViews, onSetListener and bindListeners around the listener hooks,
        // and initiate just before initData.
        onFindViews();
        findViews();
        initView();
        initViews();
        onSetListener();
        initListener();
        initListeners();
        bindListeners();
        setupList();
        initiate();
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenterProxy.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenterProxy.attachView((V) this);
        // Example: a pager tab that is resumed but not current has a false visible hint, so it
        // waits for setUserVisibleHint(true). A fragment that was resumed while hidden waits for
        // onHiddenChanged(false).
        if (!lazyLoaded && getUserVisibleHint() && !isHidden()) {
            // The flag is set before the call, so a visibility change triggered inside onLazyLoad
            // cannot load a second time.
            lazyLoaded = true;
            onLazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && !lazyLoaded && isResumed()) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isResumed is checked because the hint can arrive before the fragment is resumed; in that
        // case onResume does the load.
        if (isVisibleToUser && !lazyLoaded && isResumed()) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }

    @Override
    public void onPause() {
        presenterProxy.pause();
        super.onPause();
    }

    @Override
    public void onStop() {
        presenterProxy.stop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Cleared along with the view, so a rebuilt view loads again the next time it is shown.
        lazyLoaded = false;
    }

    @Override
    public void onDestroy() {
        presenterProxy.destroy();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(KEY_SAVE_PRESENTER, presenterProxy.saveState());
    }

    public P getMvpPresenter() {
        return presenterProxy.getPresenter();
    }

    public P getPresenter() {
        return getMvpPresenter();
    }

    public void readArguments(Bundle bundle) {
    }

    public void onFindViews() {
    }

    public void onSetListener() {
    }

    public void bindListeners() {
    }

    public void initiate() {
    }

    /** Runs once, the first time the page is visible. */
    public void onLazyLoad() {
        lazyLoad();
    }

    /** A page that loads its list through autoRefresh loads it here, the first time it shows. */
    public void lazyLoad() {
        autoRefresh();
    }

    public void onPullRefresh() {
    }

    public void autoRefresh() {
    }

    public void refreshList() {
    }

    /** A page's view set-up: onViewsInitialized, which the list fragments call from their own initView. */
    @Override
    public void initView() {
        // Replaces the parent's empty initView. A subclass that overrides initView without calling
        // super skips onViewsInitialized.
        onViewsInitialized();
    }

    public void onViewsInitialized() {
    }

    /** Opens a banner's target: a web page for a URL, else the room of the uid it names. */
    public void jumpTo(int skipType, String skipUri, String title, Object extra) {
        // Nothing happens for an empty target or when the fragment has no context.
        if (TextUtils.isEmpty(skipUri) || getContext() == null) {
            return;
        }
        // Any target starting with "http", https included, opens in the web view, and an all-digit
        // target is read as a room uid. For example, "12345" opens room 12345, and "abc" does
        // nothing.
        if (skipUri.startsWith("http")) {
            CommonWebViewActivity.start(getContext(), skipUri);
        } else if (TextUtils.isDigitsOnly(skipUri)) {
            AVRoomActivity.start(getContext(), Long.parseLong(skipUri));
        }
    }
}
