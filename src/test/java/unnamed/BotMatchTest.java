package unnamed;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.evvevo.game.network.KillEventData;
import com.evvevo.game.network.ServerConfig;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The single-player match against bots on both maps, set up as the menu's "play" and GameScreen
 * set it up, on a world without a screen.
 */
public class BotMatchTest {

	@BeforeClass
	public static void files() {
		TestSetup.loadNatives();
	}

	interface Check {
		boolean done(GameWorld2 world);
	}

	/**
	 * Picks team 1 and the first class, as the local player does, which fills the match with bots;
	 * then runs frames in real time (the bots' timers use the clock) until the check holds.
	 */
	private static GameWorld2 play(String map, long millis, Check check) throws Exception {
		BotMatchMode mode = TestSetup.botMatch(TestSetup.singleplayer(map), (short) 0, new Array<KillEventData>());
		GameWorld2 world = mode.game;
		long end = System.currentTimeMillis() + millis;
		while (!check.done(world) && System.currentTimeMillis() < end) {
			mode.update(1 / 60f);
			Thread.sleep(5);
		}
		return world;
	}

	private static int count(GameWorld2 world, int team) {
		int count = 0;
		for (Player player : world.getPlayers())
			if (player.getTeamId() == team && player.getPlayerId() != 69)
				count++;
		return count;
	}

	@Test
	public void bombCanyonBotsFillBothTeamsAndPushTheCart() throws Exception {
		final Vector2 start = new Vector2(15.3f, 19f);
		GameWorld2 world = play("bomb_canyon", 40000,
				w -> ((BombGamemode) w.getGameMode().getGamemode()).getCartPosition().x > start.x + 2);
		assertTrue(world.getPlayerCount() == 12 && count(world, 1) > 0 && count(world, 2) > 0);
		assertTrue(((BombGamemode) world.getGameMode().getGamemode()).getCartPosition().x > start.x + 2);
	}

	@Test
	public void gantownBotsTakeTheControlPoint() throws Exception {
		GameWorld2 world = play("gts_gantown", 120000,
				w -> ((ControlPoint) w.getGameMode().getGamemode()).getOwner() != 0);
		assertTrue(count(world, 1) > 0 && count(world, 2) > 0);
		assertTrue(((ControlPoint) world.getGameMode().getGamemode()).getOwner() != 0);
	}

	/** A bot of each class that only follows its path: sent from waypoint 44 up to 45, 1.5 higher, it must jump. */
	@Test
	public void aGantownBotOfEveryClassJumpsUpTheLedgeFromWaypoint44To45() throws Exception {
		ServerConfig config = TestSetup.config("gts_gantown", 1, 420, 420);
		BotMatchMode mode = TestSetup.botMatch(config, (short) 0, new Array<KillEventData>());
		GameWorld2 world = mode.game;
		BotAgent bot = new BotAgent(world.connectNewPlayer(70), world, new RoundController(world, config));
		Vector2 from = world.getGameMode().getNavDecider().getWaypoint(44).position;
		Vector2 to = world.getGameMode().getNavDecider().getWaypoint(45).position;
		for (short classId = 1; classId <= 9; classId++) {
			world.respawnPlayer(70, classId, false, false);
			bot.getPlayer().moveTo(from.x, from.y);
			bot.getPathFollower().stop();
			// The wait before a jump runs on the clock, so the frames do too.
			for (int frame = 0; frame < 260 && !(bot.getPlayer().getPosition().dst(to) < 0.5f && bot.getPlayer().isGrounded()); frame++) {
				if (frame == 20)
					bot.getPathFollower().moveToWaypoint(45);
				if (frame >= 20)
					bot.getPathFollower().update(1 / 60f);
				mode.update(1 / 60f);
				Thread.sleep(16);
			}
			assertTrue("class " + classId + " at " + bot.getPlayer().getPosition(), bot.getPlayer().getPosition().dst(to) < 0.5f);
		}
	}
}
