/*
 * Receives the outcome of the game request dialog opened by FacebookInviteLoginCallback; each
 * outcome is only logged, and nothing is reported back to the game.
 */
package unnamed;

import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.GameRequestDialog;

class FacebookInviteResultCallback implements FacebookCallback<GameRequestDialog.Result>  {

    private static final String TAG = "AndroidFacebookWrapper";

    final FacebookInviteLoginCallback parent;

    FacebookInviteResultCallback(FacebookInviteLoginCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(GameRequestDialog.Result result) {
        // Success passes the result to onInviteSent, which logs the request id the SDK assigned to
        // the sent request.
        onInviteSent(result);
    }

    public void onInviteSent(GameRequestDialog.Result result) {
        Log.i(TAG,"onSuccess() friend invited, request id: " + result.getRequestId());
    }

    @Override
    public void onCancel() {
        Log.i(TAG,"onCancel()");
    }

    @Override
    public void onError(FacebookException e) {
        Log.i(TAG,"onError()");
        e.printStackTrace();
    }
}
