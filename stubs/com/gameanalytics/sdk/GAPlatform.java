// Stand-in for the GameAnalytics SDK's GAPlatform: lifecycle events go nowhere.
package com.gameanalytics.sdk;

import android.app.Activity;

public class GAPlatform {
    public static void onActivityPaused(Activity activity) {
    }

    public static void onActivityStopped(Activity activity) {
    }

    public static void onActivityResumed(Activity activity) {
    }
}
