// Stand-in for lib_zxing (com.uuzuche.lib_zxing), which the registry does not serve: its unit
// conversion.
package com.uuzuche.lib_zxing;

import android.content.Context;

public final class DisplayUtil {
    public static int dip2px(Context context, float dipValue) {
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
