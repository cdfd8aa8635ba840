/*
 * Tracks the timeout and retry count of one request across its attempts. The caller reads
 * getCurrentTimeout for each attempt and calls retry after a failed one, which either allows
 * another attempt or rethrows the error.
 */
package com.pelridor.xchat_framework.http_image.http;

import java.io.IOException;

/**
 * How long one attempt may take and how often a request that failed to reach the server is sent
 * again; each retry lengthens the timeout by the backoff multiplier.
 */
public class RetryPolicy {
    public static final int DEFAULT_TIMEOUT_MS = 15000;
    public static final int DEFAULT_MAX_RETRIES = 1;
    public static final float DEFAULT_BACKOFF_MULT = 1f;

    /**
     * Mutable per instance, so a policy accumulates counts and growth over every retry call made
     * on it.
     */
    private int currentTimeoutMs;
    private int currentRetryCount;
    private final int maxNumRetries;
    private final float backoffMultiplier;

    public RetryPolicy() {
        this(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT);
    }

    public RetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.currentTimeoutMs = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    public int getCurrentTimeout() {
        return currentTimeoutMs;
    }

    public int getCurrentRetryCount() {
        return currentRetryCount;
    }

    /**
     * Counts one more attempt; rethrows the error once the retries are used up.
     */
    public void retry(IOException error) throws IOException {
        currentRetryCount++;
        // Adds the timeout times the multiplier: with the defaults, 15000 ms becomes 30000 ms
        // after one retry and 60000 ms after two, and it grows even on the call that throws.
        currentTimeoutMs += (int) (currentTimeoutMs * backoffMultiplier);
        // With maxNumRetries 1, the first retry leaves the count at 1 and returns, so the request
        // is sent again; the second raises it to 2 and rethrows.
        if (currentRetryCount > maxNumRetries) {
            throw error;
        }
    }
}
