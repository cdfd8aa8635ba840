/* Stand-in for ShareSDK (cn.sharesdk), a share and sign-in service that is not rebuilt: no platform client is available. */
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
