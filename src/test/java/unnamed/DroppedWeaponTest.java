/*
 * Kills an enemy in a desktop bot match on bomb_canyon and checks the weapon he drops. A
 * WeaponPickup must appear, and when the local player, with no ammo, touches it, it must hide and
 * his ammo must become 30 percent of the maximum.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static unnamed.TestSetup.botMatchScreen;
import static unnamed.TestSetup.config;
import static unnamed.TestSetup.onDesktop;

import com.badlogic.gdx.utils.Array;
import com.evvevo.game.network.ServerConfig;

import org.junit.Test;

/** A bot match on the desktop start's screen (needs a display, e.g. Xvfb): weapons have sprites there. */
public class DroppedWeaponTest {

	@Test
	public void aDeadPlayersWeaponDropsAndRefillsThirtyPercentOfAmmoOnce() {
		onDesktop(new Array<Integer>(), game -> {
			ServerConfig match = config("bomb_canyon", 4, 4, 4);
			match.isSingleplayer = true;
			GameScreen screen = botMatchScreen(game, match, (short) 2, 1);
			Player me = screen.world.getLocalPlayer(), victim = null;
			for (Player player : screen.world.getPlayers())
				if (player.getTeamId() == 2) victim = player;
			victim.moveTo(43, 12);
			// Death from this damage is what spawns the WeaponPickup looked up below.
			victim.applyDamage(me.getClassBehavior(), 1000);
			WeaponPickup pickup = null;
			for (Entity entity : screen.world.getEntities())
				if (entity instanceof WeaponPickup) pickup = (WeaponPickup) entity;
			assertNotNull(pickup);
			// Only the local player is near: the others wait above the map.
			for (int i = 0; i < 40; i++) {
				for (Player player : screen.world.getPlayers())
					player.moveTo(player == me ? 30 : 20 + player.getPlayerId(), player == me ? 12 : 200);
				screen.render(1 / 60f);
			}
			me.getClassBehavior().ammo = 0;
			me.moveTo(pickup.getX(), pickup.getY() + 1);
			for (int i = 0; i < 10; i++) screen.render(1 / 60f);
			assertFalse(pickup.isVisible());
			// Since ammo starts at 0, the refill equals the whole amount: for a maxAmmo of 200 the
			// check expects 60.
			assertEquals(0.3f * me.getClassBehavior().maxAmmo, me.getClassBehavior().ammo, 0.01f);
		});
	}
}
