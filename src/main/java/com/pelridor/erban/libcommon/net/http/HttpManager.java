/*
 * Process-wide holder of a string-request queue backed by a disk cache. init builds the cache and
 * starts the queue; enqueueRequest and the package-level enqueue wrap their arguments into a
 * StringRequest and add it to that queue, while request, get and post hand off to HttpCallbacks.
 * enqueue initializes lazily if init has not run, but enqueueRequest does not, so it needs init to
 * have been called first.
 */
package com.pelridor.erban.libcommon.net.http;

import android.content.Context;

import com.pelridor.xchat_framework.http_image.http.Cache;
import com.pelridor.xchat_framework.http_image.http.DefaultRequestProcessor;
import com.pelridor.xchat_framework.http_image.http.DiskCache;
import com.pelridor.xchat_framework.http_image.http.RequestProcessor;
import com.pelridor.xchat_framework.http_image.http.ResponseErrorListener;
import com.pelridor.xchat_framework.http_image.http.ResponseListener;
import com.pelridor.xchat_framework.http_image.http.RetryPolicy;
import com.pelridor.xchat_framework.http_image.http.SimpleRequestProcessor;
import com.pelridor.xchat_framework.http_image.http.StringRequest;

import com.pelridor.xchat_framework.util.config.BasicConfig;

import java.util.Map;

public class HttpManager {

    private static HttpManager instance;

    private RequestProcessor requestQueue;
    private RequestProcessor secondaryQueue;
    private Cache diskCache;

    private HttpManager() {
    }

    /**
     * Synchronized lazy singleton; the first caller creates the instance and every later caller
     * gets the same one.
     */
    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /**
     * Calling init again replaces the cache and both queues with new objects.
     */
    public synchronized void init(Context context, String rootDir) {
        // The cache size is 5 * 1024 * 1024 = 5,242,880 bytes.
        diskCache = new DiskCache(DiskCache.getCacheDir(context, rootDir), 5 * 1024 * 1024L, 0.2f);
        diskCache.initialize();

        requestQueue = new DefaultRequestProcessor(2, "Http_");
        requestQueue.setCache(diskCache);
        requestQueue.start();
        secondaryQueue = new SimpleRequestProcessor();
    }

    public StringRequest enqueueRequest(String url, Map<String, String> headers,
                                 String methodStr, ResponseListener<String> responseListener,
                                 ResponseErrorListener errorListener, RetryPolicy retryPolicy, boolean isShowErrToast) {
        // A null return means nothing was queued; a missing URL, method, listener or retry policy
        // rejects the request.
        if (url == null || methodStr == null || responseListener == null || errorListener == null || retryPolicy == null) {
            return null;
        }
        StringRequest request = new StringRequest(url, methodStr, responseListener, errorListener, retryPolicy, isShowErrToast);
        request.getHeaders().putAll(headers);
        requestQueue.add(request);
        // Returning the request gives the caller a handle to it after it has been queued.
        return request;
    }

    /**
     * request, get and post only forward their arguments unchanged to the HttpCallbacks singleton.
     */
    public <T> void request(String url, Map<String, String> params, ResponseCallback<T> callback) {
        HttpCallbacks.getInstance().request(url, params, callback);
    }

    public <T> void get(String url, Map<String, String> params, ResponseCallback<T> callback) {
        HttpCallbacks.getInstance().get(url, params, callback);
    }

    public <T> void post(String url, Map<String, String> params, ResponseCallback<T> callback) {
        HttpCallbacks.getInstance().post(url, params, callback);
    }

    /**
     * The one path every request of the app takes; inits the queue with the app context on first
     * use when the Application has not.
     */
    synchronized void enqueue(String url, String method, Map<String, String> headers, Map<String, String> params,
                              ResponseListener<String> responseListener, ResponseErrorListener errorListener,
                              RetryPolicy retryPolicy) {
        // Lazy init with the application context and the "http" cache directory lets requests
        // through even when init was never called; since init and this method lock the same
        // instance, two first callers cannot both run it.
        if (requestQueue == null) {
            init(BasicConfig.INSTANCE.getAppContext(), "http");
        }
        // Passes false for the error-toast flag that enqueueRequest lets its caller choose.
        StringRequest request = new StringRequest(url, method, responseListener, errorListener, retryPolicy, false);
        request.getHeaders().putAll(headers);
        // Params are copied into the request as well, which enqueueRequest does not do.
        request.getParams().putAll(params);
        requestQueue.add(request);
    }

    /** Callback of request/get/post: the reply read as T, on the main thread. */
    public abstract static class ResponseCallback<T> extends HttpCallbacks.ResponseCallback<T> {
    }

    /** A callback whose reply type is chosen by the model it is handed to. */
    public abstract static class HttpRequestCallBack extends HttpCallbacks.ResponseCallback<Object> {
    }
}
