// Stand-in for the Heyzap ads SDK's HeyzapAds: there is no ad network to start.
package com.heyzap.sdk.ads;

import android.app.Activity;

public class HeyzapAds {
    public static void start(String publisherId, Activity activity) {
    }
}
