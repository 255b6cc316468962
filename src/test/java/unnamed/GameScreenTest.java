/*
 * Runs in a desktop window and checks the game screen and its drawing helpers. The tests cover the
 * engineer's sentry built and destroyed through the action button, the kill cam's delayed killer
 * banner, which kills unlock achievements, SpriteQueue layer order and render targets, drawing
 * without a local player, the debug overlay, and HUD layout and clipping. Most tests start a bot
 * match through botMatch. onDesktop hands each test the game, and the kill test reads the unlocked
 * ids from the unlocked field.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static unnamed.TestSetup.botMatchScreen;
import static unnamed.TestSetup.frames;
import static unnamed.TestSetup.onDesktop;
import static unnamed.TestSetup.shows;
import static unnamed.TestSetup.singleplayer;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.evvevo.game.network.KillEventData;

/** Runs in a desktop window (Xvfb in CI). */
public class GameScreenTest {

	/** Achievement ids the platform was asked to unlock. */
	private final Array<Integer> unlocked = new Array<>();

	/** A bot match as the single player menu starts it, with the local player on blu as engineer (class 6, menu index 5). */
	private static GameScreen botMatch(ErrorReporter game) {
		return botMatchScreen(game, singleplayer("bomb_canyon"), (short) 5, 60);
	}

	@Test
	public void botMatchRunsAndTheAbilityButtonBuildsAndDestroysTheSentry() {
		onDesktop(unlocked, game -> {
			GameScreen screen = botMatch(game);
			Player me = screen.world.findPlayer(screen.gameController.getLocalPlayerId());
			// The match is filled to 12 players.
			assertEquals(12, screen.world.getPlayerCount());
			assertTrue(me.isAlive());
			me.setRageMeter(100);
			ActionButtonListener buttons = new ActionButtonListener(screen);
			// Action 1 builds the sentry when there is none and destroys it when there is one; two
			// frames let the world carry out each step.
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
		onDesktop(unlocked, game -> {
			GameScreen screen = botMatch(game);
			Player me = screen.world.findPlayer(screen.gameController.getLocalPlayerId());
			Player killer = null;
			for (Player player : screen.world.getPlayers()) {
				// The killer is the last team-2 player whose class is not 9.
				if (player.getTeamId() == 2 && player.getClassId() != 9) killer = player;
			}
			me.applyDamage(killer.getClassBehavior(), 1000);
			assertTrue(me.isDead());
			assertEquals(killer.getPlayerId(), me.lastKillerId);
			long start = System.currentTimeMillis();
			// The banner check looks for a newline followed by the killer's name.
			String banner = "\n" + killer.getUsername();
			// Frames render until the banner shows or 15 seconds pass; it must not show before 4
			// seconds.
			while (!shows(game.getStage().getRoot(), banner) && System.currentTimeMillis() - start < 15000) {
				screen.render(1 / 60f);
			}
			assertTrue(shows(game.getStage().getRoot(), banner));
			assertTrue(System.currentTimeMillis() - start >= 4000);
		});
	}

	@Test
	public void killsByTheLocalPlayerUnlockTheKillAchievement() {
		onDesktop(unlocked, game -> {
			GameScreen screen = botMatch(game);
			Player victim = screen.world.getPlayers().get(1);
			KillEventData kill = new KillEventData();
			kill.killerId = screen.gameController.getLocalPlayerId();
			kill.targetId = victim.getPlayerId();
			kill.assisterId = -1;
			kill.weaponId = 1;
			// Three events go in: a kill by the local player, the same kill with the victim
			// carrying intel, and one whose killer is the victim. Together they must unlock
			// exactly ids 1 and 3, in that order.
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
		onDesktop(unlocked, game -> {
			Array<TextureRegion> drawn = new Array<>();
			// The batch records each region passed to its rotated draw, so the test sees the order
			// in which flush draws them.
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
			// Queued out of order: the body, a topMost region, the mapLayer1 background, and an
			// effect added through add.
			queue.queue(body, 0, 0, EntityType.playerBody, 1, 1, 1, 1, 1, 1, 0);
			queue.queue(hidden, 0, 0, EntityType.topMost, 1, 1, 1, 1, 1, 1, 0);
			queue.queue(background, 0, 0, EntityType.mapLayer1, 1, 1, 1, 1, 1, 1, 0);
			queue.add(effect, queue.tint, 0, 0, EntityType.particlesTopMost, 1, 1, 1, 1, 0, 1, 1, true);

			FrameBuffer capture = new FrameBuffer(Pixmap.Format.RGBA8888, 32, 32, false);
			// With the frame buffer pushed as render target, the GL binding is read after flush
			// and before pop; it must still be the capture buffer.
			queue.getRenderTargets().push(capture);
			queue.flush(new Matrix4());
			java.nio.IntBuffer bound = BufferUtils.newIntBuffer(16);
			Gdx.gl.glGetIntegerv(GL20.GL_FRAMEBUFFER_BINDING, bound);
			queue.getRenderTargets().pop();

			assertEquals(capture.getFramebufferHandle(), bound.get(0));
			// mapLayer1 draws before playerBody, and the topMost region is not drawn in this
			// flush.
			assertEquals(background, drawn.get(0));
			assertEquals(body, drawn.get(1));
			assertTrue(!drawn.contains(hidden, true));
			drawn.clear();
			// Flush empties the queue, so a second flush draws nothing.
			queue.flush(new Matrix4());
			assertEquals(0, drawn.size);
		});
	}

	@Test
	public void playersDrawWithNoLocalPlayerAndWithNoWeapon() {
		onDesktop(unlocked, game -> {
			GameScreen screen = botMatch(game);
			// A spectator's world, as when a network update leaves the local player out.
			screen.world.removePlayer(screen.gameController.getLocalPlayerId());
			frames(screen, 2);

			PlayerRenderData heavy = new PlayerRenderData(5, 1, true);
			heavy.draw(new SpriteQueue(new SpriteBatch(), false), Color.WHITE, false, true, 0, new Vector2(), 0,
					new Vector2(), 1, 2, new Vector2(1, 1), null, false, -1, false);
		});
	}

	@Test
	public void theDebugOverlayShowsItsStatsOnTheFirstFrame() {
		onDesktop(unlocked, game -> {
			GameWorld2 world = TestSetup.world("bomb_canyon");
			world.getGameMode().setNavDecider(null);
			DebugOverlay.profiler = new GLProfiler(Gdx.graphics);
			DebugOverlay.renderOverlay(world);
			// A point 100 pixels below the window's top, projected by the renderer batch's matrix,
			// must have a normalized y of at most 1, which places the overlay text drawn there on
			// screen.
			Vector3 text = new Vector3(0, Gdx.graphics.getHeight() - 100, 0).prj(world.getRenderer().getBatch().getProjectionMatrix());
			assertTrue(text.y <= 1);
		});
	}

	@Test
	public void hudPanelsFillTheirStageAndClipTheirBars() {
		onDesktop(unlocked, game -> {
			// A stage smaller than the 1280 x 720 window, as a scaled viewport gives.
			Stage stage = new Stage(new StretchViewport(960, 540));
			new PauseMenu(stage, null, false);
			Group buttons = (Group) ((Group) stage.getRoot().getChildren().peek()).getChildren().peek();
			// The expected x is 480 - 960 × 84 / 281 / 2, about 336.5: half the stage width less
			// half of a width that is 84/281 of it.
			assertEquals(480 - 960 * 84 / 281f / 2, buttons.getX(), 0.01f);

			new TeamSelectionPanel(stage).show(new Array<>(), null, singleplayer("bomb_canyon"), null);
			// Given empty arrays, the team panel shows the count "x 0".
			assertTrue(shows(stage.getRoot(), "x 0"));

			int[] drawn = {0};
			// Only the sized draw overload is counted, so drawn tracks what the bar's image draws.
			Stage hud = new Stage(new ScreenViewport(), new SpriteBatch() {
				@Override
				public void draw(TextureRegion region, float x, float y, float width, float height) {
					drawn[0]++;
				}
			});
			ScissoredImage bar = new ScissoredImage();
			bar.setDrawable(new TextureRegionDrawable(ResourceManager.getInstance().getSpriteAtlas().findRegion("blu_weaponinfo_health_full")));
			bar.setSize(100, 20);
			hud.addActor(bar);
			hud.draw();
			// Without a clip size the bar draws nothing; after setClipSize(50, 20) it draws once.
			assertEquals(0, drawn[0]);
			bar.setClipSize(50, 20);
			hud.draw();
			assertEquals(1, drawn[0]);
			stage.dispose();
			hud.dispose();
		});
	}
}
