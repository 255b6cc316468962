package unnamed;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

import org.junit.Test;

/**
 * Both map files against the bots' waypoint graphs: a bot stands with its centre about 0.95 over
 * its floor and must stand within 0.95 of a waypoint in y to reach it, or it re-plans for ever.
 */
public class MapFloorTest {

	@Test
	public void everyWaypointOfBothMapsStandsFreeAboveAMapFloor() {
		TestSetup.loadNatives();
		for (String name : new String[] {"bomb_canyon", "gts_gantown"}) {
			MapLevel level = TestSetup.world(name).getGameMode();
			World world = level.getContext().getWorld();
			for (PathNode node : level.getNavDecider().getWaypointMap().values()) {
				final Vector2 p = node.position;
				final float[] floor = {Float.MAX_VALUE};
				final boolean[] inside = {false};
				// Three rays across the bot's width: one at a joint of two boxes may pass between them.
				for (float dx = -0.2f; dx <= 0.2f; dx += 0.2f)
					world.rayCast((fixture, point, normal, fraction) -> {
						if (fixture.getBody().getUserData() instanceof CollisionBox)
							floor[0] = Math.min(floor[0], p.y - point.y);
						return 1;
					}, new Vector2(p.x + dx, p.y), new Vector2(p.x + dx, p.y - 2));
				world.QueryAABB(fixture -> {
					inside[0] |= fixture.getBody().getUserData() instanceof CollisionBox && fixture.testPoint(p);
					return true;
				}, p.x - 0.01f, p.y - 0.01f, p.x + 0.01f, p.y + 0.01f);
				assertTrue(name + " waypoint " + node.id + " floor " + floor[0], floor[0] > 0.6f && floor[0] < 1.9f && !inside[0]);
			}
		}
	}
}
