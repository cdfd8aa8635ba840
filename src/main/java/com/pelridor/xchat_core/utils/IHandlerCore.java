/*
 * A core that runs Runnables on the main thread, either at once or after a delay. It can also
 * cancel them, and it calls a named method on registered clients of a given type on that thread.
 */
package com.pelridor.xchat_core.utils;

import com.pelridor.xchat_framework.coremanager.Core;
import com.pelridor.xchat_framework.coremanager.IClient;

public interface IHandlerCore extends Core {
    void performInMainThread(Runnable action);

    void performInMainThread(Runnable action, long delayMillis);

    /**
     * 主线程发送消息
     *
     * @param clz clz 参数类型
     */
    void notifyClientsInMainThread(Class<? extends IClient> clz, String methodName, Object... args);

    void notifyClientsInMainThreadDelayed(int delay, Class<? extends IClient> clz, String methodName, Object... args);

    void removeCallbacks(Runnable action);
}
