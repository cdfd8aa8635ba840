package com.pelridor.xchat_core.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Runs the task on the main thread after the delay. */
    public static void runInUIThread(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }
}
