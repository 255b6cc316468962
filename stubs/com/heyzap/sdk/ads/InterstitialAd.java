// Stand-in for the Heyzap ads SDK's InterstitialAd: no ad is ever available.
package com.heyzap.sdk.ads;

import android.app.Activity;

public class InterstitialAd {
    public static void fetch() {
    }

    public static boolean isAvailable() {
        return false;
    }

    public static void display(Activity activity) {
    }
}
