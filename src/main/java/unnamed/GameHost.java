package unnamed;

/**
 * Contract the game uses to query host state, show messages and report errors.
 */
public interface GameHost {
	void setScene(ErrorReporter instance);
	void showMessage(String string);
	void reportError(Throwable e);

	boolean isPaused();
	void tick();

	String getTitle();

	ConfigListener getMenu();
	Countdown getLevelStats();
	MenuCallbacks getScoreboard();
	HudListener getHud();

	boolean isMuted();
	int getRound();
	int getLives();
	boolean isGameOver();
	boolean isLoading();
	boolean isFullscreen();
	float getVolume();
	boolean isRunning();
}
