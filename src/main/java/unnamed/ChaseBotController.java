/*
 * Controller for class 6 that roams random waypoints. It attacks when its rage meter is full, it
 * stands on solid ground that is not moving, and it is far enough from its reference point on the
 * enemy-facing side. Firing starts a 3 to 6 second cooldown during which path following is paused
 * (enabled true) and the inherited visibility check is skipped, so nothing re-enables movement
 * early. update turns path following back on once the cooldown ends. When the bot owns a sentry,
 * the sentry is the reference point and alternate fire is used instead, without a cooldown.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class ChaseBotController extends BotController {
    /**
     * 0 until the first attack, so the cooldown checks pass from the start.
     */
    private long actionCooldownMs;
    private long lastActionTime;
    private float attackRange;
    private float chaseRange;
    /**
     * True when the enemy side's target waypoint lies to the right of the own team's target
     * waypoint. It is fixed for the controller's life.
     */
    private boolean facingRight;

    public ChaseBotController(BotAgent bot) {
        super(bot);
        // Distance from the reference point needed before attacking. chaseRange replaces it when
        // the bot owns a sentry.
        this.attackRange = MathUtils.random(20.0F, 35.0F);
        this.chaseRange = MathUtils.random(15.0F, 24.0F);
        Vector2 spawn = getWaypoints().getWaypoint(getWaypoints().getTargetType(bot.getTeam())).position;
        this.facingRight = getWaypoints().getWaypoint(getWaypoints().getTargetType(bot.getSpawnSide())).position.x > spawn.x;
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // Turning path following back on every tick after the cooldown is what ends the pause set
        // by cycleAction.
        if (System.currentTimeMillis() - lastActionTime >= actionCooldownMs) {
            getPathFollower().setEnabled(false);
        }
        if (shouldAttack()) {
            if (hasSentry()) {
                useAbility();
            } else {
                cycleAction();
            }
        }
    }

    @Override
    protected void onInit() {
        super.onInit();
        // Heads to its own sentry when one exists, otherwise to a random waypoint that is not the
        // enemy's target.
        if (hasSentry()) {
            getPathFollower().navigateToPosition(getSentryPosition());
        } else {
            getPathFollower().navigateTo(getWaypoints().pickRandomWaypoint(bot.getTeam()));
        }
    }

    /**
     * Unlike the base version, picks a new random waypoint as soon as one is reached, with no
     * interval and no attack-permission check.
     */
    @Override
    protected void updateMovement() {
        if (getPathFollower().hasReachedTarget()) {
            getPathFollower().navigateTo(getWaypoints().pickRandomWaypoint(bot.getTeam()));
        }
    }

    @Override
    protected void updateWaypoint() {
        // Skipped during the cooldown because the base version calls setEnabled(blocked), which
        // would re-enable movement mid-pause.
        if (System.currentTimeMillis() - lastActionTime >= actionCooldownMs) {
            super.updateWaypoint();
        }
    }

    private void cycleAction() {
        // Steps once toward the side isTargetAhead reports, but only when the bot currently faces
        // the other way.
        boolean forward = isTargetAhead();
        if (forward && !bot.isFacingRight()) {
            getPathFollower().moveRight();
        } else if (!forward && bot.isFacingRight()) {
            getPathFollower().moveLeft();
        }
        bot.sendShoot();
        this.attackRange = MathUtils.random(20.0F, 35.0F);
        this.chaseRange = MathUtils.random(15.0F, 24.0F);
        // Ranges are re-rolled after each attack, so the next trigger distance varies.
        lastActionTime = System.currentTimeMillis();
        actionCooldownMs = MathUtils.random(3000,6000);
        // Setting enabled to true stops PathFollower.update for the cooldown.
        getPathFollower().setEnabled(true);
    }

    private void useAbility() {
        bot.sendShootAlt();
    }

    private boolean isTargetAhead() {
        PathNode waypoint = getWaypoints().getWaypoint(getWaypoints().getTargetType(bot.getSpawnSide()));
        // The path runs from the enemy side's target to the bot's nearest waypoint, so the
        // second-to-last node is the neighbor the bot would walk to next toward the enemy. With
        // one node, that node is used. An empty path gives false.
        Array<PathNode> path = getPathFollower().findPath(waypoint, getWaypoints().getClosestWaypointTo(bot.getPosition()), true, false, false);
        return path.size == 0 ? false : (path.size >= 2 ? path.get(path.size - 2).position.x > bot.getX() : path.get(path.size - 1).position.x > bot.getX());
    }

    private boolean shouldAttack() {
        // Needs a rage meter of at least 100, being grounded, and at least one ground contact.
        if (getRageMeter() < 100F || !bot.getPlayer().isGrounded() || bot.getPlayer().groundContacts.size() == 0) {
            return false;
        }
        Vector2 waypoint;
        if (hasSentry()) {
            waypoint = getSentryPosition();
        } else {
            waypoint = getWaypoints().getWaypoint(getWaypoints().getTargetType(bot.getTeam())).position;
        }
        float range = hasSentry() ? chaseRange : attackRange;
        // If facingRight, the bot must be at or to the right of the point, otherwise at or to the
        // left of it; it must also be at least range away and off moving tiles. Example:
        // facingRight, point x 10, range 25: at x 40 the gap of 30 passes, at x 30 the gap of 20
        // fails.
        return (!facingRight || !(bot.getX() < waypoint.x)) && (facingRight || !(bot.getX() > waypoint.x)) && Math.abs(waypoint.x - bot.getX()) >= range && !bot.getPlayer().groundContacts.hasMovingTile();
    }

    private boolean hasSentry() {
        return bot.getPlayer().findSentry() != null;
    }

    private Vector2 getSentryPosition() {
        return bot.getPlayer().findSentry().getPosition();
    }

    private float getRageMeter() {
        return bot.getPlayer().getRageMeter();
    }

    /**
     * 6 matches the class id, so BotAgent.getController keeps this instance while the class stays
     * 6.
     */
    @Override
    public int getBotType() {
        return 6;
    }
}
