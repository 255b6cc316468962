package unnamed;

/**
 * Contract the game uses to query host state, log messages and report errors.
 */
public interface GameHost {
	void setGame(ErrorReporter instance);
	void log(String message);
	void reportError(Throwable e);

	boolean isHighLatency();
	void checkGameRequest();

	String getTitle();

	FriendInviter getFriendInviter();
	Ads getAds();
	Analytics getAnalytics();
	GameServices getGameServices();

	boolean canShowDialog();
	int getVersionCode();
	int getPlatform();
	boolean isGameOver();
	boolean isSlowNetwork();
	boolean isShaderEffectsEnabled();
	float getOsVersion();
	boolean isNetworkAvailable();
}
