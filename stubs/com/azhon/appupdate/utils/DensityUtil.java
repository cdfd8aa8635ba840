// Stand-in for AppUpdate 3.x (com.azhon.appupdate), which the registry does not serve: unit conversion.
package com.azhon.appupdate.utils;

import android.content.Context;

public final class DensityUtil {
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
