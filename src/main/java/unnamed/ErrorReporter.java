package unnamed;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.evvevo.game.network.ServerConfig;

/**
 * The libGDX game: owns the stage every screen shares, starts with the splash screen and answers
 * the screens' questions about the platform through its GameHost.
 */
public class ErrorReporter extends Game implements ResultListener {

	private static ErrorReporter instance;
	// 1 Android, 2 iOS, 3 desktop (mouse and keyboard); read before create() by ResourceManager.
	private static int platform;

	private final GameHost host;
	private Stage stage;
	private SplashScreen splash;
	private volatile boolean ready;
	private String inviteIp;
	private volatile String pendingBanner;

	public ErrorReporter(GameHost host) {
		this.host = host;
		instance = this;
		platform = host.getPlatform();
		host.setGame(this);
	}

	public static ErrorReporter getInstance() {
		return instance;
	}

	public static int getPlatform() {
		return platform;
	}

	/**
	 * Shows a pushed text as a banner in the running game; dropped when no game runs.
	 */
	public static void showInGameText(String text) {
		if (instance != null) {
			instance.pendingBanner = text;
		}
	}

	public GameHost getHost() {
		return host;
	}

	@Override
	public void create() {
		stage = new Stage();
		Gdx.input.setInputProcessor(stage);
		// The screens handle BACK themselves; uncaught, Android would close the activity.
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
		splash = new SplashScreen(this);
		setScreen(splash);
	}

	/**
	 * Switches screens and disposes the one left behind, at the start of the next frame, since a
	 * screen may switch from inside its own render.
	 */
	@Override
	public void setScreen(Screen screen) {
		Screen old = getScreen();
		super.setScreen(screen);
		if (old != null && old != screen) {
			Gdx.app.postRunnable(old::dispose);
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		if (getScreen() != null) {
			getScreen().dispose();
		}
		if (stage != null) {
			stage.dispose();
		}
		if (ResourceManager.isLoaded()) {
			ResourceManager.getInstance().dispose();
		}
		DebugOverlay.dispose();
	}

	public Stage getStage() {
		return stage;
	}

	/**
	 * Called when the splash animation is done: the host checks for a game request invite and
	 * reports through onResult, which moves on to the next screen.
	 */
	public void onSplashFinished() {
		host.checkGameRequest();
	}

	@Override
	public void onResult(boolean success, String ip) {
		if (ip != null) {
			inviteIp = ip;
		}
		Gdx.app.postRunnable(() -> splash.scheduleNextScreen());
		ready = true;
	}

	public boolean isReady() {
		return ready;
	}

	public boolean isServerBrowserEnabled() {
		return hasInvite();
	}

	public boolean hasInvite() {
		return inviteIp != null;
	}

	public String getInviteIp() {
		return inviteIp;
	}

	public void clearInvite() {
		inviteIp = null;
	}

	public boolean hasPendingBanner() {
		return pendingBanner != null;
	}

	public String getPendingBanner() {
		return pendingBanner;
	}

	public void clearPendingBanner() {
		pendingBanner = null;
	}

	// The host's answers.
	public boolean isNetworkAvailable() {
		return host.isNetworkAvailable();
	}

	public boolean isSlowNetwork() {
		return host.isSlowNetwork();
	}

	public boolean isHighLatency() {
		return host.isHighLatency();
	}

	public boolean isDemo() {
		return host.isGameOver();
	}

	public boolean canShowDialog() {
		return host.canShowDialog();
	}

	public boolean isShaderEffectsEnabled() {
		return host.isShaderEffectsEnabled();
	}

	public int getVersionCode() {
		return host.getVersionCode();
	}

	public float getAppRating() {
		return host.getOsVersion();
	}

	public Analytics getAnalytics() {
		return host.getAnalytics();
	}

	public GameServices getGameServices() {
		return host.getGameServices();
	}

	public boolean hasAds() {
		return host.getAds() != null;
	}

	public Ads getAds() {
		return host.getAds();
	}

	public void inviteFriends(ServerConfig config) {
		host.getFriendInviter().inviteFriends(config);
	}

	public void log(String message) {
		host.log(message);
	}

	public void report(Throwable e) {
		host.reportError(e);
	}

	public void report(String message) {
		host.reportError(new Exception(message));
	}
}
