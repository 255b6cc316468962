/*
 * Logs the Graph API reply to the DELETE request that GameRequestDataCallback sends after reading
 * a game request; nothing else uses that reply.
 */
package unnamed;

import android.util.Log;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

class DeleteGameRequestCallback implements GraphRequest.Callback {

    private static final String TAG = "AndroidFacebookWrapper";

    final GameRequestDataCallback parent;

    DeleteGameRequestCallback(GameRequestDataCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        Log.d(TAG,"delete game request: " + response.toString());
    }
}
