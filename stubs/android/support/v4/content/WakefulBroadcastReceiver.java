// Stand-in for the Android support library's WakefulBroadcastReceiver (support-v4 is served only as an AAR).
package android.support.v4.content;

import android.content.BroadcastReceiver;

public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {
}
