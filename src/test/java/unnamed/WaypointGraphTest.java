/*
 * Checks the hard-coded waypoint graphs of both maps and the PathFinder that runs over them. For
 * each team on each map, a walker filter must still find a path between every waypoint and the
 * team's spawn, in both directions. A second, optional filter is dropped when it lets nothing
 * through, but the first, strict filter is not. Random picks never return the enemy spawn, and
 * camp spots come out sorted by x, facing away from their own spawn, with ties kept in the order
 * they were added.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;

import org.junit.Test;

/**
 * The hard-coded waypoint graphs of both maps and the path finding that bots run over them.
 */
public class WaypointGraphTest {

	private final WaypointGraph bomb = new NavGraphLevel(null);
	private final WaypointGraph gantown = new JumpGraphRegion(null);

	@Test
	public void aWalkerOfEitherTeamReachesEveryWaypointAndBackHomeWithoutEnteringTheEnemySpawn() {
		for (WaypointGraph graph : new WaypointGraph[] {bomb, gantown}) {
			PathFinder finder = new PathFinder(graph);
			for (int team = 1; team <= 2; team++) {
				// As MoveFilter for every class but 1: no double jumps, no edge into the enemy spawn.
				final int enemySpawn = graph.getTargetType(3 - team);
				EdgeFilter walker = (node, edge) -> edge.toId != enemySpawn && !edge.type.isDoubleJump();
				PathNode home = graph.getWaypoint(graph.getTargetType(team));
				for (PathNode node : graph.getWaypointMap().values()) {
					// The walker rejects every edge into the enemy spawn, so no path could start
					// or end there.
					if (node.id == enemySpawn)
						continue;
					assertWalkable(finder.findPath(node, home, true, walker, null), node, home, walker);
					// Each direction is searched on its own, because edges are looked up from
					// their source node.
					assertWalkable(finder.findPath(home, node, true, walker, null), home, node, walker);
				}
			}
		}
	}

	/**
	 * A path must start at from, end at to, and join each neighbour pair by an edge on the earlier
	 * node that the walker accepts. A one-node path (from == to, as for home itself) skips the
	 * loop.
	 */
	private static void assertWalkable(Array<PathNode> path, PathNode from, PathNode to, EdgeFilter walker) {
		assertNotNull("no path " + from.id + " -> " + to.id, path);
		assertEquals(from, path.first());
		assertEquals(to, path.peek());
		for (int i = 0; i + 1 < path.size; i++) {
			PathEdge edge = path.get(i).getEdge(path.get(i + 1).id);
			assertTrue(edge != null && walker.accept(path.get(i), edge));
		}
	}

	@Test
	public void theOptionalFilterIsDroppedWhenNothingPassesItButTheStrictOneIsNot() {
		PathFinder finder = new PathFinder(bomb);
		EdgeFilter none = (node, edge) -> false;
		// With only the optional filter rejecting everything, a path from 1 to 25 is still found.
		// With the same filter as the strict one, the result is null.
		assertNotNull(finder.findPath(bomb.getWaypoint(1), bomb.getWaypoint(25), true, null, none));
		assertNull(finder.findPath(bomb.getWaypoint(1), bomb.getWaypoint(25), true, none, null));
	}

	@Test
	public void randomWaypointsNeverPickTheEnemySpawn() {
		// The pick is random, so it is repeated 500 times to make a hit on the spawn likely if it
		// were possible.
		for (int i = 0; i < 500; i++) {
			assertNotEquals(bomb.getTargetType(1), bomb.pickRandomWaypoint(2).id);
			assertNotEquals(gantown.getTargetType(2), gantown.pickRandomWaypoint(1).id);
		}
	}

	@Test
	public void campSpotsAreSortedByXAndFaceAwayFromTheirOwnSpawn() {
		Array<CampSpot> spots = bomb.getCampSpots();
		assertEquals(17, spots.size);
		for (int i = 0; i < spots.size; i++) {
			CampSpot spot = spots.get(i);
			if (i > 0)
				assertTrue(spots.get(i - 1).node.position.x < spot.node.position.x);
			float home = bomb.getWaypoint(bomb.getTargetType(spot.team)).position.x;
			// Example: a spawn at x 10 and a spot at x 40 give true, so the spot faces right, away
			// from home.
			assertEquals(home < spot.node.position.x, spot.facingRightFor(spot.team));
		}
	}

	@Test
	public void campSpotsOnOneWaypointKeepTheOrderTheyWereAddedIn() {
		// Both spots share one waypoint and so one x. The first one added (team 1) stays first,
		// which needs a stable order for ties.
		WaypointGraph graph = new WaypointGraph();
		graph.addWaypoint(1, 5f, 2f);
		graph.addCampSpot(1, 1, true, false);
		graph.addCampSpot(1, 2, true, false);
		assertEquals(1, graph.getCampSpots().first().team);
	}
}
