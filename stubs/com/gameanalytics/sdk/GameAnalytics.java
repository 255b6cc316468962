// Stand-in for the GameAnalytics SDK's GameAnalytics: events go nowhere.
package com.gameanalytics.sdk;

import android.app.Activity;

public class GameAnalytics {
    public static void configureAvailableCustomDimensions01(String[] dimensions) {
    }

    public static void configureAvailableCustomDimensions02(String[] dimensions) {
    }

    public static void configureBuild(String build) {
    }

    public static void setEnabledInfoLog(boolean enabled) {
    }

    public static void setEnabledVerboseLog(boolean enabled) {
    }

    /**
     * The keys are ignored here; the real SDK uses them to start a session.
     */
    public static void initializeWithGameKey(Activity activity, String gameKey, String secretKey) {
    }

    public static void setCustomDimension01(String dimension) {
    }

    public static void setCustomDimension02(String dimension) {
    }

    public static void addDesignEventWithEventId(String eventId) {
    }
}
