/*
 * Waits for the network client to finish connecting, then detaches itself from the client and
 * hands the switch to the game screen to the render thread through a ConnectRunnable.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;

class ConnectListener extends Listener {
    final Client client;

    final ConnectTask task;

    ConnectListener(ConnectTask task, Client client) {
        this.task = task;
        this.client = client;
    }

    @Override
    public void connected(Connection connection) {
        DebugOverlay.logIfDebug(ServerBrowserScreen.class.getSimpleName(), "connected()");
        client.removeListener(this);
        Gdx.app.postRunnable(new ConnectRunnable(this));
    }
}
