/*
 * checkPermission filters out the permissions already granted. If none are missing, it runs the
 * callback right away. Otherwise it stores the callback and requests only the missing permissions.
 * onRequestPermissionsResult splits the answers into granted and denied lists for the two hooks,
 * and runs the stored callback only for this activity's own request code and only when nothing was
 * denied.
 */
package com.hm.hxz.ui.common.permission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions: the callback runs once every asked permission is granted;
 * subclasses hear the granted and the denied ones through onPermissionsGranted/Denied.
 */
public class PermissionActivity extends AppCompatActivity {

    private static final int REQUEST_CODE_PERMISSION = 0x100;
    private PermissionCallback permissionCallback;

    public void checkPermission(PermissionCallback callback, int rationaleResId, String... permissions) {
        // Example: with CAMERA already granted, asking for CAMERA and RECORD_AUDIO leaves missing
        // = [RECORD_AUDIO], so only that one is requested.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // On this path the callback runs synchronously and neither onPermissionsGranted nor
            // onPermissionsDenied is called.
            if (callback != null) {
                callback.superPermission();
            }
            return;
        }
        // Only one callback is kept, so a second checkPermission before the first result arrives
        // replaces the earlier callback.
        permissionCallback = callback;
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_CODE_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // The loop stops at the shorter of the two arrays, so mismatched lengths cannot read out
        // of bounds.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        // The hooks run for every request code, including requests this class did not start.
        if (!granted.isEmpty()) {
            onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            onPermissionsDenied(requestCode, denied);
        }
        if (requestCode == REQUEST_CODE_PERMISSION && denied.isEmpty() && permissionCallback != null) {
            PermissionCallback callback = permissionCallback;
            // The field is cleared before the call, so a callback that calls checkPermission again
            // can store a new callback without it being lost.
            permissionCallback = null;
            callback.superPermission();
        }
    }

    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    public interface PermissionCallback {
        void superPermission();
    }
}
