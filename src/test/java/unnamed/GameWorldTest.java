package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.evvevo.game.network.KillEventData;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The world of a bot match as GameScreen builds it, without a screen: nothing is drawn, so the
 * world is not local, and the match decides damage itself (headless).
 */
public class GameWorldTest {

	private GameWorld2 world;
	private BotMatchMode match;

	@BeforeClass
	public static void loadNatives() {
		TestSetup.loadNatives();
	}

	@After
	public void dispose() {
		if (world != null) world.dispose();
	}

	/** Starts a match on the map with 4 players, the local one on team 1 with the class at index. */
	private void start(String map, short classIndex) {
		match = TestSetup.botMatch(TestSetup.config(map, 4, 4, 2), classIndex, new Array<KillEventData>());
		world = match.game;
	}

	@Test
	public void aDestroyedSentryLosesItsBodyOnTheNextFrame() {
		start("bomb_canyon", (short) 5);
		Player self = world.getLocalPlayer();
		assertEquals(4, world.getPlayerCount());
		assertTrue(self.isAlive());
		float startY = self.getY();
		for (int i = 0; i < 30; i++) match.update(1 / 60f);
		assertTrue("the world steps its bodies", self.getY() != startY);

		match.onCommandData(4, null);
		SentryTurret sentry = self.findSentry();
		assertNotNull(sentry);
		match.update(1 / 60f);
		int bodies = world.getWorld().getBodyCount();
		match.onCommandData(4, null);
		match.update(1 / 60f);
		assertNull(sentry.body);
		assertFalse(world.getEntities().contains(sentry, true));
		assertEquals(bodies - 1, world.getWorld().getBodyCount());
		assertNull(self.findSentry());
	}

	@Test
	public void aSentryThatAssembledUnderAPlayerAndIsDestroyedLaterInTheFrameLeavesHisContacts() {
		start("bomb_canyon", (short) 5);
		for (int i = 0; i < 60; i++) match.update(1 / 60f);
		Player self = world.getLocalPlayer();
		Player enemy = world.getPlayers().get(2);
		assertEquals(2, enemy.getTeamId());
		enemy.placeOrUpgradeSentry(new Vector2(self.getX() + 0.3f, self.getY()), false);
		SentryTurret sentry = enemy.findSentry();
		// It falls onto his feet and assembles (its body turns static) when it lands.
		for (int i = 0; i < 30; i++) match.update(1 / 60f);
		// Destroyed later in the frame than his advance, as by a grenade exploding.
		new Entity(world) {
			@Override
			public void advance(float delta) {
				sentry.kill();
				kill();
			}
		};
		match.update(1 / 60f);
		assertNull(sentry.body);
		// The bots read his ground contacts (a jump reads the last one's angle) before his advance.
		assertFalse(self.groundContacts.contains(sentry));
	}

	@Test
	public void aSentryDoesNotTargetADeadEnemy() throws Exception {
		start("gts_gantown", (short) 5);
		Player self = world.getLocalPlayer();
		// On the cave floor by the control point.
		self.moveTo(55f, 7.5f);
		self.placeOrUpgradeSentry(new Vector2(57f, 7.5f), true);
		SentryTurret sentry = self.findSentry();
		for (int i = 0; i < 30; i++) match.update(1 / 60f);
		Thread.sleep(900);
		// Dead where he stands behind it, as a network update reports him: it keeps facing right.
		Player enemy = world.getPlayers().get(2);
		enemy.setClassId((short) 2);
		enemy.moveTo(54f, 7.5f);
		enemy.setAlive(false);
		for (int i = 0; i < 10; i++) match.update(1 / 60f);
		assertEquals(0, sentry.getTurretAngle(), 0.0001f);
	}

	@Test
	public void theControlPointMovesOncePerWorldFrame() {
		start("gts_gantown", (short) 0);
		ControlPoint point = (ControlPoint) world.getGameMode().getGamemode();
		Vector2 centre = point.getCenter();
		world.getLocalPlayer().moveTo(centre.x, centre.y);
		float before = point.score;
		world.update(0.05f);
		float frame = point.score - before;
		assertTrue("team 1 pushes the score down", frame < 0);
		point.update(0.05f);
		assertEquals(frame, point.score - before - frame, 0.0001f);
	}

	@Test
	public void aQueuedContactKeepsItsOwnNormalAndPoint() {
		ContactPair pair = new ContactPair();
		Vector2 normal = new Vector2(0, 1);
		Vector2 point = new Vector2(5, 6);
		pair.init(null, null, null, null, normal, point);
		// Box2D fills the same manifold vectors for the next contact of the step.
		normal.set(1, 0);
		point.set(0, 0);
		assertEquals(new Vector2(0, 1), pair.getNormal());
		assertEquals(new Vector2(5, 6), pair.getPoint());
	}

	@Test
	public void everyPolygonVertexIsScaledAndOffset() {
		World physics = new World(new Vector2(), false);
		Body body = physics.createBody(new BodyDef());
		BodyFixtures.addPolygonFixtures(body, new float[][] {{0, 0, 10, 0, 10, 20}}, 1f, (short) 1, (short) 1, 1f, 2f);
		PolygonShape shape = (PolygonShape) body.getFixtureList().first().getShape();
		Vector2 vertex = new Vector2();
		boolean found = false;
		for (int i = 0; i < shape.getVertexCount(); i++) {
			shape.getVertex(i, vertex);
			found |= vertex.epsilonEquals(2f, 4f, 0.0001f);
		}
		physics.dispose();
		assertTrue("the last vertex is (2, 4)", found);
	}
}
