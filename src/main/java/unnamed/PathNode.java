/*
 * Node of the waypoint graph with an id, a position and outgoing edges. It also carries the f, g
 * and h scores and the cameFrom link that PathFinder writes during a search.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class PathNode {
    public float fScore;
    public float gScore;
    public float hScore;

    public PathNode cameFrom;
    public int id;
    public Vector2 position;
    public Array<PathEdge> edges;

    public PathNode(int id, Vector2 position) {
        this.id = id;
        this.position = position;
        this.edges = new Array<PathEdge>();
    }

    public void connect(PathNode node, JumpType type) {
        PathEdge edge = new PathEdge(node, type);
        // Cost is the squared distance; e.g. nodes 3 apart in x and 4 in y give 25.
        edge.cost = position.dst2(node.position);
        edges.add(edge);
    }

    /**
     * Linear search returning the first edge to that id, or null if there is none.
     */
    public PathEdge getEdge(int connection) {
        PathEdge edge = null;
        for (int i = 0; i < edges.size; i++) {
            PathEdge e = edges.get(i);
            if (e.toId == connection) {
                edge = e;
                break;
            }
        }

        return edge;
    }

    public float getCost(int connection) {
        // An edge to connection must exist, since getEdge returns null otherwise.
        return getEdge(connection).cost;
    }
}
