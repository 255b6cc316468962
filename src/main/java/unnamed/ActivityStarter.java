/*
 * Forwards an intent array and an options bundle to Context.startActivities in one static call.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class ActivityStarter {

	public static void startActivities(Context context,
			Intent[] intents, Bundle options) {
		context.startActivities(intents, options);
	}
}
