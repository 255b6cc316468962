/*
 * After the invite flow's login succeeds, opens a game request dialog carrying the server address;
 * cancel and error are only logged, so the game is told nothing in those cases.
 */
package unnamed;

import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.evvevo.game.network.ServerConfig;

class FacebookInviteLoginCallback implements FacebookCallback<LoginResult> {

    private static final String TAG = "AndroidFacebookWrapper";

    final FacebookWrapper owner;
    final ServerConfig serverConfig;

    FacebookInviteLoginCallback(FacebookWrapper owner, ServerConfig config) {
        this.owner = owner;
        this.serverConfig = config;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        Log.i(TAG,"login onSuccess()");

        // A new dialog is built on each successful login and registered on the wrapper's shared
        // callback manager, so its send result also comes back through
        // FacebookWrapper.onActivityResult.
        owner.gameRequestDialog = new GameRequestDialog(owner.activity);
        owner.gameRequestDialog.registerCallback(owner.callbackManager, new FacebookInviteResultCallback(this));

        // set up content for invitation
        GameRequestContent content = new GameRequestContent.Builder().
                setMessage("Come play with me!").
                setData("{\"server_ip\": \"" + serverConfig.ip + "\"}").
                build();

        // The request data is the JSON object with a single server_ip field that
        // GameRequestDataCallback parses when a request is read back.
        owner.gameRequestDialog.show(content);
    }

    @Override
    public void onCancel() {
        Log.i(TAG,"login onCancel()");
    }

    @Override
    public void onError(FacebookException e) {
        Log.i(TAG,"login onError()");
        e.printStackTrace();
    }
}
