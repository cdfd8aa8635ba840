/*
 * Exercises CoreManager's registry and event dispatch without Android. A core class is registered
 * under its interface and fetched as one shared instance. The core notifies listeners by client
 * interface and method name. A @CoreEvent method is called only when its coreClientClass matches
 * the class being notified. Adding the same listener twice still delivers each event once.
 */
package com.pelridor.xchat_framework.coremanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CoreManagerTest {

    interface ICounterCore extends Core {
        void add(int amount);
    }

    interface ICounterClient extends IClient {
    }

    interface IOtherClient extends IClient {
    }

    public static class CounterCoreImpl extends BaseCoreImpl implements ICounterCore {
        private int total;

        @Override
        public void add(int amount) {
            total += amount;
            // The running total is passed, not the amount, so adding 2 then 3 sends 2 and then 5.
            notifyClients(ICounterClient.class, "onTotal", total);
        }
    }

    public static class Listener {
        final List<Integer> totals = new ArrayList<>();
        int others;

        @CoreEvent(coreClientClass = ICounterClient.class)
        public void onTotal(int total) {
            totals.add(total);
        }

        @CoreEvent(coreClientClass = IOtherClient.class)
        public void onTotal(Integer total) {
            others++;
        }
    }

    @Test
    public void registeredCoreNotifiesClientsMarkedForItsClientClass() {
        // Nothing is registered yet, so getCore gives null rather than an instance.
        assertNull(CoreManager.getCore(ICounterCore.class));
        CoreManager.registerCoreClass(ICounterCore.class, CounterCoreImpl.class);
        assertTrue(CoreManager.isCoreRegistered(ICounterCore.class));
        ICounterCore core = CoreManager.getCore(ICounterCore.class);
        // getCore returns the same instance on every call.
        assertSame(core, CoreManager.getCore(ICounterCore.class));

        Listener listener = new Listener();
        CoreManager.addClient(listener);
        // The second add does not double delivery: totals below holds each value once.
        CoreManager.addClient(listener);
        core.add(2);
        core.add(3);
        assertEquals(List.of(2, 5), listener.totals);
        assertEquals(0, listener.others);

        // After removal the listener gets nothing more, so totals keeps two entries.
        CoreManager.removeClient(listener);
        core.add(1);
        assertEquals(2, listener.totals.size());
        // IOtherClient was never registered as a core, so isCoreRegistered is false for it.
        assertFalse(CoreManager.isCoreRegistered(IOtherClient.class));
    }
}
