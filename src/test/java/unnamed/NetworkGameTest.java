package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static unnamed.TestSetup.await;
import static unnamed.TestSetup.awaitScreen;
import static unnamed.TestSetup.findListener;
import static unnamed.TestSetup.onGlThread;
import static unnamed.TestSetup.shows;
import static unnamed.TestSetup.startDesktop;
import static unnamed.TestSetup.stopDesktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.evvevo.game.desktop.DesktopPlatform;
import com.evvevo.game.network.DecodedPlayerUpdateData;
import com.evvevo.game.network.DecodedUpdateMePacket;
import com.evvevo.game.network.NetworkHelper;
import com.evvevo.game.network.PeriodicalUpdateData;
import com.evvevo.game.network.PlayerUpdateData;
import com.evvevo.game.network.ServerConfig;
import com.evvevo.game.network.ServerRequest;
import com.evvevo.game.network.ServerResponse;
import com.evvevo.game.network.UpdateMePacket;
import com.evvevo.game.server.GameServer;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The desktop client (needs a display, e.g. Xvfb) against the stand-in game server on 127.0.0.1:
 * server list, refused connection, joining, and a second client seen from both sides.
 */
public class NetworkGameTest {

	/**
	 * One server serves every test in the class; it is started before the first test and stopped
	 * after the last.
	 */
	private static GameServer server;
	/**
	 * The user's own list URL, or null when none was saved, kept so it can be put back at the end.
	 */
	private static String ownUrl;

	@BeforeClass
	public static void start() throws Exception {
		// The later assertions expect these two ports in the listed server's config.
		server = new GameServer(55693, 55694);
		server.start(55695);
		startDesktop();
		// Gdx.app belongs to the desktop just started, so the preferences are read and written on
		// its render thread.
		onGlThread(() -> {
			ownUrl = Gdx.app.getPreferences("prefs").getString("server_list_url", null);
			Gdx.app.getPreferences("prefs").putString("server_list_url", "http://127.0.0.1:55695/servers").flush();
			return null;
		});
	}

	@AfterClass
	public static void stop() throws Exception {
		onGlThread(() -> {
			// A null saved URL means the key did not exist before, so it is removed instead of
			// being written.
			if (ownUrl == null) Gdx.app.getPreferences("prefs").remove("server_list_url");
			else Gdx.app.getPreferences("prefs").putString("server_list_url", ownUrl);
			Gdx.app.getPreferences("prefs").flush();
			return null;
		});
		stopDesktop();
		server.stop();
	}

	/** Opens the browser from the main menu and waits for the list that the stand-in serves. */
	private static ServerBrowserScreen openBrowser() throws Exception {
		ErrorReporter game = ErrorReporter.getInstance();
		onGlThread(() -> {
			game.setScreen(new GameMenuScreen(game));
			// The listener is clicked directly, not through input events. The screen changes
			// inside that call, so the getScreen that follows returns the browser.
			findListener(MultiplayerClickListener.class).clicked(new InputEvent(), 0, 0);
			return null;
		});
		ServerBrowserScreen browser = (ServerBrowserScreen) onGlThread(game::getScreen);
		// The browser is returned only once its list table holds three cells. The tests below read
		// the list only after that.
		await(() -> onGlThread(() -> browser.serverList.getCells().size == 3));
		return browser;
	}

	@Test
	public void theBrowserListsTheServerFromTheListEndpoint() throws Exception {
		ServerBrowserScreen browser = openBrowser();
		// No row is clicked, so the browser must already have a selected config of its own.
		ServerConfig config = onGlThread(browser.serverList::getSelectedConfig);
		assertEquals("127.0.0.1", config.ip);
		assertEquals(55693, config.tcp_port);
		assertEquals(55694, config.udp_port);
		assertEquals("gts_gantown", config.map);
		// shows searches labels in every nested group; the server name is matched with its leading
		// space.
		assertTrue(onGlThread(() -> shows(browser.serverList, " local test server") && shows(browser.serverList, "gts_gantown")));
		// The header row stands on top of the list, from its left edge.
		assertTrue(onGlThread(() -> {
			// The pane is the list's parent, and its parent holds the title label. The check
			// passes only if the title starts at the pane's x and sits at or above the pane's top
			// edge.
			Actor pane = browser.serverList.getParent();
			for (Actor actor : pane.getParent().getChildren())
				if (actor instanceof Label && ((Label) actor).textEquals("title"))
					return actor.getX() == pane.getX() && actor.getY() >= pane.getY() + pane.getHeight();
			return false;
		}));
	}

	@Test
	public void onAHighLatencyNetworkTheWarningShowsOnceAndARefreshKeepsTheList() throws Exception {
		ServerBrowserScreen browser = openBrowser();
		ErrorReporter game = ErrorReporter.getInstance();
		onGlThread(() -> {
			// The browser asks a host on a high latency network; the running game stays the instance.
			browser.game = new ErrorReporter(new DesktopPlatform() {
				@Override
				public boolean isHighLatency() {
					return true;
				}
			});
			// After the second ErrorReporter is built, reflection writes the running game back
			// into the static instance field. getInstance then still returns the game whose stage
			// is checked below.
			Field instance = ErrorReporter.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, game);
			// Back from a server error loads the list anew.
			browser.showMessage("", ServerBrowserScreen.ERROR_STATE_SERVERS);
			browser.onBackPressed();
			return null;
		});
		// httpRequest going back to null marks the end of the reload, and only then is the warning
		// checked.
		await(() -> onGlThread(() -> browser.httpRequest == null));
		assertTrue(onGlThread(() -> shows(game.getStage().getRoot(), "high latency")));
		onGlThread(() -> {
			// A second back and a resume load the list again. This time the warning must be
			// absent, so it shows once only.
			browser.onBackPressed();
			browser.resume();
			return null;
		});
		await(() -> onGlThread(() -> browser.httpRequest == null));
		assertFalse(onGlThread(() -> shows(game.getStage().getRoot(), "high latency")));
	}

	@Test
	public void aPositionOrVelocityPastTheRangeIsSentAsTheEdgeValue() {
		UpdateMePacket packet = new UpdateMePacket();
		// Both vectors exceed the encodable range in opposite directions.
		packet.bitmaskedData1 = UpdateMePacket.encodeBitmaskedData1(new Vector2(200, -200), new Vector2(-170, 170));
		DecodedUpdateMePacket decoded = new DecodedUpdateMePacket(packet);
		// Each component comes back clamped to 163.83 with its sign kept.
		assertEquals(163.83f, decoded.posX, 0.001f);
		assertEquals(-163.83f, decoded.posY, 0.001f);
		assertEquals(-163.83f, decoded.velX, 0.001f);
		assertEquals(163.83f, decoded.velY, 0.001f);
	}

	@Test
	public void aRefusedConnectionShowsTheBrowsersError() throws Exception {
		ServerBrowserScreen browser = openBrowser();
		onGlThread(() -> {
			ServerConfig config = new ServerConfig();
			config.ip = "127.0.0.1";
			// Nothing in this test listens on port 55699, so the connection is refused.
			config.tcp_port = 55699;
			config.udp_port = 55699;
			config.max_players = 1;
			browser.connectToServer("bob", config);
			return null;
		});
		await(() -> onGlThread(() -> shows(ErrorReporter.getInstance().getStage().getRoot(), "couldn't connect to the server!")));
		// After the error, the browser stays the current screen.
		assertTrue(onGlThread(() -> ErrorReporter.getInstance().getScreen() == browser));
	}

	/** A second client that speaks the protocol directly and keeps the last world update. */
	static class OtherClient extends Listener {
		final Client client = new Client();
		/**
		 * Written by received on Kryonet's thread and read by find on the test thread, so the
		 * field is volatile.
		 */
		volatile PeriodicalUpdateData update;

		OtherClient() throws Exception {
			// Classes are registered before start and connect so that the first messages from the
			// server can be read.
			NetworkHelper.registerClassesForKryo(client.getKryo());
			client.addListener(this);
			client.start();
			// Connects within 5 seconds to the test server's TCP and UDP ports.
			client.connect(5000, "127.0.0.1", 55693, 55694);
		}

		@Override
		public void received(Connection connection, Object object) {
			// Only responses with action 2 are kept. Each one replaces the last update, and every
			// other message is ignored.
			if (object instanceof ServerResponse && ((ServerResponse) object).getAction() == 2) {
				update = (PeriodicalUpdateData) ((ServerResponse) object).getData();
			}
		}

		/** Spawned (1 or 0), team, score, x and y of a player in the last update, or null. */
		float[] find(int id) throws Exception {
			// The field is copied once, so the lambda reads a single update even if received
			// replaces it in the meantime.
			PeriodicalUpdateData last = update;
			// Decoded on the render thread, as the decoder's one shared instance is the client's too.
			return onGlThread(() -> {
				// Before the first update arrives, the loop runs over an empty array and the
				// result is null.
				for (PlayerUpdateData player : last == null ? new PlayerUpdateData[0] : last.playersData) {
					if (player.playerid != id) continue;
					DecodedPlayerUpdateData decoded = DecodedPlayerUpdateData.getDecodedObject(player.bitmaskedPlayerData1,
							player.bitmaskedPlayerData2, player.bitmaskedPlayerData3);
					// Index 0 is spawned, 1 is the team, 2 the score, and 3 and 4 are x and y. The
					// await calls below index into this array.
					return new float[] {decoded.isSpawned ? 1 : 0, decoded.teamId, decoded.score, decoded.positionX, decoded.positionY};
				}
				return null;
			});
		}
	}

	@Test
	public void twoClientsJoinSeeEachOtherMoveAndShootAndTheKillEndsInTheBrowser() throws Exception {
		ErrorReporter game = ErrorReporter.getInstance();
		ServerBrowserScreen browser = openBrowser();
		onGlThread(() -> {
			// The name is typed with a capital letter; the check at the screen expects it in lower
			// case.
			browser.nameField.setText("Westsider");
			findListener(JoinClickListener.class).clicked(new InputEvent(), 0, 0);
			return null;
		});
		awaitScreen(GameScreen.class);
		GameScreen screen = (GameScreen) onGlThread(game::getScreen);
		NetworkMatchMode network = (NetworkMatchMode) screen.gameController;
		// The local player's id is used to find it both in the local world and in the other
		// client's updates.
		int me = network.getLocalPlayerId();
		// Initial data and the first update arrived: the local player exists with its filtered name.
		await(() -> onGlThread(() -> network.isWorldReady() && screen.world.findPlayer(me) != null));
		assertEquals("westsider", onGlThread(() -> screen.world.findPlayer(me).getUsername()));

		OtherClient other = new OtherClient();
		// The other client's Kryonet connection id is used as its player id in both worlds.
		int otherId = other.client.getID();
		// The requests go in this order: name, initial data, team 1, respawn. "Bob!" is expected
		// back as "bob".
		other.client.sendTCP(new ServerRequest(ServerRequest.ACTION_CHANGE_USERNAME, "Bob!"));
		other.client.sendTCP(new ServerRequest(ServerRequest.ACTION_REQUEST_INITIAL_DATA));
		other.client.sendTCP(new ServerRequest(ServerRequest.ACTION_CHANGE_TEAM, (short) 1));
		other.client.sendTCP(new ServerRequest(ServerRequest.ACTION_RESPAWN_SOLDIER));
		// The local player picks the red team and a class through the screen's panels.
		onGlThread(() -> findListener(RedDoorClickListener.class).touchDown(new InputEvent(), 0, 0, 0, 0));
		onGlThread(() -> findListener(GoButtonListener.class).touchDown(new InputEvent(), 0, 0, 0, 0));
		// The wait lasts until the server's updates show the local player spawned with team id 2.
		await(() -> other.find(me) != null && other.find(me)[0] == 1 && other.find(me)[1] == 2);

		// The other client stands 2 units left of the local player, aims right and fires rockets.
		UpdateMePacket packet = new UpdateMePacket();
		Vector2 stand = new Vector2();
		await(() -> {
			float[] target = other.find(me);
			// While the target is alive, the stand point follows its last reported position minus
			// 2 in x. A fresh update goes out on each poll. The wait ends when the local player is
			// reported as no longer spawned.
			if (target[0] == 1) stand.set(target[3] - 2, target[4]);
			packet.bitmaskedData1 = UpdateMePacket.encodeBitmaskedData1(stand, Vector2.Zero);
			packet.bitmaskedData2 = UpdateMePacket.encodeBitmaskedData2(0, true);
			other.client.sendUDP(new ServerRequest(ServerRequest.ACTION_UPDATE_ME, packet));
			return target[0] == 0;
		});
		Player seen = onGlThread(() -> screen.world.findPlayer(otherId));
		assertNotNull(seen);
		assertEquals("bob", onGlThread(seen::getUsername));
		// The other player must be seen within 3 units of the last x it sent.
		assertEquals(stand.x, onGlThread(seen::getX), 3f);
		// In its own last update, the other client's score must be 2 after the kill.
		assertEquals(2, other.find(otherId)[2], 0);
		await(() -> onGlThread(() -> !screen.world.findPlayer(me).isAlive()));
		// The kill feed names the victim.
		await(() -> onGlThread(() -> shows(game.getStage().getRoot(), "westsider")));
		// The second client disconnects before the local player leaves the match.
		other.client.stop();

		// Leaving the match returns to the browser without a message.
		onGlThread(() -> {
			// Quitting of its own accord must return to the browser without the lost-connection
			// message.
			network.quit(null);
			return null;
		});
		awaitScreen(ServerBrowserScreen.class);
		assertFalse(onGlThread(() -> shows(game.getStage().getRoot(), "connection to the server was lost!")));
	}
}
