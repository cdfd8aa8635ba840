/* Stand-in for Realm Java (io.realm), whose native library does not load on the JVM: model objects stay plain in-memory objects. */
package io.realm.internal;

/** Implemented by the proxies of objects that a Realm manages; the stand-in manages none. */
public interface RealmObjectProxy {
    /**
     * Realm's interface also declares realmGet$proxyState.
     */
    void realm$injectObjectContext();
}
