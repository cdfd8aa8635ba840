package com.pelridor.xchat_framework.http_image.http;

/**
 * Response bodies kept by request key until they expire.
 */
public interface Cache {

    /** Reads what is stored; call once, off the main thread, before the first get or put. */
    void initialize();

    /** The entry for key, or null when there is none. */
    Entry get(String key);

    void put(String key, Entry entry);

    void remove(String key);

    class Entry {
        public final byte[] data;
        /** Wall-clock time in ms after which the entry is no longer served. */
        public final long expiresAt;

        public Entry(byte[] data, long expiresAt) {
            this.data = data;
            this.expiresAt = expiresAt;
        }

        public boolean isExpired() {
            return System.currentTimeMillis() >= expiresAt;
        }
    }
}
