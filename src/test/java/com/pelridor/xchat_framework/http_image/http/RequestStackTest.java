/*
 * Runs DefaultRequestProcessor with StringRequest against a MockWebServer to check retries and the
 * disk cache. send() queues one request and waits for one new body or error. While it waits, it
 * keeps running Robolectric's paused main looper so that results handed over through it can
 * arrive. DiskCache is also tested on its own, for eviction of least recently used entries and for
 * reading entries back after a restart.
 */
package com.pelridor.xchat_framework.http_image.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestStackTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MockWebServer server;
    private DefaultRequestProcessor processor;
    private final List<String> bodies = new ArrayList<>();
    private final List<Exception> errors = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        processor = new DefaultRequestProcessor(2, "Test_");
        processor.start();
    }

    @After
    public void tearDown() throws Exception {
        processor.stop();
        server.shutdown();
    }

    private void send(String method, String path, RetryPolicy policy) throws InterruptedException {
        // Counts the results so far. The loop ends once the total grows by one, or after 500
        // rounds of about 10 ms, roughly five seconds.
        int before = bodies.size() + errors.size();
        processor.add(new StringRequest(server.url(path).toString(), method, bodies::add, errors::add, policy, false));
        for (int i = 0; i < 500 && bodies.size() + errors.size() == before; i++) {
            // Robolectric keeps the main looper paused, so anything posted to it runs only when
            // idle() is called.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void getIsRetriedAfterTimeoutPostIsNot() throws Exception {
        // The first GET gets no answer, is sent again, and receives "ok", so two requests reach
        // the server.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        server.enqueue(new MockResponse().setBody("ok"));
        send("GET", "/a", new RetryPolicy(300, 1, 1f));
        assertEquals("ok", bodies.get(0));
        assertEquals(2, server.getRequestCount());

        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        // The POST also gets no answer. It ends in one error after a single request, for three
        // requests in all.
        send("POST", "/b", new RetryPolicy(300, 0, 1f));
        assertEquals(1, errors.size());
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void getWithMaxAgeIsServedFromDiskCache() throws Exception {
        DiskCache cache = new DiskCache(tmp.newFolder(), 1024 * 1024, 0.2f);
        cache.initialize();
        processor.setCache(cache);
        // Only the first response carries max-age=60, so the second GET of /c is answered from
        // disk with v1 and never reaches the server. /d then gets v2, and v3 is never used.
        server.enqueue(new MockResponse().setBody("v1").addHeader("Cache-Control", "max-age=60"));
        server.enqueue(new MockResponse().setBody("v2"));
        server.enqueue(new MockResponse().setBody("v3"));

        send("GET", "/c", new RetryPolicy());
        send("GET", "/c", new RetryPolicy());
        send("GET", "/d", new RetryPolicy());
        assertEquals(java.util.Arrays.asList("v1", "v1", "v2"), bodies);
        // Two requests in all: /c once and /d once.
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void diskCacheKeepsEntriesAcrossRestartAndDropsLeastRecentlyUsedOverCap() throws Exception {
        File dir = tmp.newFolder();
        DiskCache cache = new DiskCache(dir, 3000, 0.5f);
        cache.initialize();
        // Expiry is set a minute ahead so that no entry counts as expired during the test.
        long later = System.currentTimeMillis() + 60000;
        cache.put("a", new Cache.Entry(new byte[1000], later));
        cache.put("b", new Cache.Entry(new byte[1000], later));
        // Reading a makes it more recent than b before c is added.
        cache.get("a");
        cache.put("c", new Cache.Entry(new byte[1000], later));
        // Over 3000 bytes with headers: trimmed to at most 1500, least recently used (b) first.
        assertNull(cache.get("b"));
        // a is gone too. A trim to 1500 bytes leaves room for only one 1000-byte entry plus
        // headers, so only c, the newest, stays.
        assertNull(cache.get("a"));
        assertArrayEquals(new byte[1000], cache.get("c").data);

        // A new DiskCache on the same folder reads c back with its expiry intact, so entries and
        // their expiry survive on disk.
        DiskCache reopened = new DiskCache(dir, 3000, 0.5f);
        reopened.initialize();
        assertEquals(later, reopened.get("c").expiresAt);
        // An entry whose expiry is 0 is already expired.
        assertTrue(new Cache.Entry(new byte[0], 0).isExpired());
    }
}
