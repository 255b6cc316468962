/*
 * Wires the Facebook SDK into the game: the constructor starts the SDK and a deferred app link
 * lookup, and inviteFriends and checkGameRequest each register a login callback and then start a
 * login. The registered callback chain carries the result onward: sending an invite, or reading a
 * received request and reporting its server address to a ResultListener. handleIntent takes a
 * request id from SharedPreferences first and otherwise from the intent's URI. onResume and
 * onPause mark the app active or inactive for event logging.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.GameRequestDialog;
import com.evvevo.game.network.ServerConfig;

import java.util.Arrays;

/**
 * Facebook login, deferred app links and game request invites. Every login flow shares one
 * callbackManager, which only receives results through onActivityResult.
 */
public class FacebookWrapper implements FriendInviter {

    private static final String TAG = "AndroidFacebookWrapper";

    Activity activity;
    public CallbackManager callbackManager;
    public GameRequestDialog gameRequestDialog;

    public FacebookWrapper(final Activity activity) {
        this.activity = activity;

        // The SDK is initialised before the callback manager is created and before the app link
        // fetch, so it is set up before any other SDK call in this class.
        FacebookSdk.sdkInitialize(activity);

        callbackManager = CallbackManager.Factory.create();

        DebugOverlay.log(TAG,"trying fetchDeferredAppLinkData()");

        AppLinkData.fetchDeferredAppLinkData(activity, new FacebookDeferredLinkListener(this));
    }

    public void inviteFriends(final ServerConfig config) {
        DebugOverlay.log(TAG,"initiateFriendInviteToJoin()");

        // Each registration on the shared LoginManager replaces the login callback held for this
        // manager, so whichever of inviteFriends or handleIntent ran last decides what a finished
        // login does.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookInviteLoginCallback(this, config));
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    public void checkGameRequest(final ResultListener callback) {
        handleIntent(activity.getIntent(), callback);
    }

    /**
     * Returns the first id from the comma-separated request_ids query parameter, for example
     * "12,34" gives "12", or null when the intent has no URI or no such parameter.
     */
    public String getGameRequestId(Intent intent) {
        Uri gameRequestUri = IntentUtils.getUri(intent);
        if (gameRequestUri != null) {
            String requestIds = gameRequestUri.getQueryParameter("request_ids");
            if (requestIds == null) {
                return null;
            }

            String[] requestIdParams = requestIds.split(",");
            return requestIdParams[0];
        } else {
            return null;
        }
    }

    public void handleIntent(Intent intent, final ResultListener callback) {
        Log.i(TAG,"checking for invite game request...");

        // check shared preferences for a stored game request id
        SharedPreferences prefs = activity.getSharedPreferences("prefs", 0);
        // A stored id takes priority over the intent and is removed with commit, which writes
        // synchronously, so that id is used at most once.
        String gameRequestId = prefs.getString("gamerequestid", null);
        if (gameRequestId != null) {
          activity.getSharedPreferences("prefs", 0).edit().remove("gamerequestid").commit();
        } else {
          DebugOverlay.log(TAG,"gamerequestid null, checking facebook's intent");
          // Without a stored id, a missing URI or a missing request_ids parameter ends the check
          // at once with (false, null), before any login starts.
          final Uri gameRequestUri = IntentUtils.getUri(intent);
          if (gameRequestUri == null) {
            DebugOverlay.log(TAG,"gamerequesturi null");
            callback.onResult(false, null);
            return;
          }
          String requestIds = gameRequestUri.getQueryParameter("request_ids");
          if (requestIds == null) {
            DebugOverlay.log(TAG,"requestIdParam null");
            callback.onResult(false, null);
            return;
          }
          // Only the first of several ids is used; request_ids=12,34 gives 12.
          String[] requestIdParams = requestIds.split(",");
          gameRequestId = requestIdParams[0];
        }

        if (gameRequestId != null) {
            Log.i(TAG,"Game request id: " + gameRequestId);

            // The login callback carries the id and the listener; the Graph lookup starts only
            // when the login result comes back through onActivityResult.
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookRequestLoginCallback(this, gameRequestId, callback));
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
        } else {
            Log.i(TAG,"uri is null");
            callback.onResult(false, null);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG,"onActivityResult()");

        // for facebook api sdk when logging in
        callbackManager.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * The activity must forward its resume and pause calls so that Facebook app event logging sees
     * when the app is active.
     */
    public void onResume() {
        AppEventsLogger.activateApp(activity);
    }

    public void onPause() {
        AppEventsLogger.deactivateApp(activity);
    }
}
