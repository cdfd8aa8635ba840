/*
 * Base for MVP dialog fragments: it adds an RxJava disposable container that lives from onCreate
 * until the view or the fragment is destroyed, and passes the fragment arguments to the
 * handleArguments hook during onCreate. It shows itself through its own transaction that is put on
 * the back stack, and it remembers the returned entry id. dismiss then removes the dialog and pops
 * exactly that entry, so the show and dismiss calls pair up.
 */
package com.hm.hxz.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelridor.erban.libcommon.base.AbstractMvpDialogFragment;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.base.MvpView;

public class BaseMvpDialogFragment<V extends MvpView, P extends BasePresenter<V>> extends AbstractMvpDialogFragment<V,
        P> implements MvpView {
    protected io.reactivex.disposables.CompositeDisposable compositeDisposable;
    protected Context context;
    private int backStackId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before handleArguments runs, so a subclass can already add subscriptions while
        // it reads its arguments.
        compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        context = getContext();
        handleArguments(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The view is destroyed before the fragment, so subscriptions end here and the field
        // becomes null. The check in onDestroy then skips, and any later code that uses the field
        // must handle null.
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.add(this, tag).addToBackStack(null);
        // Because addToBackStack was called, the commit returns a back stack id of zero or more;
        // backStackId keeps -1 only until show runs.
        backStackId = fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        try {
            // The manager is read before dismissing, while the fragment is still attached to it.
            FragmentManager manager = getFragmentManager();
            super.dismissAllowingStateLoss();
            if (manager != null && backStackId >= 0) {
                manager.popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                // Resetting to -1 makes a second dismiss skip the pop instead of popping an entry
                // again.
                backStackId = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void handleArguments(Bundle arguments) {

    }
}
