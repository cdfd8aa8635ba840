/* Stand-in for Realm Java (io.realm), whose native library does not load on the JVM: model objects stay plain in-memory objects. */
package io.realm;

/** The accessor interface Realm generates for the UserUnionInfo model (its accessors are not called through it). */
public interface com_pelridor_xchat_core_user_bean_UserUnionInfoRealmProxyInterface {
}
