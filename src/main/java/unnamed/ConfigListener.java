package unnamed;

import com.evvevo.game.network.ServerConfig;

/**
 * Called with the server configuration once it has been received.
 */
public interface ConfigListener {
	void onConfigReceived(ServerConfig config);
}
