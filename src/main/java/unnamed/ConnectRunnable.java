/*
 * Runs on the render thread once a connection succeeds: it switches the game to a GameScreen
 * driven by the connected client, then sends the chosen username to the server over TCP.
 */
package unnamed;

import com.evvevo.game.network.ServerRequest;

class ConnectRunnable implements Runnable {
    final ConnectListener connectListener;

    ConnectRunnable(ConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    @Override
    public void run() {
        connectListener.task.screen.game.setScreen(new GameScreen(connectListener.task.screen.game,
                connectListener.task.config, new NetworkMatchMode(connectListener.client)));
        ServerRequest request = new ServerRequest(ServerRequest.ACTION_CHANGE_USERNAME, connectListener.task.username);
        connectListener.client.sendTCP(request);
    }
}
