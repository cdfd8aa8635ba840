/* Stand-in for ShareSDK (cn.sharesdk), a share and sign-in service that is not rebuilt: no platform client is available. */
package cn.sharesdk.framework;

public class ShareSDK {
    private static final java.util.Map<String, Platform> PLATFORMS = new java.util.HashMap<>();

    /** One platform object a name, as the SDK keeps them. */
    public static synchronized Platform getPlatform(String name) {
        return PLATFORMS.computeIfAbsent(name, Platform::new);
    }
}
