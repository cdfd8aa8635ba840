/*
 * Callers start the queue, add StringRequests to it and stop it; setCache supplies the store for
 * cacheable GET replies.
 */
package com.pelridor.xchat_framework.http_image.http;

/**
 * A queue that sends requests on its own threads and hands each result to the main thread.
 */
public interface RequestProcessor {

    void start();

    void stop();

    void add(StringRequest request);

    /** GET responses that the server marks cacheable are kept here and served until they expire. */
    void setCache(Cache cache);
}
