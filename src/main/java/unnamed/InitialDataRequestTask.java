package unnamed;

import com.badlogic.gdx.utils.Timer;
import com.evvevo.game.network.ServerRequest;

/**
 * Timer task that asks the server over TCP for the initial data (the players and sentries).
 */
class InitialDataRequestTask extends Timer.Task {

    final NetworkMatchMode networkGame;

    InitialDataRequestTask(NetworkMatchMode networkGame) {
        this.networkGame = networkGame;
    }

    @Override
    public void run() {
        ServerRequest request = new ServerRequest(ServerRequest.ACTION_REQUEST_INITIAL_DATA);
        networkGame.client.sendTCP(request);
    }
}
