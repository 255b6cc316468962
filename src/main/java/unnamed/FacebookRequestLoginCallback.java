/*
 * Finishes the login that FacebookWrapper.handleIntent starts for a received game request: success
 * fetches that request from the Graph API, and GameRequestDataCallback then reports the server
 * address to the listener; cancel and most errors report (false, null).
 */
package unnamed;

import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

class FacebookRequestLoginCallback implements FacebookCallback<LoginResult> {

    private static final String TAG = "AndroidFacebookWrapper";

    final FacebookWrapper owner;
    final String requestId;
    final ResultListener callback;

    FacebookRequestLoginCallback(FacebookWrapper owner, String requestId, ResultListener callback) {
        this.owner = owner;
        this.requestId = requestId;
        this.callback = callback;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        requestGameData(loginResult);
    }


    public void requestGameData(LoginResult loginResult) {
        Log.i(TAG,"login onSuccess()");

        // query the graph API for the game request data
        Log.i(TAG,"making graph request to get data");
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        GraphRequest request = GraphRequest.newGraphPathRequest(accessToken,
                requestId,
                new GameRequestDataCallback(this, accessToken));

        // executeAsync returns before the reply arrives, so the next log line runs first; the
        // reply is handled only in GameRequestDataCallback.onCompleted.
        request.executeAsync();
        Log.i(TAG,"graph request ended");
    }

    @Override
    public void onCancel() {
        Log.i(TAG,"login onCancel()");
        callback.onResult(false, null);
    }

    @Override
    public void onError(FacebookException e) {
        Log.i(TAG,"login onError()");
        e.printStackTrace();

        // An authorization error while a token exists logs out and restarts the check, which logs
        // in again; logOut clears the current token, so a repeat of that error reports failure.
        // handleIntent already removed any stored id, so the retry can only take the id from the
        // intent.
        if (e instanceof FacebookAuthorizationException) {
            if (AccessToken.getCurrentAccessToken() != null) {
                LoginManager.getInstance().logOut();
                owner.checkGameRequest(callback);
            } else {
                callback.onResult(false, null);
            }
        } else {
            callback.onResult(false, null);
        }
    }
}
