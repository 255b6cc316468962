package unnamed;

/**
 * Reports the game request invite check: whether it got through, with the invite's server ip
 * (null without an invite).
 */
public interface ResultListener {
	void onResult(boolean success, String serverIp);
}
