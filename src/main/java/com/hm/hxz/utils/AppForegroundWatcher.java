/*
 * Reports app-level foreground and background transitions by counting started activities through
 * the application's lifecycle callbacks. register stores the listener and hooks the callbacks into
 * the Application. From then on, onForeground fires when the count rises from 0 to 1 and
 * onBackground when it falls back to 0. The listener is read at event time, so a null listener
 * just skips the call.
 */
package com.hm.hxz.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class AppForegroundWatcher {

    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }

    private ForegroundListener foregroundListener;

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        // Number of activities between onStart and onStop. Moving from one activity to another
        // fires nothing, because Android starts the new one before stopping the old, so the count
        // goes 1, 2, 1.
        private int startedCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
            if (startedCount == 1) {
                if (foregroundListener != null) {
                    foregroundListener.onForeground();
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
            if (startedCount == 0) {
                if (foregroundListener != null) {
                    foregroundListener.onBackground();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    public void register(Application application, ForegroundListener listener) {
        this.foregroundListener = listener;
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }
}
