package com.pelridor.erban.libcommon.permission;

import android.app.Activity;

import io.reactivex.functions.Consumer;

public class PermissionHelper {

    // Reports the outcome for each requested permission separately.
    public static void requestPermissionResults(Activity activity, final PermissionResultCallback callback, String... permission) {
        // Each permission in the varargs gets its own callback invocation, so one call can fire
        // several mixed outcomes.
        new com.f.a.b(activity).d(permission).subscribe((Consumer<com.f.a.a_2>) result -> dispatchPermissionResult(callback, result));
    }

    /**
     * Granted wins first; otherwise the c flag decides between denied and error for that one
     * permission.
     */
    private static void dispatchPermissionResult(PermissionResultCallback callback, com.f.a.a_2 result) throws Exception {
        if (result.b) {
            callback.onPermissionGranted(result.a);
        } else {
            if (result.c) {
                callback.onPermissionDenied(result.a);
            } else {
                callback.onPermissionError(result.a);
            }
        }
    }

    // Reports a single combined outcome for all requested permissions.
    public static void requestPermissions(Activity activity, final PermissionCallback callback, String... permission) {
        // Only one callback fires, and success needs every listed permission granted.
        new com.f.a.b(activity).c(permission).subscribe((Consumer<Boolean>) aBoolean -> dispatchPermissionGranted(callback, aBoolean));
    }

    /**
     * Unboxing means a null result would throw here instead of reaching either callback.
     */
    private static void dispatchPermissionGranted(PermissionCallback callback, Boolean aBoolean) throws Exception {
        if (aBoolean) {
            callback.PermissionSuccess();
        } else {
            callback.PermissionFail();
        }
    }

    public interface PermissionCallback {
        void PermissionSuccess();

        void PermissionFail();
    }

    public interface PermissionResultCallback {
        void onPermissionGranted(String permission);

        void onPermissionDenied(String permission);

        void onPermissionError(String permission);
    }

}
