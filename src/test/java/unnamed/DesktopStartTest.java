package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Array;
import com.evvevo.game.desktop.DesktopLauncher;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWKeyCallback;

/**
 * Runs the desktop start (needs a display, e.g. Xvfb) and drives its screens.
 */
public class DesktopStartTest {

	private static Thread app;

	@BeforeClass
	public static void start() throws Exception {
		// An earlier test's exited application may still be Gdx.app.
		Gdx.app = null;
		app = new Thread(() -> DesktopLauncher.main(new String[0]));
		app.start();
		awaitScreen(GameMenuScreen.class);
	}

	@AfterClass
	public static void stop() throws Exception {
		Gdx.app.exit();
		app.join(10000);
	}

	private static <T> T onGlThread(Callable<T> job) throws Exception {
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

	private static void awaitScreen(Class<?> type) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (ErrorReporter.getInstance() == null || Gdx.app == null || !onGlThread(() -> type.isInstance(ErrorReporter.getInstance().getScreen()))) {
			assertTrue("no " + type.getSimpleName() + " in time", app.isAlive() && System.currentTimeMillis() < end);
			Thread.sleep(100);
		}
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

	@Test
	public void appReachesTheMainMenuOnTheDesktopPlatform() throws Exception {
		assertTrue(onGlThread(() -> ErrorReporter.getPlatform() == 3 && !ErrorReporter.getInstance().isServerBrowserEnabled()));
	}

	@Test
	public void escapeOpensThePauseMenuAndItsQuitReturnsToTheMenu() throws Exception {
		ErrorReporter game = ErrorReporter.getInstance();
		onGlThread(() -> {
			findListener(game.getStage().getRoot(), SingleplayerClickListener.class).clicked(new InputEvent(), 0, 0);
			return null;
		});
		awaitScreen(GameScreen.class);
		GameScreen screen = (GameScreen) onGlThread(game::getScreen);
		// Pick the red team and the class the dialog offers.
		onGlThread(() -> findListener(game.getStage().getRoot(), RedDoorClickListener.class).touchDown(new InputEvent(), 0, 0, 0, 0));
		onGlThread(() -> findListener(game.getStage().getRoot(), PrevClassListener.class).touchDown(new InputEvent(), 0, 0, 0, 0));
		assertFalse(onGlThread(() -> screen.hintPanel.isShowing()));
		// Escape, pressed through the window's own key callback, is the desktop's back key; it
		// opens the pause menu once the player is in the game.
		long end = System.currentTimeMillis() + 15000;
		while (!onGlThread(() -> screen.hintPanel.isShowing())) {
			assertTrue("no pause menu in time", System.currentTimeMillis() < end);
			onGlThread(() -> {
				long window = ((Lwjgl3Graphics) Gdx.graphics).getWindow().getWindowHandle();
				GLFWKeyCallback keys = GLFW.glfwSetKeyCallback(window, null);
				GLFW.glfwSetKeyCallback(window, keys);
				keys.invoke(window, GLFW.GLFW_KEY_ESCAPE, 0, GLFW.GLFW_PRESS, 0);
				keys.invoke(window, GLFW.GLFW_KEY_ESCAPE, 0, GLFW.GLFW_RELEASE, 0);
				return null;
			});
			Thread.sleep(300);
		}
		onGlThread(() -> findListener(game.getStage().getRoot(), PauseQuitListener.class).touchDown(new InputEvent(), 0, 0, 0, 0));
		awaitScreen(GameMenuScreen.class);
	}
}
