package unnamed;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

/**
 * Starts the crash reporting kit. The kit here is a stand-in that reports nothing, so there is
 * nothing to start; CrashHandler still wraps the default handler.
 */
public class KitInitializer {
    public static void init(Context context, Crashlytics kit) {
    }
}
