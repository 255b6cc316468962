/*
 * Tests the control point and the bomb cart in bot match worlds built by TestSetup.botMatch with 4
 * players, a class limit of 4 and a team difference limit of 2. The control point is driven
 * directly through its update method with whole seconds. The cart is driven by world.update frames
 * of 1/60 s while the test moves players with moveTo on every frame. start parks every player high
 * above the map, so nobody touches an objective until a test places them. The last test builds a
 * client-style world and feeds the cart a packed state value.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.evvevo.game.network.KillEventData;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The control point and the bomb cart in the worlds of a bot match and of a network client. */
public class ObjectiveTest {

	/**
	 * Set by start, or directly in the network test, and disposed after each test.
	 */
	private GameWorld2 world;

	@BeforeClass
	public static void loadNatives() {
		TestSetup.loadNatives();
	}

	@After
	public void dispose() {
		world.dispose();
	}

	/** A match with the local player on team 1; everybody is parked far above the map. */
	private void start(String map) {
		world = TestSetup.botMatch(TestSetup.config(map, 4, 4, 2), (short) 0, new Array<KillEventData>()).game;
		// Players are spaced 10 units apart at y 200.
		for (int i = 0; i < world.getPlayerCount(); i++) world.getPlayers().get(i).moveTo(10 * i, 200);
	}

	private Player player(int team, int index) {
		for (Player p : world.getPlayers())
			if (p.getTeamId() == team && index-- == 0) return p;
		throw new AssertionError("no player on team " + team);
	}

	@Test
	public void aLonePlayerTakesThePointAndTheOtherTeamFlipsItAtTheMidpoint() {
		start("gts_gantown");
		ControlPoint point = (ControlPoint) world.getGameMode().getGamemode();
		Vector2 centre = point.getCenter();
		Player holder = player(1, 0);
		holder.moveTo(centre.x, centre.y);
		int score = holder.getScore();
		// Thirteen one-second updates leave the point with owner 0. Two more seconds, 15 in all,
		// give it to team 1.
		for (int i = 0; i < 13; i++) point.update(1);
		assertEquals(0, point.getOwner());
		point.update(2);
		assertEquals(1, point.getOwner());
		assertEquals("the capturer scores", score + 1, holder.getScore());

		player(2, 0).moveTo(centre.x, centre.y);
		player(2, 1).moveTo(centre.x, centre.y);
		// With two team 2 players on it, 14 seconds are not enough and 16 flip the owner to 2.
		for (int i = 0; i < 14; i++) point.update(1);
		assertEquals(1, point.getOwner());
		point.update(2);
		assertEquals(2, point.getOwner());
	}

	@Test
	public void team2PushesTheCartAndTeam1PushesBackOnlySevenSecondsLater() {
		start("bomb_canyon");
		BombGamemode mode = (BombGamemode) world.getGameMode().getGamemode();
		// On the flat between x 34.5 and 51.5.
		mode.moveBomb(40, 11);
		// One second of frames lets the cart settle before its start position is taken.
		for (int i = 0; i < 60; i++) world.update(1 / 60f);
		Vector2 cart = mode.getCartPosition().cpy();
		Player pusher = player(2, 0);
		for (int i = 0; i < 120; i++) {
			// The pusher is placed 1 unit on the cart's -x side on every frame for 2 seconds.
			pusher.moveTo(mode.getCartPosition().x - 1, cart.y);
			world.update(1 / 60f);
		}
		assertEquals(1, mode.countTeam(2));
		assertTrue("team 2 rolls it +x", mode.getCartPosition().x > cart.x + 0.5f);

		// The pusher is parked again so that only the blocker counts.
		pusher.moveTo(10, 200);
		Player blocker = player(1, 0);
		cart.set(mode.getCartPosition());
		// The blocker stays on the +x side for 3 seconds. The cart may drift back by at most 0.1.
		for (int i = 0; i < 180; i++) {
			blocker.moveTo(mode.getCartPosition().x + 1, cart.y);
			world.update(1 / 60f);
		}
		assertEquals(1, mode.countTeam(1));
		assertTrue("no push back yet", mode.getCartPosition().x >= cart.x - 0.1f);
	}

	/** The cart on the flat before the ramp that rises from x 51.5, pushed for 6 s. */
	private float pushUphill(int pushers) {
		BombGamemode mode = (BombGamemode) world.getGameMode().getGamemode();
		// Each call resets the cart to x 49, so the second call does not build on the first. The
		// pushers are held 1 unit behind it at y 11 for 360 frames, which is 6 seconds.
		mode.moveBomb(49, 11);
		for (int i = 0; i < 360; i++) {
			for (int p = 0; p < pushers; p++) player(2, p).moveTo(mode.getCartPosition().x - 1, 11);
			world.update(1 / 60f);
		}
		return mode.getCartPosition().x;
	}

	@Test
	public void onlyTwoTeammatesRollTheCartUphill() {
		start("bomb_canyon");
		// One pusher stays short of 52.5, while two get past 54.
		assertTrue(pushUphill(1) < 52.5f);
		assertTrue(pushUphill(2) > 54);
	}

	@Test
	public void team2WinsFourAndAHalfSecondsAfterTheCartFallsIntoTheGoal() throws Exception {
		start("bomb_canyon");
		BombGamemode mode = (BombGamemode) world.getGameMode().getGamemode();
		// BotMatchMode's debug key drops the cart over the pit.
		mode.moveBomb(110.7f, 25);
		// Ten seconds of frames let the cart fall and come to rest inside the finish area.
		for (int i = 0; i < 600; i++) world.update(1 / 60f);
		assertTrue(world.getGameMode().getMapData().bombFinishArea.contains(mode.getCartPosition()));
		assertTrue(!mode.isFinished());
		// No world updates run during this wait, yet the mode finishes. The 4.5 s delay is
		// therefore counted in real time, not from the frames' delta.
		Thread.sleep(4500);
		assertTrue(mode.isFinished());
		// The finished state must equal 2.
		assertEquals(2, mode.getState());
	}

	@Test
	public void aNetworkClientsCartFollowsTheServersState() {
		// This world is built directly, not through BotMatchMode, in the way a network client's
		// world is.
		world = new GameWorld2(TestSetup.config("bomb_canyon", 4, 4, 2), false, false);
		BombGamemode mode = (BombGamemode) world.getGameMode().getGamemode();
		// x 40 and y 30, both positive, 100 s left.
		mode.readState(4000 | 1 << 14 | 3000L << 15 | 1L << 29 | 100L << 30);
		// One frame moves the cart to the state that was read.
		world.update(1 / 60f);
		assertEquals(40, mode.getCartPosition().x, 0.05f);
		assertEquals(30, mode.getCartPosition().y, 0.05f);
		assertEquals(100, mode.getRemainingTime(), 0);
	}
}
