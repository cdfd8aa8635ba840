/* Stand-in for Realm Java (io.realm), whose native library does not load on the JVM: model objects stay plain in-memory objects. */
package io.realm;

/** The accessor interface Realm generates for the UserFamilyInfo model. */
public interface com_pelridor_xchat_core_user_bean_UserFamilyInfoRealmProxyInterface {
    String realmGet$familyAvatar();

    int realmGet$familyId();

    String realmGet$familyName();

    int realmGet$memberNum();

    void realmSet$familyAvatar(String familyAvatar);

    void realmSet$familyId(int familyId);

    void realmSet$familyName(String familyName);

    void realmSet$memberNum(int memberNum);
}
