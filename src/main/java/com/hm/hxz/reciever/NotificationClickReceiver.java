/*
 * Starts the app's launcher activity when its broadcast arrives, and does nothing if the package
 * has no launcher entry.
 */
package com.hm.hxz.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;


/**
 * A tap on the float window service's notification brings the app back to the front.
 */
public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the float window service's notification sends here (FloatWindowService.ACTION_CLICK).
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // A receiver's context is not an Activity, so startActivity needs
            // FLAG_ACTIVITY_NEW_TASK.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(launch);
        }
    }
}
