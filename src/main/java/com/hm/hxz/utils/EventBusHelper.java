/*
 * Wraps the default EventBus so that posting, registering and unregistering never throw to the
 * caller. postEvent drops null events, chooses between post and postSticky, and routes any failure
 * to logException. logException prints the stack trace and, when debugEnabled is set, rethrows a
 * RuntimeException on the main looper so the failure surfaces on the main thread.
 */
package com.hm.hxz.utils;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/***
 * 降低耦合辅助类
 */
public class EventBusHelper {

    //开启时在主线程抛出异常
    private static boolean debugEnabled;

    /**
     * Bound to the main looper.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * *************Model层对外方法****************
     */

    public static boolean isDebugEnabled() {

        return debugEnabled;
    }

    public static <T> void post2(T t) {
        postEvent(t, false, false);
    }

    /**
     * 发送消息
     *
     * @param sticky    是否粘性
     * @param debugOnly 仅仅为调试
     */
    public static <T> void postEvent(final T t, boolean sticky, boolean debugOnly) {

        if (t == null) {
            logMessage("moduleCallback == null");
            return;
        }

        // A sticky event is also retained by EventBus and delivered to subscribers that register
        // later.
        try {
            if (!sticky) {
                EventBus.getDefault().post(t);
            } else {
                EventBus.getDefault().postSticky(t);
            }
        } catch (Exception e) {
            logException(e, "EventBus exception");
        }
    }

    /**
     * Any EventBusException is swallowed, such as the one EventBus raises for a second
     * registration of the same subscriber or for a subscriber with no subscribe methods.
     */
    public static <T> void register(T t) {
        try {
            EventBus.getDefault().register(t);
        } catch (EventBusException e) {
            //bus注册异常，可能出现了已经注册过了
        }
    }

    public static <T> void unregister(T t) {
        try {
            EventBus.getDefault().unregister(t);
        } catch (EventBusException e) {
            //bus未注册异常
        }
    }

    //log begin
    public static void logMessage(String message, Object... parms) {
        logException(null, message, parms);

    }

    public static void logException(final Throwable throwable, final String message, final Object... parms) {

        if (throwable != null)
            throwable.printStackTrace();

        // message is a String.format pattern, so a literal percent sign in it must be written as
        // %%.
        final String msg = String.format(message, parms);

        if (isDebugEnabled()) {

            Handler mainHandler = new Handler(Looper.getMainLooper());

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    throw throwable == null ? new RuntimeException(msg) : new RuntimeException(msg, throwable);
                }
            });

        }

    }
    //log end

}
