/*
 * Handles the Graph API reply for a received game request: it reads the JSON string in the
 * request's data field, takes server_ip from it, deletes the request, and reports to the listener
 * held by FacebookRequestLoginCallback.
 */
package unnamed;

import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import org.json.JSONObject;

class GameRequestDataCallback implements GraphRequest.Callback {

    private static final String TAG = "AndroidFacebookWrapper";

    final FacebookRequestLoginCallback parent;
    final AccessToken accessToken;

    GameRequestDataCallback(FacebookRequestLoginCallback parent, AccessToken accessToken) {
        this.parent = parent;
        this.accessToken = accessToken;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        Log.d(TAG,"graph result for game request, onCompleted(): " + response.toString());

        String gameRequestData = null;
        String serverIp = null;
        // Any failure here, such as a missing data or server_ip field or a string that is not
        // valid JSON, is caught and leaves serverIp null.
        try {
            gameRequestData = response.getJSONObject().getString("data");
            JSONObject dataObject = new JSONObject(gameRequestData);
            DebugOverlay.logMessage("game request data: " + dataObject.toString());
            serverIp = dataObject.getString("server_ip");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // delete the request
        GraphRequest request = GraphRequest.newGraphPathRequest(accessToken,
                parent.requestId, new DeleteGameRequestCallback(this));
        request.setHttpMethod(HttpMethod.DELETE);
        // The delete is sent whether or not parsing succeeded, and it runs asynchronously;
        // DeleteGameRequestCallback only logs its reply.
        request.executeAsync();

        // The listener gets true even when serverIp is null, and it is called without waiting for
        // the delete to finish.
        parent.callback.onResult(true, serverIp);
    }
}
