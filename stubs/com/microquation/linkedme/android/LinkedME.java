/* Stand-in for the LinkedME deep-link SDK (com.microquation.linkedme.android), a vendor service that is not
 * rebuilt: it never delivers a deep link. */
package com.microquation.linkedme.android;

import android.content.Context;

public class LinkedME {
    private static LinkedME instance;

    private LinkedME() {
    }

    public static synchronized LinkedME getInstance(Context context, String key) {
        if (instance == null) instance = new LinkedME();
        return instance;
    }

    /** The instance made by getInstance(Context, String), or null before it. */
    public static LinkedME getInstance() {
        return instance;
    }

    public void setDebug() {
    }

    public void setPrivacyStatus(boolean agreed) {
    }

    public void setImmediate(boolean immediate) {
    }

    public void setHandleActivity(String activityClassName) {
    }
}
