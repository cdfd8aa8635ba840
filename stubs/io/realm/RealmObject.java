/* Stand-in for Realm Java (io.realm), whose native library does not load on the JVM: model objects stay plain in-memory objects. */
package io.realm;

/**
 * Empty here; Realm's class has isValid, isManaged, deleteFromRealm and more.
 */
public abstract class RealmObject {
}
