package unnamed;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.evvevo.game.desktop.DesktopLauncher;
import com.evvevo.game.desktop.DesktopPlatform;
import com.evvevo.game.network.KillEventData;
import com.evvevo.game.network.ServerConfig;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * The tests' shared set-up: bot matches as the single player menu and GameScreen build them, with
 * a screen or without, and desktop applications, the desktop start's own among them.
 */
class TestSetup {

	/** The thread that runs the desktop start. */
	private static Thread desktop;

	/** The natives of libGDX and Box2D, and the desktop's internal files, which fall back to the class path (src/main/assets). */
	static void loadNatives() {
		GdxNativesLoader.load();
		Box2D.init();
		Gdx.files = new Lwjgl3Files();
	}

	/** A world that enters the map, with no other settings. */
	static GameWorld2 world(String map) {
		ServerConfig config = new ServerConfig();
		config.map = map;
		return new GameWorld2(config, false, true);
	}

	/** A match's settings on the map for the players, at most classLimit of a class, and a team ahead by less than teamDifferenceLimit. */
	static ServerConfig config(String map, int players, int classLimit, int teamDifferenceLimit) {
		ServerConfig config = new ServerConfig();
		config.map = map;
		config.max_players = players;
		config.class_limit = classLimit;
		config.team_difference_limit = teamDifferenceLimit;
		return config;
	}

	/** A bot match's settings on the map as the single player menu gives them. */
	static ServerConfig singleplayer(String map) {
		ServerConfig config = config(map, 12, 420, 420);
		config.isSingleplayer = true;
		return config;
	}

	/**
	 * A bot match's world as GameScreen builds it, without a screen: nothing is drawn, so the world
	 * is not local, and the match decides damage itself (headless). The local player picks team 1
	 * and the class at the index, then one frame runs. The world is the match's game.
	 */
	static BotMatchMode botMatch(ServerConfig config, short classIndex, Array<KillEventData> kills) {
		BotMatchMode match = new BotMatchMode(config);
		GameWorld2 world = new GameWorld2(config, false, match.isFinished());
		match.init(null, world, null);
		// The match's own kill listener forwards to the screen, which this world has not.
		world.setKillListener(new KillListener() {
			public void onRoundStart() {}
			public void onKill(KillEventData killEvent) { kills.add(killEvent); }
			public void onRoundEnd() {}
			public void onCountdown(int count) {}
		});
		match.onTeamChosen((short) 1);
		match.onClassSelected(classIndex);
		match.update(1 / 60f);
		return match;
	}

	/** A bot match on its screen as the single player menu starts it, the local player on team 1 in the class at the index. */
	static GameScreen botMatchScreen(ErrorReporter game, ServerConfig config, short classIndex, int frames) {
		GameScreen screen = new GameScreen(game, config, new BotMatchMode(config));
		game.setScreen(screen);
		screen.gameController.onTeamChosen((short) 1);
		screen.gameController.onClassSelected(classIndex);
		frames(screen, frames);
		return screen;
	}

	static void frames(GameScreen screen, int count) {
		for (int i = 0; i < count; i++) {
			screen.render(1 / 60f);
		}
	}

	/** Runs the body on the render thread of a desktop application (with sound or without) that exits when the body ends. */
	static void onDesktop(boolean sound, Runnable body) {
		Throwable[] failure = new Throwable[1];
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(1280, 720);
		config.disableAudio(!sound);
		new Lwjgl3Application(new ApplicationAdapter() {
			@Override
			public void create() {
				try {
					body.run();
				} catch (Throwable t) {
					failure[0] = t;
				}
				Gdx.app.exit();
			}
		}, config);
		if (failure[0] instanceof AssertionError) throw (AssertionError) failure[0];
		if (failure[0] != null) throw new AssertionError(failure[0]);
	}

	/**
	 * Runs the body without sound, with the game created as the desktop start creates it, then
	 * disposes the game. The platform adds the achievement ids it is asked to unlock; an error that
	 * the game reports to it fails the test.
	 */
	static void onDesktop(Array<Integer> unlocked, Consumer<ErrorReporter> body) {
		Throwable[] reported = new Throwable[1];
		ErrorReporter game = new ErrorReporter(new DesktopPlatform() {
			@Override
			public GameServices getGameServices() {
				return new GoogleGamesWrapper() {
					@Override
					public void unlockAchievement(int achievementId) {
						unlocked.add(achievementId);
					}
				};
			}

			@Override
			public void reportError(Throwable e) {
				reported[0] = e;
			}
		});
		onDesktop(false, () -> {
			game.create();
			try {
				body.accept(game);
			} finally {
				game.dispose();
			}
		});
		if (reported[0] != null) throw new AssertionError(reported[0]);
	}

	/** Runs the desktop start as its main does (needs a display, e.g. Xvfb) and waits for the main menu. */
	static void startDesktop() throws Exception {
		// An earlier test's exited application may still be Gdx.app.
		Gdx.app = null;
		desktop = new Thread(() -> DesktopLauncher.main(new String[0]));
		desktop.start();
		awaitScreen(GameMenuScreen.class);
	}

	static void stopDesktop() throws Exception {
		Gdx.app.exit();
		desktop.join(10000);
	}

	static <T> T onGlThread(Callable<T> job) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<>();
		Gdx.app.postRunnable(() -> {
			try {
				result.complete(job.call());
			} catch (Throwable e) {
				result.completeExceptionally(e);
			}
		});
		return result.get(20, TimeUnit.SECONDS);
	}

	/** Waits up to 30 s for the condition while the desktop start runs. */
	static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			assertTrue("condition not met in time", desktop.isAlive() && System.currentTimeMillis() < end);
			Thread.sleep(100);
		}
	}

	static void awaitScreen(Class<?> type) throws Exception {
		await(() -> ErrorReporter.getInstance() != null && Gdx.app != null && onGlThread(() -> type.isInstance(ErrorReporter.getInstance().getScreen())));
	}

	/** True when a label under the group holds the text (the kill cam banner names the killer on its second line). */
	static boolean shows(Group group, String text) {
		for (Actor actor : group.getChildren()) {
			if (actor instanceof Label && ((Label) actor).getText().toString().contains(text)) return true;
			if (actor instanceof Group && shows((Group) actor, text)) return true;
		}
		return false;
	}

	/** The first listener of the type on the running game's stage. */
	static <T extends EventListener> T findListener(Class<T> type) {
		return findListener(ErrorReporter.getInstance().getStage().getRoot(), type);
	}

	private static <T extends EventListener> T findListener(Group group, Class<T> type) {
		for (Actor actor : group.getChildren()) {
			for (EventListener listener : actor.getListeners()) {
				if (type.isInstance(listener)) return type.cast(listener);
			}
			if (actor instanceof Group) {
				T found = findListener((Group) actor, type);
				if (found != null) return found;
			}
		}
		return null;
	}
}
