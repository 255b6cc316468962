/*
 * Checks, on a headless bomb_canyon world, which player a bot's AimController picks. The bot's
 * player is placed with a teammate, an enemy under the canyon floors and a class 9 enemy further
 * off. Turn speed 1 and retarget interval 0 let a single update(0) choose a target and turn the
 * aim onto it. The targets map holds all three other players with visible and active flags, and
 * cloaking the spy leaves no target.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.evvevo.game.network.ServerConfig;

import org.junit.Test;

/**
 * How a bot picks the player it aims at, on bomb_canyon's open sky and behind its floors.
 */
public class AimControllerTest {

	@Test
	public void aBotAimsAtTheNearestEnemyInSightButNotAtTeammatesHiddenSpiesOrEnemiesBehindTheMap() {
		TestSetup.loadNatives();
		ServerConfig config = TestSetup.config("bomb_canyon", 12, 420, 420);
		GameWorld2 world = new GameWorld2(config, false, true);
		RoundController rounds = new RoundController(world, config);
		Player self = world.connectNewPlayer(1);
		BotAgent bot = new BotAgent(self, world, rounds);
		// Enemies join team 3 - team, so with teams 1 and 2 they land on the other side.
		short team = (short) bot.getTeam();
		// Class 1 has the plain controller, which always lets the aim work.
		world.respawnPlayer(1, (short) 1, false, false);
		Player ally = join(world, rounds, 2, team, (short) 1);
		Player hidden = join(world, rounds, 3, (short) (3 - team), (short) 1);
		Player spy = join(world, rounds, 4, (short) (3 - team), (short) 9);
		self.moveTo(40, 30);
		ally.moveTo(41, 30);
		// Nearer than the spy, but under the canyon floors.
		hidden.moveTo(40, 8.5f);
		spy.moveTo(70, 33);

		AimController aim = bot.getAimController();
		aim.setTurnSpeed(1);
		aim.setRetargetInterval(0);
		aim.update(0);
		assertSame(spy, aim.getCurrentTarget().entity);
		assertFalse(aim.getTargets().get(hidden).visible);
		assertTrue(aim.getTargets().get(ally).visible && !aim.getTargets().get(ally).active);
		assertEquals(3, aim.getTargets().size);
		// The spy is 30 to the right and 3 above the bot, so the expected aim is atan2(3, 30),
		// about 5.7 degrees.
		assertEquals(MathUtils.atan2(3, 30) * MathUtils.radiansToDegrees, self.getAimAngle(), 0.1f);

		spy.setCloaked(true);
		aim.update(0);
		assertNull(aim.getCurrentTarget());
		assertTrue(aim.isEmpty());
	}

	private static Player join(GameWorld2 world, RoundController rounds, int id, short team, short classId) {
		Player player = world.connectNewPlayer(id);
		// Command 16 with a team id puts the player on that team before the respawn gives him his
		// class.
		rounds.handleCommand(player, (short) 16, team);
		world.respawnPlayer(id, classId, false, false);
		return player;
	}
}
