/* Stand-in for ShareSDK (cn.sharesdk), a share and sign-in service that is not rebuilt: no platform client is available. */
package cn.sharesdk.framework;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
