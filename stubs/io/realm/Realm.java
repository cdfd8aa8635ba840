/* Stand-in for Realm Java (io.realm), whose native library does not load on the JVM: model objects stay plain in-memory objects. */
package io.realm;

import android.content.Context;

public final class Realm {
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private Realm() {
    }

    /**
     * Realm's init also loads its native library; this stub only keeps the application context.
     */
    public static synchronized void init(Context context) {
        if (context == null) throw new IllegalArgumentException("Non-null context required.");
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Needs init first, as Realm does. */
    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (applicationContext == null) throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        defaultConfiguration = configuration;
    }
}
