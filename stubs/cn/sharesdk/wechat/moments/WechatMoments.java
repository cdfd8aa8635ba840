/* Stand-in for ShareSDK (cn.sharesdk), a share and sign-in service that is not rebuilt: no platform client is available. */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
