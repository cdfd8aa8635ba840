/* Stand-in for Walle (com.meituan.android.walle), which reads the channel written into a signed APK's signing
 * block: there is no such APK here, so it reads no channel. */
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {
    public static String getChannel(Context context) {
        return null;
    }
}
