/*
 * Forwards each object KryoNet receives to the match mode's packet handler on the network thread.
 * On disconnect it resets the analytics player class and posts a ConnectionLostTask to run on the
 * libGDX render thread.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;

/**
 * Bridges KryoNet callbacks to the network match and the game.
 */
class NetworkListener extends Listener {

    final NetworkMatchMode game;
    final ErrorReporter owner;

    NetworkListener(NetworkMatchMode game, ErrorReporter owner) {
        this.game = game;
        this.owner =owner;
    }

    @Override
    public void received(Connection connection, Object object) {
        game.onPacketReceived(connection, object);
    }

    @Override
    public void disconnected(Connection connection) {
        owner.getAnalytics().setPlayerClass(0);
        Gdx.app.postRunnable(new ConnectionLostTask(this));
    }
}
