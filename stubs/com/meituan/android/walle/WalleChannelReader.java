// Stand-in for Meituan Walle (com.meituan.android.walle), which the registry does not serve: reads
// the channel that Walle writes into the APK's signing block. Builds here carry no such block, so
// every APK reads as having no channel and the app falls back to its default.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
