/*
 * Holds the waypoint navigation graph: nodes by id, directed edges added through connect, and camp
 * spots kept sorted by x. The lowest and highest ids seen are tracked so that random picks can
 * draw an id in that range. getTargetType, getDefaultPosition, isBlocked and getMinDistance return
 * fixed values here (0, null, false and 0).
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Comparator;
import java.util.Iterator;

public class WaypointGraph {
    private Array<CampSpot> campSpots = new Array<>();
    private ObjectMap<Integer, PathNode> waypointsById = new ObjectMap();
    /**
     * Inclusive id range for random draws. Gaps in the ids are allowed and cause rerolls.
     */
    private int minId = Integer.MAX_VALUE;
    private int maxId = Integer.MIN_VALUE;

    /**
     * Used by addCampSpot to order the list.
     */
    Comparator<CampSpot> comparator = new XOrderComparator(this);

    public ObjectMap<Integer, PathNode> getWaypointMap() {
        return waypointsById;
    }

    // Random waypoint, excluding the target waypoint of the opposite side
    public PathNode pickRandomWaypoint(int team) {
        int teamEnemy;
        if (team == 1) {
            teamEnemy = 2;
        } else if (team == 2) {
            teamEnemy = 1;
        } else {
            teamEnemy = 0;
        }
        // Draws ids until one exists and is not the enemy's target. With ids 1, 2 and 5, a draw of
        // 3 or 4 just retries.
        PathNode wp = waypointsById.get(MathUtils.random(minId, maxId));
        while (wp == null || wp.id == getTargetType(teamEnemy)) {
            wp = waypointsById.get(MathUtils.random(minId, maxId));
        }
        return wp;
    }

    public PathNode pickSafeWaypoint(int team) {
        PathNode wp = pickRandomWaypoint(team);
        // Rerolls until isBlocked is false for the node's position.
        while (isBlocked(wp.position.x, wp.position.y)) {
            wp = pickRandomWaypoint(team);
        }
        return wp;
    }


    public float getMinDistance() {
        return 0.0F;
    }

    public PathNode getWaypoint(int id) {
        return waypointsById.get(id);
    }

    public void addWaypoint(int id, float x, float y) {
        PathNode waypoint = new PathNode(id, new Vector2(x, y));
        // A repeated id replaces the earlier node in the map.
        waypointsById.put(id, waypoint);
        if (id < minId) {
            minId = id;
        }
        if (id > maxId) {
            maxId = id;
        }
    }

    public void connect(int fromId, int toId, JumpType jumpType) {
        connectWith(fromId, toId, jumpType, null);
    }

    /**
     * Always adds an edge from fromId to toId with jumpTo. The reverse edge exists only when
     * jumpFrom is non-null, so connect makes one-way links.
     */
    public void connectWith(int fromId, int toId, JumpType jumpTo, JumpType jumpFrom) {
        getWaypoint(fromId).connect(getWaypoint(toId), jumpTo);
        if (jumpFrom != null) {
            getWaypoint(toId).connect(getWaypoint(fromId), jumpFrom);
        }
    }

    public int getTargetType(int spawnSide) {
        return 0;
    }

    public Vector2 getDefaultPosition() {
        return null;
    }

    public PathNode getClosestWaypoint(float x, float y) {
        PathNode node = null;
        float best = Float.MAX_VALUE;
        Iterator<PathNode> it = getWaypointMap().values();

        while (it.hasNext()) {
            PathNode wp = it.next();
            // Squared distance avoids a square root and keeps the same order. On ties the first
            // node met wins.
            float distance = wp.position.dst2(x, y);
            if (node == null || distance < best) {
                node = wp;
                best = distance;
            }
        }

        // Only an empty graph leaves node null. The log records the query, and null is returned.
        if (node == null) {
            DebugOverlay.logInfo("getClosestWaypointFromPosition() x: " + x + "; y: " + y + "; waypoints count: " + getWaypointMap().size + "; begin distance: " + best);
        }
        return node;
    }

    public PathNode getClosestWaypointTo(Vector2 position) {
        return getClosestWaypoint(position.x, position.y);
    }

    public boolean isBlocked(float x, float y) {
        return false;
    }

    /**
     * Re-sorts on every add, so getCampSpots stays ordered by waypoint x.
     */
    public void addCampSpot(int waypointId, int team, boolean redFacingRight, boolean bluFacingRight) {
        campSpots.add(new CampSpot(getWaypoint(waypointId), team, redFacingRight, bluFacingRight));
        campSpots.sort(comparator);
    }

    public Array<CampSpot> getCampSpots() {
        return campSpots;
    }
}
