/*
 * Gathers the keys and IDs for outside SDKs and services as public string constants; one more key
 * is returned by a static method instead of being held in a field.
 */
package com.pelridor.xchat_core;

public class AppKey {

    public static final String NIM_APPKEY = "YOUR_NIM_APPKEY";
    public static final String CAPTCHA_ID = "YOUR_CAPTCHA_ID";
    public static final String HOT_CLOUD_APPKEY = "YOUR_HOT_CLOUD_APPKEY";
    public static final String BUGLY_KEY = "YOUR_BUGLY_KEY";
    public static final String BUGLY_KEY_DEV = "YOUR_BUGLY_KEY_DEV";
    public static final String WX_APPID = "YOUR_WX_APPID";
    public static final String LINKED_ME_KEY = "YOUR_LINKED_ME_KEY";


    public static String getUmengAppkey() {
        return "YOUR_UMENG_APPKEY";
    }

}
