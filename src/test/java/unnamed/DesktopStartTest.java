package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.TestSetup.awaitScreen;
import static unnamed.TestSetup.findListener;
import static unnamed.TestSetup.onGlThread;
import static unnamed.TestSetup.startDesktop;
import static unnamed.TestSetup.stopDesktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWKeyCallback;

/**
 * Runs the desktop start (needs a display, e.g. Xvfb) and drives its screens.
 */
public class DesktopStartTest {

	@BeforeClass
	public static void start() throws Exception {
		startDesktop();
	}

	@AfterClass
	public static void stop() throws Exception {
		stopDesktop();
	}

	@Test
	public void escapeOpensThePauseMenuAndItsQuitReturnsToTheMenu() throws Exception {
		ErrorReporter game = ErrorReporter.getInstance();
		onGlThread(() -> {
			findListener(SingleplayerClickListener.class).clicked(new InputEvent(), 0, 0);
			return null;
		});
		awaitScreen(GameScreen.class);
		GameScreen screen = (GameScreen) onGlThread(game::getScreen);
		// Pick the red team and the class the dialog offers.
		onGlThread(() -> findListener(RedDoorClickListener.class).touchDown(new InputEvent(), 0, 0, 0, 0));
		onGlThread(() -> findListener(GoButtonListener.class).touchDown(new InputEvent(), 0, 0, 0, 0));
		assertFalse(onGlThread(() -> screen.pauseMenu.isShowing()));
		// Escape, pressed through the window's own key callback, is the desktop's back key; it
		// opens the pause menu once the player is in the game.
		long end = System.currentTimeMillis() + 15000;
		while (!onGlThread(() -> screen.pauseMenu.isShowing())) {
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
		onGlThread(() -> findListener(PauseQuitListener.class).touchDown(new InputEvent(), 0, 0, 0, 0));
		awaitScreen(GameMenuScreen.class);
	}
}
