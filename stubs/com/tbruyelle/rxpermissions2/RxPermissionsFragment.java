// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which the registry does not serve: the headless fragment that asks the system
// for runtime permissions and receives the answer.
package com.tbruyelle.rxpermissions2;

import android.app.Fragment;

public class RxPermissionsFragment extends Fragment {
    interface Callback {
        void onResult(String[] permissions, int[] grantResults);
    }

    private Callback pending;

    void request(String[] permissions, Callback callback) {
        // Only one callback waits at a time, so a second request before the answer drops the
        // first; RxPermissions keeps one subject per permission.
        pending = callback;
        requestPermissions(permissions, 42);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Callback callback = pending;
        pending = null;
        if (requestCode == 42 && callback != null) {
            callback.onResult(permissions, grantResults);
        }
    }
}
