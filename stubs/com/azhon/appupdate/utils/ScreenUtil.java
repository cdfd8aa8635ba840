// Stand-in for AppUpdate 3.x (com.azhon.appupdate), which the registry does not serve: screen size.
package com.azhon.appupdate.utils;

import android.content.Context;

public final class ScreenUtil {
    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
