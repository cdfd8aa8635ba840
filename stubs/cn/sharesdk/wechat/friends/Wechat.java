/* Stand-in for ShareSDK (cn.sharesdk), a share and sign-in service that is not rebuilt: no platform client is available. */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
