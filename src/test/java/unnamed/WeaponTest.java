/*
 * Tests the weapons inside a headless bot match that TestSetup builds, which decides damage
 * itself. Each test calls start first, and the @After method disposes the world it made. The world
 * is driven by step in fixed 1/60 s frames. The fire delay runs on the real clock, so tests sleep
 * fireDelayMs between shots. Kill events land in the kills array passed to the match.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.evvevo.game.network.KillEventData;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Weapons in a bot match's world as the match builds it (headless, so it decides damage itself). */
public class WeaponTest {

	private GameWorld2 world;
	private Player self;
	private final Array<KillEventData> kills = new Array<KillEventData>();

	@BeforeClass
	public static void loadNatives() {
		TestSetup.loadNatives();
	}

	@After
	public void dispose() {
		world.dispose();
	}

	/** A bomb_canyon match with the local player on team 1 in class classIndex + 1. */
	private void start(short classIndex) {
		// The local player joins in class classIndex + 1, and every kill the match reports is
		// appended to kills.
		world = TestSetup.botMatch(TestSetup.config("bomb_canyon", 4, 4, 2), classIndex, kills).game;
		self = world.getLocalPlayer();
	}

	/**
	 * Returns the index-th (counting from 0) player of the team, skipping the local player.
	 */
	private Player player(int team, int index) {
		for (Player p : world.getPlayers())
			if (p.getTeamId() == team && p != self && index-- == 0) return p;
		throw new AssertionError("no player " + index + " on team " + team);
	}

	/**
	 * One frame is 1/60 s, so step(20) advances the world by a third of a second.
	 */
	private void step(int frames) {
		for (int i = 0; i < frames; i++) world.update(1 / 60f);
	}

	@Test
	public void aShotHurtsTheEnemyAndItsKillReachesTheKillListener() throws Exception {
		start((short) 0);
		// In the air over the middle, away from the spawns and their health fridges.
		self.moveTo(50, 60);
		Player enemy = player(2, 0);
		enemy.moveTo(self.getX() + 3, self.getY());
		enemy.setVelocity(0, 0);
		float health = enemy.getHealth();
		self.aimToward(1, 0.01f);
		assertNotNull(self.fire(0, true));
		step(20);
		// The enemy sits 3 units to the right and loses exactly the class's damage.
		assertEquals(health - self.getClassBehavior().getDamage(), enemy.getHealth(), 0.01f);

		// At 1 health any hit kills. Both players are placed again because the 20 frames moved
		// them.
		enemy.setHealth(1);
		self.moveTo(50, 60);
		self.setVelocity(0, 0);
		enemy.moveTo(self.getX() + 3, self.getY());
		enemy.setVelocity(0, 0);
		// Sleeping the fire delay lets the second shot through.
		Thread.sleep(self.getClassBehavior().fireDelayMs);
		self.fire(0, false);
		step(20);
		assertTrue(enemy.isDead());
		assertEquals(1, kills.size);
		assertEquals(self.getPlayerId(), kills.get(0).killerId);
		// Class index 0 is class 1, so the kill names weapon 1.
		assertEquals(1, kills.get(0).weaponId);
	}

	@Test
	public void aShotWaitsForTheFireDelayAndCostsOneAmmo() throws Exception {
		// Class index 4, that is class 5.
		start((short) 4);
		Weapon minigun = self.getClassBehavior();
		assertNotNull(self.fire(0, true));
		assertNull("within the fire delay", self.fire(0, true));
		assertEquals(minigun.maxAmmo - 1, minigun.ammo, 0);
		assertEquals(1, minigun.getBullets().size);
		Thread.sleep(minigun.fireDelayMs);
		// Half an ammo is less than one shot costs, so fire refuses even after the delay.
		minigun.ammo = 0.5f;
		assertNull("out of ammo", self.fire(0, true));
	}

	@Test
	public void theSniperHitsOnlyTheOtherTeamAlongItsAim() {
		start((short) 7);
		// High above the map, and far from x = 0: the ray must run from the muzzle, straight up.
		Player mate = player(1, 0), enemy = player(2, 0);
		self.moveTo(100, 60);
		mate.moveTo(100, 63);
		enemy.moveTo(100, 66);
		float mateHealth = mate.getHealth(), enemyHealth = enemy.getHealth();
		self.aimToward(0, 1);
		self.fire((float) Math.PI / 2, false);
		assertEquals(mateHealth, mate.getHealth(), 0);
		assertEquals(enemyHealth - 70, enemy.getHealth(), 0.01f);
	}

	@Test
	public void aRocketBelowTheAirborneOwnerLaunchesAndHurtsItByDistance() {
		start((short) 1);
		self.moveTo(50, 60);
		// Three frames let the player fall, so it is no longer grounded.
		step(3);
		assertTrue(!self.isGrounded());
		Weapon launcher = self.getClassBehavior();
		Bullet rocket = launcher.launch(50, 58, 0, -10, System.currentTimeMillis());
		float health = self.getHealth(), velocityY = self.getVelocity().y;
		// GameWorld2 hands the contact's normal first, then its point.
		launcher.onHit(rocket, new CollisionBox(world), new Vector2(0, 1), new Vector2(self.getX(), self.getY() - 3));
		assertEquals("30 / distance", health - 10, self.getHealth(), 0.01f);
		assertTrue(self.getVelocity().y > velocityY);
		assertTrue(!rocket.isVisible());
	}
}
