/*
 * Directed edge of the waypoint graph holding the target node, its id, the jump kind and a cost
 * set by PathNode.connect.
 */
package unnamed;

public class PathEdge {
    public float cost;
    public int toId;
    public PathNode to;
    public JumpType type;

    public PathEdge(PathNode to, JumpType type) {
        this.to = to;
        this.toId = to.id;
        this.type = type;
    }
}
