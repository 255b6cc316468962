/*
 * Moves a bot along a list of waypoint nodes by setting the player's move direction and triggering
 * jumps each tick. navigateTo and navigateToXY plan with PathFinder, applying MoveFilter and the
 * controller's edge filter, and replace the stored path. update then steers toward path[0], drops
 * nodes as they are reached, and times jumps from the type of the edge to the next node. When
 * hasTarget is set, the walk ends at an exact point rather than at the last node. Setting enabled
 * to true suspends update completely, including applyMovement, and controllers use it to pause the
 * bot.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class PathFollower {
    /**
     * True pauses update. Controllers write it through setEnabled.
     */
    public boolean enabled;
    BotAgent bot;

    /**
     * Last sampled position for the stuck check in update, refreshed every 200 ms.
     */
    private Vector2 targetPosition;
    private Array<PathNode> path;
    private PathFinder pathFinder;
    private JumpType currentMoveType;
    private long moveStartTime;
    private boolean jumpStarted;
    /**
     * Destination whose planning failed. update retries it 3 seconds after the attempt.
     */
    private PathNode pendingWaypoint;
    private long pendingTime;
    private boolean hasTarget;
    /**
     * Exact goal set by navigateToXY. update steers to it when the path is empty, and
     * hasReachedTarget tests it when hasTarget is true.
     */
    private Vector2 targetPoint;
    private long lastCheckTime;

    /**
     * Excludes the enemy-side target waypoint, and excludes double-jump edges for classes other
     * than 1.
     */
    private EdgeFilter jumpFilter = new MoveFilter(this);

    public PathFollower(BotAgent bot) {
        this.bot = bot;
        this.targetPosition = new Vector2();
        this.path = new Array<>();
        this.pathFinder = new PathFinder(bot.getWaypoints());
        this.targetPoint = new Vector2();
    }

    public void update(float delta) {
        if (!enabled) {
            if (!hasReachedTarget()) {
                // Steers toward the next path node, or toward the exact target point once the path
                // is empty.
                float gotoX = path.size > 0 ? path.get(0).position.x : targetPoint.x;
                float distance = Math.abs(bot.getX() - gotoX);

                // Move directions: 1000 left, 2000 right, 3000 idle
                if (bot.getX() > gotoX && distance > 0.1F) {
                    bot.getPlayer().setMoveDirection(1000);
                } else if (bot.getX() < gotoX && distance > 0.1F) {
                    bot.getPlayer().setMoveDirection(2000);
                } else {
                    bot.getPlayer().setMoveDirection(3000);
                }
                if (path.size > 0) {
                    PathNode node = path.get(0);

                    // Being aligned horizontally and grounded but more than 0.95 off the node's
                    // height means walking cannot reach the node, so the route to the final node
                    // is replanned from the nearest waypoint.
                    if (bot.getPlayer().getMoveDirection() == 3000 && bot.isGrounded() && Math.abs(node.position.y - bot.getY()) > 0.95f) {
                        moveToWaypoint(getLastWaypointId());
                    } else {
                        // Jump when the bot has been stuck against something
                        if (System.currentTimeMillis() - lastCheckTime >= 200) {
                            // If the bot moved under 0.1 in the last 200 ms while pushing into a
                            // tile, player or secondary actor on that side, it jumps, unless
                            // disguised.
                            if (bot.getPosition().dst(targetPosition) < 0.1f) {
                                if (bot.getPlayer().getMoveDirection() == 1000 && (bot.getPlayer().leftContacts.hasTiles()
                                        || bot.getPlayer().leftContacts.hasPlayerBody()
                                        || bot.getPlayer().leftContacts.hasSecondaryActor()) && !bot.getPlayer().isDisguised()) {
                                    bot.getPlayer().tryJump();
                                } else if (bot.getPlayer().getMoveDirection() == 2000 && (bot.getPlayer().rightContacts.hasTiles()
                                        || bot.getPlayer().rightContacts.hasPlayerBody()
                                        || bot.getPlayer().rightContacts.hasSecondaryActor()) && !bot.getPlayer().isDisguised()) {
                                    bot.getPlayer().tryJump();
                                }
                            }
                            targetPosition.set(bot.getPosition());
                            lastCheckTime = System.currentTimeMillis();
                        }
                        // A node is popped once the bot is within 0.45 in x and 0.95 in y, and
                        // either grounded or facing a walk edge next. The pop is held while the
                        // next edge is a jump and the class behavior reports ready.
                        if (isNearTarget() && (bot.getPlayer().isGrounded() ||
                                path.size >= 2 && node.getEdge(path.get(1).id).type == JumpType.Walk) &&
                                !(path.size >= 2 && node.getEdge(path.get(1).id).type.isJumping() &&
                                bot.getPlayer().getClassBehavior().isReady())) {
                            path.removeIndex(0);
                            if (path.size > 0) {
                                // The edge from the popped node to the new head decides how this
                                // stretch is crossed.
                                PathEdge edge = node.getEdge(path.get(0).id);
                                currentMoveType = edge.type;

                                // On average one walk edge in five gets a hop. The signed test
                                // node.x - next.x < 0.2 holds whenever the next node lies to the
                                // right.
                                if (edge.type == JumpType.Walk && MathUtils.random(0, 4) == 2) {
                                    PathNode next = path.size > 0 ? path.get(0) : null;

                                    if (next != null && node.position.x - next.position.x < 0.2F) {
                                        bot.getPlayer().tryJump();
                                    }
                                } else if (edge.type.isJumping()) {
                                    // Jump edges jump at once and start the timer that the
                                    // wait-jump and double-jump checks below read.
                                    bot.getPlayer().tryJump();
                                    moveStartTime = System.currentTimeMillis();
                                    jumpStarted = false;
                                } else if (edge.type == JumpType.DoubleJumpMidairOnly700) {
                                    moveStartTime = System.currentTimeMillis();
                                    jumpStarted = false;
                                }
                            }
                        }
                        // Wait jumps hold still until getWaitMillis has passed since the edge
                        // began. Double jumps fire a second tryJump once after
                        // getDoubleJumpMillis, guarded by jumpStarted.
                        if (currentMoveType != null && currentMoveType.isWaitJump() && System.currentTimeMillis() - moveStartTime < currentMoveType.getWaitMillis()) {
                            bot.getPlayer().setMoveDirection(3000);
                        } else if (currentMoveType != null && currentMoveType.isDoubleJump() && System.currentTimeMillis() - moveStartTime > currentMoveType.getDoubleJumpMillis() && !jumpStarted) {
                            bot.getPlayer().tryJump();
                            jumpStarted = true;
                        }
                    }
                }
            } else {
                bot.getPlayer().setMoveDirection(3000);
                // Retried every 3 seconds, since each failed navigateTo restamps pendingTime.
                if (pendingWaypoint != null && System.currentTimeMillis() - pendingTime >= 3000) {
                    navigateTo(pendingWaypoint);
                }
            }
            // Runs on every unpaused tick so the direction chosen above takes effect.
            bot.getPlayer().applyMovement(delta);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public PathNode getWaypoint(int id) {
        return bot.getWaypoints().getWaypoint(id);
    }

    public void moveToWaypoint(int id) {
        navigateTo(getWaypoint(id));
    }

    public void navigateTo(PathNode target) {
        // Old head, kept so the bot does not double back after the replan.
        PathNode wp = path.size > 0 ? path.get(0) : null;
        // Plans from the waypoint nearest the bot, with MoveFilter and the controller's filter
        // applied.
        Array<PathNode> pathFind = findPath(bot.getWaypoints().getClosestWaypointTo(bot.getPosition()), target, false, true, true);
        if (pathFind != null) {
            pendingWaypoint = null;
            path.clear();
            for (int i = 0; i < pathFind.size; i++) {
                path.add(pathFind.get(i));
            }
            // If the new path starts at a node the bot had already left for the old head, that
            // node is dropped: with old head 5 and new path 4, 5, ..., the path becomes 5, ....
            if (wp != null && path.size > 1 && wp.id == path.get(1).id) {
                path.removeIndex(0);
            }
        } else {
            // No path yet; retried from update() after a delay
            pendingWaypoint = target;
            pendingTime = System.currentTimeMillis();
        }
        // Clears any exact target so hasReachedTarget tests the path's last node. navigateToXY
        // sets it again afterwards.
        hasTarget = false;
    }

    /**
     * connectingJumps is passed through to PathFinder. Each filter flag supplies its filter or
     * null.
     */
    public Array<PathNode> findPath(PathNode start, PathNode end, boolean connectingJumps, boolean jumpFilters, boolean customFilters) {
        return pathFinder.findPath(start, end, connectingJumps, jumpFilters ? jumpFilter : null, customFilters ? bot.getController().getEdgeFilter() : null);
    }

    public float getPathLength(PathNode start, PathNode end) {
        Array<PathNode> path = pathFinder.findPath(start, end, true, null, null);
        if (path == null) {
            // No path gives Integer.MAX_VALUE as a float, so an unreachable node compares as
            // farthest. A one-node path costs 0.
            return 2147483647.0F;
        }
        float total = 0.0F;
        for (int i = 0; i < path.size - 1; i++) {
            total += path.get(i).getCost(path.get(i + 1).id);
        }
        return total;
    }

    public void navigateToPosition(Vector2 position) {
        navigateToXY(position.x, position.y);
    }

    public void navigateToXY(float x, float y) {
        PathNode closest = bot.getWaypoints().getClosestWaypoint(x, y);
        PathNode node = bot.getWaypoints().getClosestWaypointTo(bot.getPosition());
        // When the bot is already at the waypoint nearest the goal, no replan happens and it walks
        // straight to the point.
        if (node.id != closest.id) {
            navigateTo(closest);
            // A two-step path from the current node to the goal's node drops the current node, so
            // the bot heads directly for the goal's node.
            if (path.size >= 2 && path.get(0).id == node.id && path.get(1).id == closest.id) {
                path.removeIndex(0);
            }
        }
        // Must come after navigateTo, which clears it.
        hasTarget = true;
        targetPoint.set(x, y);
    }

    /**
     * Applies one movement step right away with the world's delta, outside the normal update.
     */
    public void moveLeft() {
        bot.getPlayer().setMoveDirection(1000);
        bot.getPlayer().applyMovement(bot.getWorld().getDelta());
    }

    public void moveRight() {
        bot.getPlayer().setMoveDirection(2000);
        bot.getPlayer().applyMovement(bot.getWorld().getDelta());
    }

    /**
     * An empty path counts as near. Otherwise the head must be within 0.45 in x and 0.95 in y.
     */
    public boolean isNearTarget() {
        return path.size == 0 || Math.abs(bot.getX() - path.get(0).position.x) <= 0.45000002F && Math.abs(bot.getY() - path.get(0).position.y) <= 0.95F;
    }

    /**
     * With an exact target only x is tested, within 0.2. Otherwise the last node uses
     * isNearTarget's tolerances, and an empty path counts as reached.
     */
    public boolean hasReachedTarget() {
        return hasTarget ? Math.abs(bot.getX() - targetPoint.x) < 0.2F :
                path.size == 0 || Math.abs(bot.getX() - path.get(path.size - 1).position.x) <= 0.45000002F && Math.abs(bot.getY() - path.get(path.size - 1).position.y) <= 0.95F;
    }

    /**
     * 0 for an empty path.
     */
    public int getLastWaypointId() {
        return path.size == 0 ? 0 : path.get(path.size - 1).id;
    }

    public PathNode getFirstWaypoint() {
        return path.size > 0 ? path.get(0) : null;
    }

    public void stop() {
        path.clear();
        hasTarget = false;
    }

    public boolean isMovingRight() {
        return bot.getPlayer().getMoveDirection() == 2000;
    }

    /**
     * Also true when idle (3000), since it is only the negation of isMovingRight.
     */
    public boolean isMovingLeft() {
        return !isMovingRight();
    }
}
