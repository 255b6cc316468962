package unnamed;

import com.badlogic.gdx.utils.Timer;
import com.evvevo.game.network.ServerRequest;

/**
 * Timer task that sends one keep-alive request over TCP each time it runs.
 */
class KeepAliveTask extends Timer.Task {

    final NetworkGameWorld networkGame;

    KeepAliveTask(NetworkGameWorld networkGame) {
        this.networkGame = networkGame;
    }

    @Override
    public void run() {
        ServerRequest keepAlive = new ServerRequest(ServerRequest.ACTION_REQUEST_INITIAL_DATA);
        networkGame.client.sendTCP(keepAlive);
    }
}
