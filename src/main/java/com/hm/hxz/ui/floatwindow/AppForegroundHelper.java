/*
 * Brings the app's UI to the front from outside any activity. bringAppToFront first asks
 * isAppInForeground and stops if the main process is already in the foreground. Otherwise it looks
 * through up to 100 running tasks for one whose top activity belongs to this package and moves
 * that task to the front. It starts MainActivity in a new task only when no such task is found.
 */
package com.hm.hxz.ui.floatwindow;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.hm.hxz.ui.MainActivity;
import com.pelridor.xchat_framework.util.util.log.LogUtils;

import java.util.List;

public class AppForegroundHelper {
    public static void bringAppToFront(Context context) {
        //应用已在前台则无需再唤醒
        if (isAppInForeground(context)) {
            return;
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(100);

        for (ActivityManager.RunningTaskInfo task : runningTasks) {
            // 判断task top Activity 是否在本应用
            if (task.topActivity.getPackageName().equals(context.getPackageName())) {
                // 将该 task 切换到前台
                LogUtils.debug("FloatWindow", "找到本应用的 task，并将它切换到前台");
                activityManager.moveTaskToFront(task.id, ActivityManager.MOVE_TASK_WITH_HOME);
                return;
            }
        }
        // 如果没有找到 task，重新启动本应用
        Intent launchIntent = new Intent(context, MainActivity.class);
        // NEW_TASK allows the start from a non-activity context such as the application context;
        // SINGLE_TOP reuses MainActivity if it is already at the top of its task.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(launchIntent);
    }
    public static boolean isAppInForeground(final Context context) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses can return null, in which case the app is not treated as foreground.
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only the process whose name equals the application's process name counts, and only
            // at IMPORTANCE_FOREGROUND; other processes of the app are not considered.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(context.getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }
}
