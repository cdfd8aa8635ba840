/*
 * Gives every screen a shared set of helpers. The activity is registered with CoreManager from
 * onCreate to onDestroy. One DialogManager is created on first use and serves as the loading
 * indicator. The loading, empty and network-error states come down to that dialog plus short
 * toasts. finishOnSuccess builds a response callback that toasts and closes the screen after a
 * successful post. needSteepStateBar, onReloadDate and onClick are the hooks that subclasses
 * override.
 */
package com.hm.hxz.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.hm.hxz.ui.common.permission.PermissionActivity;
import com.hm.hxz.ui.common.widget.dialog.DialogManager;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.erban.libcommon.widget.AppToolBar;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

/**
 * Base of the app's screens: toasts, the dialog manager, a back button on the tool bar, and the
 * plain loading / empty / network-error states.
 */
public class BaseActivity extends PermissionActivity implements View.OnClickListener {

    /**
     * Created on first use by getDialogManager; onDestroy dismisses it only if it was ever
     * created.
     */
    private DialogManager dialogManager;
    /**
     * Only stored and read back here; it starts as true.
     */
    private boolean swipeBackEnable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeClient in onDestroy, so the activity stays registered exactly as long
        // as it is alive.
        CoreManager.addClient(this);
        // The hook is read once, here, so changing its result later has no effect on the window.
        if (needSteepStateBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onDestroy() {
        CoreManager.removeClient(this);
        // The dialog is dismissed before super.onDestroy, while its window still exists.
        if (dialogManager != null) {
            dialogManager.dismissDialog();
        }
        super.onDestroy();
    }

    /**
     * Whether the content is drawn under a translucent status bar.
     */
    protected boolean needSteepStateBar() {
        return false;
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    public boolean isSwipeBackEnable() {
        return swipeBackEnable;
    }

    public DialogManager getDialogManager() {
        if (dialogManager == null) {
            dialogManager = new DialogManager(this);
        }
        return dialogManager;
    }

    public void toast(String message) {
        // Null and empty messages are dropped, so callers can pass a server message without
        // checking it. The application context lets the toast outlive the screen.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void toast(int resId) {
        toast(getString(resId));
    }

    /**
     * A post's answer that closes the screen: on success toasts done and finishes; otherwise toasts
     * the server's message, or failed (without it "数据异常" for no answer, the error's own message).
     */
    protected <T> HttpCallbacks.ResponseCallback<ServiceResult<T>> finishOnSuccess(String done, String failed) {
        // In onError, failed wins over the exception's message. When both are null, nothing is
        // shown, because toast drops a null message.
        return new HttpCallbacks.ResponseCallback<ServiceResult<T>>() {
            @Override
            public void onResponse(ServiceResult<T> response) {
                if (response != null && response.isSuccess()) {
                    toast(done);
                    finish();
                } else {
                    // A non-null failed response always shows its own message, even a null one,
                    // which toast then drops. So failed, and then 数据异常, are used only when the
                    // response itself is null.
                    toast(response != null ? response.getMessage() : failed != null ? failed : "数据异常");
                }
            }

            @Override
            public void onError(Exception e) {
                toast(failed != null ? failed : e.getMessage());
            }
        };
    }

    public void back(AppToolBar toolBar) {
        if (toolBar != null) {
            // A null tool bar is ignored. The back button calls finish directly rather than
            // onBackPressed.
            toolBar.setOnBackBtnListener(v -> finish());
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // The cast is unchecked, so a wrong T fails with a ClassCastException at the caller's
        // assignment, not here.
        return (T) findViewById(id);
    }

    public void showLoading() {
        getDialogManager().showProgressDialog(this);
    }

    public void hideStatus() {
        getDialogManager().dismissDialog();
    }

    public void showNoData(String message) {
        hideStatus();
        toast(message);
    }

    public void showNoData(int drawableResId, String message) {
        showNoData(message);
    }

    public void showNetworkErr() {
        hideStatus();
        toast("网络异常，请检查网络");
    }

    /**
     * Click listener that loads the screen's data again (for retry buttons).
     */
    public View.OnClickListener getLoadListener() {
        // Each call returns a new listener, and it looks up onReloadDate at click time, so a
        // subclass override is the one that runs.
        return v -> onReloadDate();
    }

    public void onReloadDate() {
    }

    @Override
    public void onClick(View v) {
    }
}
