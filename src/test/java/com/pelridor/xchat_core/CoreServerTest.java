/*
 * Gives core tests a fixed setup order. The app context is set, the mock server starts and
 * UriProvider points every URL at it. Then the auth core and the core under test are registered,
 * and last the subclass's event object is added as a client. Teardown takes the event client and
 * the core off the client list before the server shuts down, so nothing from one test keeps
 * receiving events in the next.
 */
package com.pelridor.xchat_core;

import com.pelridor.xchat_core.auth.AuthCoreImpl;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.config.BasicConfig;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Base of the tests of one core against a MockWebServer: the plain Application, the auth core and
 * the core under test registered, its event client added, the URLs pointed at the mock server.
 */
@Config(application = android.app.Application.class)
public abstract class CoreServerTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own server on its own port.
     */
    protected final MockWebServer server = new MockWebServer();
    /**
     * Kept as Class<Object> through an unchecked cast so it can be passed to registerCoreClass and
     * getCore without a type parameter.
     */
    private final Class<Object> core;
    private final Class<?> impl;

    @SuppressWarnings("unchecked")
    protected <T> CoreServerTest(Class<T> core, Class<? extends T> impl) {
        this.core = (Class<Object>) core;
        this.impl = impl;
    }

    /** The object whose @CoreEvent methods record what the core reports; null for none. */
    protected Object events() {
        return null;
    }

    @Before
    public void startServer() throws Exception {
        BasicConfig.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        server.start();
        UriProvider.init(server.url("/").toString());
        CoreManager.registerCoreClass(IAuthCore.class, AuthCoreImpl.class);
        // asSubclass checks at run time that impl really implements the core.
        CoreManager.registerCoreClass(core, impl.asSubclass(core));
        // events() is called again in teardown, so a subclass must return the same object each
        // time, or removeClient would target a different object than addClient added.
        if (events() != null) {
            CoreManager.addClient(events());
        }
    }

    @After
    public void stopServer() throws Exception {
        if (events() != null) {
            CoreManager.removeClient(events());
        }
        CoreManager.removeClient(CoreManager.getCore(core));
        server.shutdown();
    }
}
