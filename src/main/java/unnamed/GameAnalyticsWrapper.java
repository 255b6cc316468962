/*
 * Reports the player's class and pirate mode as two GameAnalytics custom dimensions and sends
 * design events. initialize configures the allowed values from the two name arrays, starts the SDK
 * and sets the class dimension to the first name. The setters later choose their values from the
 * same arrays.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;

import com.gameanalytics.sdk.GAPlatform;
import com.gameanalytics.sdk.GameAnalytics;

public class GameAnalyticsWrapper implements Analytics {

    private Activity activity;

    public GameAnalyticsWrapper(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void initialize() {
        // Dimensions are configured before the SDK starts and before any value is set, and every
        // value set later comes from these arrays. The arrays are declared at the end of the
        // class, but their field initializers run before the constructor body, so they are already
        // filled here.
        GameAnalytics.configureAvailableCustomDimensions01(dimension01Names);
        GameAnalytics.configureAvailableCustomDimensions02(dimension02Names);
        GameAnalytics.configureBuild("android 1.0.2c");

        if (DebugOverlay.isDebug()) {
            GameAnalytics.setEnabledInfoLog(true);
            GameAnalytics.setEnabledVerboseLog(true);
        }

        GameAnalytics.initializeWithGameKey(activity, "YOUR_GAME_KEY",
            "YOUR_SECRET_KEY");

        // Each session starts with class index 0, "unknown", until setPlayerClass receives a real
        // class.
        setPlayerClass(0);
    }

    @Override
    public void setPlayerClass(int classId) {
        // Classes 1 to 9 index the class names. Anything else, including negatives, maps to index 0
        // instead of overflowing the array.
        if (classId >= 1 && classId <= 9) {
            // For example, setPlayerClass(3) picks the fourth name, while 10 or -2 fall back to
            // "unknown".
            GameAnalytics.setCustomDimension01(dimension01Names[classId]);
        } else {
            GameAnalytics.setCustomDimension01(dimension01Names[0]);
        }
    }

    @Override
    public void onOpen(PanelKind kind, String eventId) {
        // Only design panels produce an event; other kinds send nothing.
        if (kind == PanelKind.design) {
            GameAnalytics.addDesignEventWithEventId(eventId);
        }
    }

    @Override
    public void setPirate(boolean pirate) {
        // false maps to index 0 and true to index 1.
        GameAnalytics.setCustomDimension02(dimension02Names[pirate ? 1 : 0]);
    }

    public void onPause(Activity activity) {
        // These lifecycle calls are forwarded only below API level 14 (Ice Cream Sandwich); on
        // newer devices all three methods do nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            GAPlatform.onActivityPaused(activity);
        }
    }

    public void onStop(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            GAPlatform.onActivityStopped(activity);
        }
    }

    public void onResume(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            GAPlatform.onActivityResumed(activity);
        }
    }

    private final String[] dimension01Names = {
        "unknown",
        "scout",
        "soldier",
        "pyro",
        "demoman",
        "heavy",
        "engineer",
        "medic",
        "sniper",
        "spy"
    };

    private final String[] dimension02Names = {
        "non-pirate", // = 0, not pirate mode
        "pirate"        // = 1, a pirate!
    };
}
