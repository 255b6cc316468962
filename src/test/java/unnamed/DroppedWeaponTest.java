package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.evvevo.game.desktop.DesktopPlatform;
import com.evvevo.game.network.ServerConfig;

import org.junit.Test;

/** A bot match on the desktop start's screen (needs a display, e.g. Xvfb): weapons have sprites there. */
public class DroppedWeaponTest {

	@Test
	public void aDeadPlayersWeaponDropsAndRefillsThirtyPercentOfAmmoOnce() {
		Throwable[] failure = new Throwable[1];
		ErrorReporter game = new ErrorReporter(new DesktopPlatform());
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.disableAudio(true);
		new Lwjgl3Application(new ApplicationAdapter() {
			@Override
			public void create() {
				try {
					game.create();
					ServerConfig match = new ServerConfig();
					match.max_players = 4;
					match.map = "bomb_canyon";
					match.class_limit = 4;
					match.team_difference_limit = 4;
					match.isSingleplayer = true;
					GameScreen screen = new GameScreen(game, match, new BotMatchMode(match));
					game.setScreen(screen);
					screen.gameController.onTeamChosen((short) 1);
					screen.gameController.onClassSelected((short) 2);
					screen.render(1 / 60f);
					Player me = screen.world.getLocalPlayer(), victim = null;
					for (Player player : screen.world.getPlayers())
						if (player.getTeamId() == 2) victim = player;
					victim.moveTo(43, 12);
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
					assertEquals(0.3f * me.getClassBehavior().maxAmmo, me.getClassBehavior().ammo, 0.01f);
				} catch (Throwable t) {
					failure[0] = t;
				}
				game.dispose();
				Gdx.app.exit();
			}
		}, config);
		if (failure[0] != null) throw new AssertionError(failure[0]);
	}
}
