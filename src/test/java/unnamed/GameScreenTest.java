package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.function.Consumer;

import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.BufferUtils;
import com.evvevo.game.desktop.DesktopPlatform;
import com.evvevo.game.network.KillEventData;
import com.evvevo.game.network.ServerConfig;

/** Runs in a desktop window (Xvfb in CI). */
public class GameScreenTest {

	/** Achievement ids the platform was asked to unlock. */
	private final Array<Integer> unlocked = new Array<>();

	/**
	 * Runs the body on the render thread with the game created as the desktop start creates it,
	 * then disposes the game. An error that the game reports to its host fails the test.
	 */
	private void onDesktop(Consumer<ErrorReporter> body) {
		Throwable[] failure = new Throwable[1];
		ErrorReporter game = new ErrorReporter(new DesktopPlatform() {
			@Override
			public void onTeamCount(int achievementId) {
				unlocked.add(achievementId);
			}

			@Override
			public void reportError(Throwable e) {
				failure[0] = e;
			}
		});
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(1280, 720);
		config.disableAudio(true);
		new Lwjgl3Application(new ApplicationAdapter() {
			@Override
			public void create() {
				try {
					game.create();
					body.accept(game);
				} catch (Throwable t) {
					failure[0] = t;
				}
				game.dispose();
				Gdx.app.exit();
			}
		}, config);
		if (failure[0] != null) throw new AssertionError(failure[0]);
	}

	/** A bot match as the single player menu starts it, with the local player on blu as engineer (class 6, menu index 5). */
	private static GameScreen botMatch(ErrorReporter game) {
		ServerConfig config = new ServerConfig();
		config.max_players = 12;
		config.map = "bomb_canyon";
		config.team_difference_limit = 420;
		config.class_limit = 420;
		config.isSingleplayer = true;
		GameScreen screen = new GameScreen(game, config, new BotMatchMode(config));
		game.setScreen(screen);
		screen.gameController.onTeamChosen((short) 1);
		screen.gameController.onClassSelected((short) 5);
		frames(screen, 60);
		return screen;
	}

	private static void frames(GameScreen screen, int count) {
		for (int i = 0; i < count; i++) {
			screen.render(1 / 60f);
		}
	}

	/** True when a label under the group holds the text (the kill cam banner names the killer on its second line). */
	private static boolean shows(Group group, String text) {
		for (Actor actor : group.getChildren()) {
			if (actor instanceof Label && ((Label) actor).getText().toString().contains(text)) return true;
			if (actor instanceof Group && shows((Group) actor, text)) return true;
		}
		return false;
	}

	@Test
	public void botMatchRunsAndTheAbilityButtonBuildsAndDestroysTheSentry() {
		onDesktop(game -> {
			GameScreen screen = botMatch(game);
			Player me = screen.world.findPlayer(screen.gameController.getPriority());
			assertEquals(12, screen.world.getPlayerCount());
			assertTrue(me.isAlive());
			me.setRageMeter(100);
			ActionButtonListener buttons = new ActionButtonListener(screen);
			buttons.handleAction(1);
			frames(screen, 2);
			SentryTurret sentry = me.findSentry();
			assertNotNull(sentry);
			buttons.handleAction(1);
			frames(screen, 2);
			assertTrue(sentry.dead);
			assertTrue(!screen.world.getEntities().contains(sentry, true));
		});
	}

	@Test
	public void theKillCamNamesTheKillerFourSecondsAfterDeath() {
		onDesktop(game -> {
			GameScreen screen = botMatch(game);
			Player me = screen.world.findPlayer(screen.gameController.getPriority());
			Player killer = null;
			for (Player player : screen.world.getPlayers()) {
				if (player.getTeamId() == 2 && player.getClassId() != 9) killer = player;
			}
			me.applyDamage(killer.getClassBehavior(), 1000);
			assertTrue(me.isDead());
			assertEquals(killer.getPlayerId(), me.lastKillerId);
			long start = System.currentTimeMillis();
			String banner = "\n" + killer.getUsername();
			while (!shows(game.getStage().getRoot(), banner) && System.currentTimeMillis() - start < 15000) {
				screen.render(1 / 60f);
			}
			assertTrue(shows(game.getStage().getRoot(), banner));
			assertTrue(System.currentTimeMillis() - start >= 4000);
		});
	}

	@Test
	public void killsByTheLocalPlayerUnlockTheKillAchievement() {
		onDesktop(game -> {
			GameScreen screen = botMatch(game);
			Player victim = screen.world.getPlayers().get(1);
			KillEventData kill = new KillEventData();
			kill.killerId = screen.gameController.getPriority();
			kill.targetId = victim.getPlayerId();
			kill.assisterId = -1;
			kill.weaponId = 1;
			screen.onKill(kill);
			victim.carryingIntel = true;
			screen.onKill(kill);
			kill.killerId = kill.targetId;
			screen.onKill(kill);
			assertEquals(2, unlocked.size);
			assertEquals(1, (int) unlocked.get(0));
			assertEquals(3, (int) unlocked.get(1));
		});
	}

	@Test
	public void spriteQueueDrawsLayersBackToFrontAndKeepsTheCaptureBufferBound() {
		onDesktop(game -> {
			Array<TextureRegion> drawn = new Array<>();
			SpriteBatch batch = new SpriteBatch() {
				@Override
				public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) {
					drawn.add(region);
					super.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
				}
			};
			SpriteQueue queue = new SpriteQueue(batch, false);
			Texture texture = new Texture(new Pixmap(4, 4, Pixmap.Format.RGBA8888));
			TextureRegion body = new TextureRegion(texture), background = new TextureRegion(texture), hidden = new TextureRegion(texture), effect = new TextureRegion(texture);
			queue.queue(body, 0, 0, EntityType.playerBody, 1, 1, 1, 1, 1, 1, 0);
			queue.queue(hidden, 0, 0, EntityType.topMost, 1, 1, 1, 1, 1, 1, 0);
			queue.queue(background, 0, 0, EntityType.mapLayer1, 1, 1, 1, 1, 1, 1, 0);
			queue.add(effect, queue.tint, 0, 0, EntityType.particlesTopMost, 1, 1, 1, 1, 0, 1, 1, true);

			FrameBuffer capture = new FrameBuffer(Pixmap.Format.RGBA8888, 32, 32, false);
			queue.getRenderTargets().push(capture);
			queue.flush(new Matrix4());
			java.nio.IntBuffer bound = BufferUtils.newIntBuffer(16);
			Gdx.gl.glGetIntegerv(GL20.GL_FRAMEBUFFER_BINDING, bound);
			queue.getRenderTargets().pop();

			assertEquals(capture.getFramebufferHandle(), bound.get(0));
			assertEquals(background, drawn.get(0));
			assertEquals(body, drawn.get(1));
			assertTrue(!drawn.contains(hidden, true));
			drawn.clear();
			queue.flush(new Matrix4());
			assertEquals(0, drawn.size);
		});
	}
}
