/*
 * Opens a network connection to one listed server for ServerBrowserScreen. The client's classes
 * are registered with Kryo and a ConnectListener is attached before connect is called, so the
 * success callback can't be missed. Success then continues in ConnectListener and ConnectRunnable.
 */
package unnamed;

import com.esotericsoftware.kryonet.Client;
import com.evvevo.game.network.NetworkHelper;
import com.evvevo.game.network.ServerConfig;

import java.io.IOException;

class ConnectTask implements Runnable {
    final ServerBrowserScreen screen;

    final ServerConfig config;

    final String username;

    ConnectTask(ServerBrowserScreen screen, ServerConfig config, String username) {
        this.screen = screen;
        this.config = config;
        this.username = username;
    }

    @Override
    public void run() {
        DebugOverlay.logIfDebug(ServerBrowserScreen.class.getSimpleName(), "connecting to server");
        final Client client = new Client();
        try {
            NetworkHelper.registerClassesForKryo(client.getKryo());
            client.addListener(new ConnectListener(this, client));
            client.start();
            // Waits up to 5000 ms; a refusal or timeout lands in the catch, which stops the client
            // and shows an ERROR_STATE message, so back returns to the list.
            client.connect(5000, config.ip, config.tcp_port, config.udp_port);
        } catch (IOException e) {
            e.printStackTrace();
            client.stop();
            screen.showMessage("couldn't connect to the server!", ServerBrowserScreen.ERROR_STATE);
            DebugOverlay.logIfDebug(ServerBrowserScreen.class.getSimpleName(), "exception thrown while connecting");
        }
    }
}
