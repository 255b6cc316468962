package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Finds the link an intent was opened with.
 */
class IntentUtils {

    /**
     * Returns the app link's target url if the intent carries one, else the intent's data; null on
     * a plain launch.
     */
    static Uri getUri(Intent intent) {
        if (intent == null) {
            return null;
        }
        Bundle appLinkData = intent.getBundleExtra("al_applink_data");
        if (appLinkData != null && appLinkData.getString("target_url") != null) {
            return Uri.parse(appLinkData.getString("target_url"));
        }
        return intent.getData();
    }
}
