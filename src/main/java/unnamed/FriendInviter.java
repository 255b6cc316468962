package unnamed;

import com.evvevo.game.network.ServerConfig;

/**
 * Invites friends to join the game on the server of this configuration.
 */
public interface FriendInviter {
	void inviteFriends(ServerConfig config);
}
