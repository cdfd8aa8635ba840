/*
 * Checks and requests the overlay permission. Below Android M (API 23) the permission is granted
 * at install, so the check is true without asking. From M on, the answer comes from
 * Settings.canDrawOverlays.
 */
package com.hm.hxz.ui.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The "draw over other apps" permission that the room's floating window needs.
 */
public final class FloatWindowPermission {

    private FloatWindowPermission() {
    }

    public static boolean hasPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static boolean hasOverlayPermission(Context context) {
        return hasPermission(context);
    }

    /** Opens the system page where the user grants the permission. */
    public static void requestPermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK lets a context that is not an activity, such as the application or a service,
        // start the settings page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
