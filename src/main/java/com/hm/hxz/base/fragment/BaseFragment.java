package com.hm.hxz.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.ui.common.widget.dialog.DialogManager;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.pelridor.xchat_framework.coremanager.CoreManager;

/**
 * Base of the app's fragments: inflates getRootLayoutId() and runs the set-up hooks in order
 * (arguments, views, listeners, data), with toasts, the dialog manager and plain loading / empty /
 * network-error states.
 */
public class BaseFragment extends Fragment {

    protected View mView;
    protected Context mContext;
    private DialogManager dialogManager;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoreManager.addClient(this);
        onInitArguments(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        int layoutId = getRootLayoutId();
        mView = layoutId != 0 ? inflater.inflate(layoutId, container, false) : null;
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;
        onSetUp();
    }

    /** Runs the set-up hooks once the view exists. */
    void onSetUp() {
        findViews();
        initView();
        initViews();
        initListener();
        initListeners();
        setupList();
        initData();
    }

    @Override
    public void onDestroy() {
        CoreManager.removeClient(this);
        if (dialogManager != null) {
            dialogManager.dismissDialog();
        }
        super.onDestroy();
    }

    public int getRootLayoutId() {
        return getLayoutId();
    }

    public int getLayoutId() {
        return 0;
    }

    public void onInitArguments(Bundle bundle) {
    }

    public void findViews() {
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void initListener() {
    }

    public void initListeners() {
    }

    public void setupList() {
    }

    public void initData() {
    }

    /** Loads the page again (retry after an error). */
    public void onReloadData() {
        reloadData();
    }

    public void reloadData() {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public DialogManager getDialogManager() {
        if (dialogManager == null) {
            dialogManager = new DialogManager(getActivity() != null ? getActivity() : mContext);
        }
        return dialogManager;
    }

    public void toast(String message) {
        if (!TextUtils.isEmpty(message) && mContext != null) {
            Toast.makeText(mContext.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void toast(int resId) {
        toast(getString(resId));
    }

    public void showToast(String message) {
        toast(message);
    }

    public void showToast(int resId) {
        toast(resId);
    }

    public boolean isNetworkAvailable() {
        return mContext != null && NetworkUtil.isNetAvailable(mContext);
    }

    public void showLoading() {
        getDialogManager().showProgressDialog(getActivity());
    }

    public void showLoadingView() {
        showLoading();
    }

    public void hideLoading() {
        hideStatus();
    }

    public void hideStatus() {
        getDialogManager().dismissDialog();
    }

    public void showNoData() {
        hideStatus();
    }

    public void showNoData(CharSequence message) {
        hideStatus();
        toast(message == null ? null : message.toString());
    }

    public void showNoData(String message) {
        showNoData((CharSequence) message);
    }

    public void showNoData(int drawableResId, String message) {
        showNoData(message);
    }

    public void showEmptyView(int drawableResId, String message) {
        showNoData(message);
    }

    public void showNetworkErr() {
        hideStatus();
        toast("网络异常，请检查网络");
    }

    public void showNetworkError() {
        showNetworkErr();
    }

    public void showErrorView() {
        showNetworkErr();
    }

    /** A centred text to set as a list's empty view. */
    public View getEmptyView(RecyclerView recyclerView, String text) {
        TextView empty = new TextView(recyclerView.getContext());
        empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        empty.setGravity(Gravity.CENTER);
        empty.setText(text);
        return empty;
    }
}
