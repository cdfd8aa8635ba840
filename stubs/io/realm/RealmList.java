/* Stand-in for Realm Java (io.realm), whose native library does not load on the JVM: model objects stay plain in-memory objects. */
package io.realm;

import java.util.ArrayList;

/** An unmanaged RealmList: a plain list in memory. */
public class RealmList<E> extends ArrayList<E> {
}
