package com.lanrato.riversdk.common.utils;

import android.app.Activity;

public class ActivityUtils {

    /**
     * An Activity can start a purchase only while it exists and is neither finishing nor destroyed.
     */
    public static boolean isValid(Activity activity) {
        // Activity.isDestroyed needs API level 17 or higher.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
