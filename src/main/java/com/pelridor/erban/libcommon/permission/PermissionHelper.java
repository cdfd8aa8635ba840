/*
 * Wraps RxPermissions to request runtime permissions from an Activity and turns the results into
 * plain callbacks. requestPermissionResults reports each permission separately through three
 * outcomes. requestPermissions reports one success or failure for the whole set. Each call creates
 * a new RxPermissions and subscribes at once, so the request starts when the method is called.
 */
package com.pelridor.erban.libcommon.permission;

import android.app.Activity;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class PermissionHelper {

    // Reports the outcome for each requested permission separately.
    public static void requestPermissionResults(Activity activity, final PermissionResultCallback callback, String... permission) {
        // Consumer.accept may throw, which is why the dispatch methods declare Exception.
        new RxPermissions(activity).requestEach(permission).subscribe((Consumer<Permission>) result -> dispatchPermissionResult(callback, result));
    }

    /**
     * A denial that still allows a rationale means the user can be asked again and goes to
     * onPermissionDenied. A denial without one goes to onPermissionError.
     */
    private static void dispatchPermissionResult(PermissionResultCallback callback, Permission result) throws Exception {
        if (result.granted) {
            callback.onPermissionGranted(result.name);
        } else {
            if (result.shouldShowRequestPermissionRationale) {
                callback.onPermissionDenied(result.name);
            } else {
                callback.onPermissionError(result.name);
            }
        }
    }

    // Reports a single combined outcome for all requested permissions.
    public static void requestPermissions(Activity activity, final PermissionCallback callback, String... permission) {
        new RxPermissions(activity).request(permission).subscribe((Consumer<Boolean>) aBoolean -> dispatchPermissionGranted(callback, aBoolean));
    }

    /**
     * RxPermissions emits true only when every requested permission was granted, so a single
     * refusal leads to PermissionFail.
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
