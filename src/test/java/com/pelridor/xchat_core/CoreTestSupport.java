/*
 * Polls a condition up to 500 times, sleeping 10 ms and then running the main looper's queued
 * tasks, which is about five seconds at most. It returns silently on timeout, so the caller's
 * asserts report the failure.
 */
package com.pelridor.xchat_core;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits for the answer of a request that HttpCallbacks delivers on the main looper. */
public final class CoreTestSupport {
    private CoreTestSupport() {
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
