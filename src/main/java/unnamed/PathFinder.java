/*
 * Runs an A* search over a waypoint graph. The open, closed and path lists are reused between
 * calls, so the returned Array is overwritten by the next search. Scores live on the shared
 * PathNode objects and are reset at the start of each search. Edges can be rejected by two
 * filters; if no path exists with the second one, the search repeats without it. If that also
 * fails, it logs the stack and returns null.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public class PathFinder {
    private Array<PathNode> path;
    private Array<PathNode> open;
    private Array<PathNode> closed;
    private WaypointGraph nodes;

    public PathFinder(WaypointGraph nodes) {
        this.path = new Array<PathNode>();
        this.open = new Array<PathNode>();
        this.closed = new Array<PathNode>();
        this.nodes = nodes;
    }

    public Array<PathNode> findPath(PathNode start, PathNode end, boolean exactPath, EdgeFilter superFilter, EdgeFilter filter) {
        open.clear();
        closed.clear();
        path.clear();

        for (PathNode n : nodes.getWaypointMap().values()) {
            n.cameFrom = null;
            n.fScore = 0f;
            n.gScore = 0f;
            n.hScore = 0f;
        }

        open.add(start);

        while (open.size > 0) {
            PathNode current = null;
            for (PathNode n : open) {
                // Linear scan for the lowest fScore; on ties the earlier node in the open list
                // wins.
                if (current == null || n.fScore < current.fScore) {
                    current = n;
                }
            }

            if (current.id == end.id) {
                // Walks back through cameFrom until start, whose cameFrom stays null, so start is
                // inserted separately; if start and end are the same node, the result is just
                // start.
                while (current.cameFrom != null) {
                    path.insert(0, current);
                    current = current.cameFrom;
                }

                path.insert(0, start);

                return path;
            }

            for (PathEdge edge : current.edges) {
                // Self-loops are skipped.
                if (edge.toId != current.id) {
                    if (superFilter != null && !superFilter.accept(current, edge)) {
                        continue;
                    }

                    if (filter != null && !filter.accept(current, edge)) {
                        continue;
                    }

                    PathNode neighbor = edge.to;
                    // Edge costs are squared distances, the same measure hScore uses.
                    float gScore = current.gScore + current.getCost(neighbor.id);

                    if (!exactPath) {
                        // Without exactPath the running cost is inflated at random; e.g. gScore 10
                        // with an inner factor of 0.5 adds between 0 and 5, giving 10 to 15.
                        gScore = gScore + MathUtils.random(0f, MathUtils.random(0.2f, 0.7f) * gScore);
                    }

                    // A node already open or closed is updated only when the new cost is strictly
                    // lower; a closed node is then moved back to open.
                    if (open.contains(neighbor, true)) {
                        if (neighbor.gScore <= gScore) {
                            continue;
                        }
                    } else if (closed.contains(neighbor, true)) {
                        if (neighbor.gScore <= gScore) {
                            continue;
                        } else {
                            closed.removeValue(neighbor, true);
                            open.add(neighbor);
                        }
                    } else {
                        open.add(neighbor);
                        // hScore is set once, when a node is first reached, since it depends only
                        // on that node and end.
                        neighbor.hScore = neighbor.position.dst2(end.position);
                    }

                    neighbor.gScore = gScore;
                    neighbor.fScore = neighbor.gScore + neighbor.hScore;
                    neighbor.cameFrom = current;
                }
            }

            open.removeValue(current, true);
            closed.add(current);
        }

        // No path with the optional filter, retry without it
        if (filter != null) {
            return findPath(start, end, exactPath, superFilter, null);
        }

        // Reached only after the unfiltered search also fails, or when no filter was given at all.
        DebugOverlay.logMessage("!!! PATH FINDING FAILED from " + start.id + " to " + end.id + ", printing stack");
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (StackTraceElement e : stackTrace) {
            DebugOverlay.logMessage(e.toString());
        }
        return null;
    }
}
