/*
 * Tests HttpCallbacks against a MockWebServer. get sends its parameters as a query and post sends
 * them as a form. The reply envelope with code, message and data is parsed into the type argument
 * the callback declares. Server error codes still arrive in onResponse as results, while HTTP
 * failures and unreadable bodies go to onError. Every answer is delivered on the main looper.
 * HttpCallbacks reads the type from the callback's generic superclass, which is why every Probe is
 * created as an anonymous subclass.
 */
package com.pelridor.erban.libcommon.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.config.BasicConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpCallbacksTest {
    private MockWebServer server;

    static class Room {
        long uid;
        String title;
    }

    /** Collects one reply and the thread it came on. */
    static class Probe<T> extends HttpCallbacks.ResponseCallback<T> {
        T response;
        Exception error;
        /**
         * True when the last callback ran on the main looper, which is where replies are expected
         * to arrive.
         */
        boolean onMain;

        @Override
        public void onResponse(T response) {
            this.response = response;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onError(Exception e) {
            error = e;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        /**
         * Tries up to 500 rounds of running the main looper's queued work and sleeping 10 ms,
         * about five seconds in all; on timeout it returns with both response and error still null
         * and leaves the failure to the caller's asserts.
         */
        Probe<T> await() throws InterruptedException {
            for (int i = 0; i < 500 && response == null && error == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        BasicConfig.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private Map<String, String> params() {
        Map<String, String> p = new HashMap<>();
        p.put("uid", "7");
        // The nick mixes a non-ASCII character, a space and an ampersand so the encoding is
        // checked: in the form body it must become %E5%B0%8F+a%26b.
        p.put("nick", "小 a&b");
        return p;
    }

    @Test
    public void getSendsQueryAndDeliversTypedDataOnMainThread() throws Exception {
        server.enqueue(new MockResponse().setBody(
                "{\"code\":200,\"message\":\"\",\"data\":[{\"uid\":9,\"title\":\"r\"}]}"));
        // The empty braces make an anonymous subclass, so ServiceResult<List<Room>> is kept in its
        // generic superclass for HttpCallbacks to read.
        Probe<ServiceResult<List<Room>>> probe = new Probe<ServiceResult<List<Room>>>() {
        };
        HttpCallbacks.getInstance().get(server.url("/room/list").toString(), params(), probe);

        probe.await();
        RecordedRequest req = server.takeRequest();
        assertEquals("GET", req.getMethod());
        assertEquals("7", req.getRequestUrl().queryParameter("uid"));
        assertEquals("小 a&b", req.getRequestUrl().queryParameter("nick"));
        // Although the request runs off the main thread, the reply must arrive on the main looper.
        assertTrue(probe.onMain);
        assertTrue(probe.response.isSuccess());
        // The data array is parsed into a List of Room, so the first element's uid reads 9.
        assertEquals(9L, probe.response.getData().get(0).uid);
    }

    @Test
    public void postSendsFormAndReadsServerErrorsAsResults() throws Exception {
        // Replies are served in queue order: the first answers the post, the second the later
        // request call.
        server.enqueue(new MockResponse().setBody("{\"code\":2103,\"message\":\"余额不足\",\"data\":{\"a\":1}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":500}"));
        Probe<ServiceResult<String>> first = new Probe<ServiceResult<String>>() {
        };
        HttpCallbacks.getInstance().post(server.url("/gift/send").toString(), params(), first);
        first.await();
        RecordedRequest req = server.takeRequest();
        assertEquals("POST", req.getMethod());
        String body = req.getBody().readUtf8();
        assertTrue(body, body.contains("uid=7") && body.contains("nick=%E5%B0%8F+a%26b"));
        // A non-200 code is still a result in onResponse rather than an error. Its data object is
        // kept as raw JSON text because the declared data type is String.
        assertFalse(first.response.isSuccess());
        assertEquals("余额不足", first.response.getErrorMessage());
        assertEquals("{\"a\":1}", first.response.getData());

        Probe<ServiceResult<String>> second = new Probe<ServiceResult<String>>() {
        };
        // This call passes null parameters. The reply carries only code 500 and no message, so the
        // error message is built from the code as "code 500".
        HttpCallbacks.getInstance().request(server.url("/x").toString(), null, second);
        second.await();
        assertEquals(500, second.response.getCode());
        assertEquals("code 500", second.response.getErrorMessage());
    }

    @Test
    public void httpFailureAndUnreadableBodyGoToOnError() throws Exception {
        // A 404 status and a body that is not JSON must both end in onError.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setBody("not json"));
        Probe<ServiceResult<Room>> notFound = new Probe<ServiceResult<Room>>() {
        };
        HttpCallbacks.getInstance().post(server.url("/a").toString(), params(), notFound);
        assertNotNull(notFound.await().error);
        // Failures are also delivered on the main looper.
        assertTrue(notFound.onMain);

        Probe<ServiceResult<Room>> garbage = new Probe<ServiceResult<Room>>() {
        };
        HttpCallbacks.getInstance().post(server.url("/b").toString(), params(), garbage);
        assertNotNull(garbage.await().error);
    }

    @Test
    public void typeArgumentIsFoundThroughSubclasses() throws Exception {
        // HttpManager's callback passes its argument on; an untyped callback reads the envelope.
        HttpManager.ResponseCallback<ServiceResult<Room>> viaManager = new HttpManager.ResponseCallback<ServiceResult<Room>>() {
            @Override
            public void onResponse(ServiceResult<Room> response) {
            }

            @Override
            public void onError(Exception e) {
            }
        };
        assertEquals("com.pelridor.xchat_framework.http_image.result.ServiceResult<"
                        + Room.class.getName() + ">",
                HttpCallbacks.responseType(viaManager.getClass()).getTypeName());
        // A callback class that fixes no type argument falls back to Object.
        assertEquals(Object.class, HttpCallbacks.responseType(HttpManager.HttpRequestCallBack.class));
        // Parsing with Object as the target still yields a ServiceResult envelope, so an untyped
        // callback can read code and data.
        Object untyped = HttpCallbacks.parse("{\"code\":200,\"data\":1}", Object.class);
        assertTrue(((ServiceResult<?>) untyped).isSuccess());
    }
}
