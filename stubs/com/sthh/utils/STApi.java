// Stand-in for the com.sthh.utils.STApi lifecycle hooks: there is no outside service behind them.
package com.sthh.utils;

import android.app.Activity;

public class STApi {
    public static void onCreate(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
