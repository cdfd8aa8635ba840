/*
 * Maps each core interface to an implementation class and builds the core on the first getCore,
 * caching it until the interface is registered again. It also holds client objects; notifyClients
 * scans each client's class once for CoreEvent methods and calls the one whose name, target client
 * class and parameter types fit. Registration, lookup and scanning are synchronized; delivery is
 * not.
 */
package com.pelridor.xchat_framework.coremanager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands out the one instance of each registered core, and delivers core events to the methods
 * marked {@link CoreEvent} of the registered clients.
 */
public final class CoreManager {

    private static final Map<Class<?>, Class<?>> coreClasses = new HashMap<>();
    private static final Map<Class<?>, Object> cores = new HashMap<>();
    /**
     * Copy-on-write, so delivery iterates a snapshot: a client added or removed during a callback
     * neither breaks the loop nor changes who gets the current event.
     */
    private static final List<Object> clients = new CopyOnWriteArrayList<>();
    private static final Map<Class<?>, List<Method>> eventMethods = new HashMap<>();

    private CoreManager() {
    }

    public static synchronized <T> void registerCoreClass(Class<T> coreInterface, Class<? extends T> coreClass) {
        coreClasses.put(coreInterface, coreClass);
        // Drops the cached instance, so the next getCore builds the new class; callers already
        // holding the old instance keep it.
        cores.remove(coreInterface);
    }

    public static synchronized boolean isCoreRegistered(Class<?> coreInterface) {
        return coreClasses.containsKey(coreInterface);
    }

    /** The core registered for the interface, made on first use; null if none is registered. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getCore(Class<T> coreInterface) {
        Object core = cores.get(coreInterface);
        if (core == null) {
            Class<?> coreClass = coreClasses.get(coreInterface);
            if (coreClass == null) {
                return null;
            }
            try {
                // Needs a no-argument constructor the framework can call; a missing or
                // inaccessible one ends in IllegalStateException, and since nothing is cached on
                // failure the next call tries again.
                core = coreClass.getDeclaredConstructor().newInstance();
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("cannot create " + coreClass.getName(), e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + coreClass.getName(), e);
            }
            cores.put(coreInterface, core);
        }
        return (T) core;
    }

    public static void addClient(Object client) {
        // Uses equals for the duplicate check, so a client gets each event once; null is ignored.
        if (client != null && !clients.contains(client)) {
            clients.add(client);
        }
    }

    public static void removeClient(Object client) {
        clients.remove(client);
    }

    /**
     * Calls, on every registered client, each method named {@code methodName} that is marked
     * {@code @CoreEvent(coreClientClass = clientClass)} and takes the given arguments.
     */
    public static void notifyClients(Class<?> clientClass, String methodName, Object... args) {
        // A lone null passed for the varargs arrives as a null array, so notifyClients(c, "m",
        // null) means no arguments; to send one null argument, pass new Object[]{null}.
        Object[] values = args == null ? new Object[0] : args;
        for (Object client : clients) {
            for (Method method : eventMethods(client.getClass())) {
                if (method.getName().equals(methodName)
                        && method.getAnnotation(CoreEvent.class).coreClientClass() == clientClass
                        && accepts(method.getParameterTypes(), values)) {
                    try {
                        method.invoke(client, values);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        Throwable cause = e.getCause();
                        // A receiver's unchecked exception or error is rethrown as is and stops
                        // delivery to the clients after it.
                        if (cause instanceof RuntimeException) {
                            throw (RuntimeException) cause;
                        }
                        if (cause instanceof Error) {
                            throw (Error) cause;
                        }
                        throw new IllegalStateException(cause);
                    }
                    // Stops at the first match, so each client gets at most one call per event; if
                    // two overloads both fit, which one runs depends on the unspecified order of
                    // getDeclaredMethods.
                    break;
                }
            }
        }
    }

    private static synchronized List<Method> eventMethods(Class<?> type) {
        List<Method> methods = eventMethods.get(type);
        if (methods == null) {
            methods = new ArrayList<>();
            // Walks the superclass chain only, subclass first; annotated methods declared only in
            // interfaces are not found.
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    if (method.isAnnotationPresent(CoreEvent.class) && !method.isBridge()) {
                        method.setAccessible(true);
                        methods.add(method);
                    }
                }
            }
            eventMethods.put(type, methods);
        }
        return methods;
    }

    private static boolean accepts(Class<?>[] types, Object[] values) {
        if (types.length != values.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // No widening: for a long parameter an Integer 5 fails, since box(long) is Long, while
            // an int parameter accepts it as Integer.
            if (values[i] != null && !box(types[i]).isInstance(values[i])) {
                return false;
            }
            // null fits any reference parameter but not a primitive one, which could not be
            // unboxed.
            if (values[i] == null && types[i].isPrimitive()) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        // Parameters cannot be void, so the only primitive left here is char.
        return Character.class;
    }
}
