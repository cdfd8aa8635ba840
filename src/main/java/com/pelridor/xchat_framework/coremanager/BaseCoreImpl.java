package com.pelridor.xchat_framework.coremanager;

/**
 * Base of every core implementation: it notifies the clients registered with {@link CoreManager}.
 */
public abstract class BaseCoreImpl implements Core {

    protected void notifyClients(Class<?> clientClass, String methodName, Object... args) {
        CoreManager.notifyClients(clientClass, methodName, args);
    }
}
