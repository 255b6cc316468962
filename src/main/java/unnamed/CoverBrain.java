/*
 * Drives a bot that travels between safe waypoints chosen for its team. At a random 30 to 150 ms
 * interval it casts a ray to its first path waypoint. While an enemy is on that line it enables
 * the path follower and, after a random 1.5 to 3 second hold, routes to another safe waypoint;
 * otherwise it disables the follower and clears the hold. Each update it also sends a disguise
 * request when grounded with an enemy ahead or close by, cloaks when out of ammo with enough
 * energy, and asks for a spy target when it has none.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

/**
 * Controller that moves between safe waypoints, holds when an enemy is on the line to its current
 * node, and triggers fire, cloak and spy target inputs.
 */
public class CoverBrain extends BotController {
    private long lastCheck;
    private long checkInterval;
    /**
     * Times from System.currentTimeMillis; a holdStart of 0 means no hold is running.
     */
    private long holdStart;
    private long holdDuration;

    public CoverBrain(BotAgent bot) {
        super(bot);
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        if (!bot.getPlayer().isAlive()) {
            return;
        }

        // lastCheck and checkInterval start at 0, so the first update always runs the check.
        if (System.currentTimeMillis() - lastCheck > checkInterval) {
            PathNode node = getPathFollower().getFirstWaypoint();
            if (node != null && canSee(node)) {
                getPathFollower().setEnabled(true);
                // The hold starts only once; later checks keep the same start time until the line
                // clears and holdStart goes back to 0.
                if (holdStart == 0L) {
                    holdStart = System.currentTimeMillis();
                    holdDuration = MathUtils.random(1500, 3000);
                }

                // e.g. with holdDuration 2000, routing happens on the first check at least 2000 ms
                // after holdStart; holdStart is not cleared here, so each later check re-routes
                // until the line clears.
                if (holdStart != 0L && System.currentTimeMillis() - holdStart >= holdDuration) {
                    node = getWaypoints().pickSafeWaypoint(bot.getTeam());
                    getPathFollower().navigateTo(node);
                }

            } else {
                getPathFollower().setEnabled(false);
                holdStart = 0L;
            }

            lastCheck = System.currentTimeMillis();
            // The next check waits a fresh random 30 to 150 ms.
            checkInterval = MathUtils.random(30, 150);
        }

        // fire() sends a disguise request, so once the player is disguised this whole block is
        // skipped.
        if (!isDisguised() && bot.isGrounded()) {
            boolean fire = false;
            if (getPathFollower().isMovingRight() && hasEnemyOnRight()) {
                fire = true;
            } else if (getPathFollower().isMovingLeft() && hasEnemyOnLeft()) {
                fire = true;
            }

            // A visible enemy counts if it is within 2 units and level with the bot, or if its
            // sentry is within 1.5 units and level.
            if (hasTarget() && !isHidden()) {
                for (TargetEntry targetEntry : bot.getAimController().getTargets().values()) {
                    if (targetEntry.visible) {
                        Player player = (Player) targetEntry.entity;
                        if (player.getTeamId() != bot.getTeam()) {
                            if (isTargetable(player)) {
                                fire = true;
                                break;
                            } else if (canReach(player.findSentry())) {
                                fire = true;
                                break;
                            }
                        }
                    }
                }
            }

            if (fire) {
                fire();
            }
        }

        // Cloaking needs at least 30 energy; this method only ever turns cloak on.
        if (bot.isOutOfAmmo() && !isHidden() && getCloakEnergy() >= 30f) {
            setCloaked(true);
        }

        // A spy target is asked for while there is none and the aim controller has a target.
        if (!hasTarget() && !bot.getAimController().isEmpty()) {
            pickSpyTarget();
        }
    }

    @Override
    protected void updateRespawnWaypoint() {
        // Respawn waypoint updates are skipped while the bot holds a spy target or is cloaked.
        if (!hasTarget() && !isHidden()) {
            super.updateRespawnWaypoint();
        }
    }

    @Override
    protected void updateWaypoint() {
    }

    @Override
    protected void onInit() {
        getPathFollower().navigateTo(getWaypoints().pickSafeWaypoint(bot.getTeam()));
    }

    @Override
    protected void updateMovement() {
        if (getPathFollower().hasReachedTarget()) {
            getPathFollower().navigateTo(getWaypoints().pickSafeWaypoint(bot.getTeam()));
        }
    }

    private boolean hasTarget() {
        return bot.getPlayer().getSpyTarget() != null;
    }

    private void pickSpyTarget() {
        bot.sendPickSpyTarget();
    }

    private boolean isDisguised() {
        return bot.getPlayer().isDisguised();
    }

    private void fire() {
        bot.sendDisguise();
    }

    /**
     * Written by CoverRayCallback during canSee; set to true when the ray meets an enemy player
     * that counts as a threat.
     */
    boolean blockedHit;
    EdgeFilter edgeFilter = new CoverEdgeFilter(this);
    private RayCastCallback sightCallback = new CoverRayCallback(this);

    /**
     * Resets blockedHit, then casts from the bot to the node; returns true when an enemy is on
     * that line, not when the line is clear.
     */
    public boolean canSee(PathNode node) {
        blockedHit = false;
        bot.getWorld().rayCast(sightCallback, bot.getPosition(), node.position);
        return blockedHit;
    }

    private boolean isHidden() {
        return bot.getPlayer().isCloaked();
    }

    private float getCloakEnergy() {
        return bot.getPlayer().getCloakEnergy();
    }

    private void setCloaked(boolean cloaked) {
        bot.getPlayer().setCloaked(cloaked);
    }

    private boolean isTargetable(Player player) {
        // Distance is checked first; e.g. a player 2.5 units away gives false without any height
        // check.
        return player.getPosition().dst(bot.getPosition()) > 2f ? false : isLevelWith(player.getPosition());
    }

    private boolean canReach(SentryTurret sentry) {
        // A null sentry gives false before dst is reached, because the null test comes first.
        return sentry == null || sentry.getPosition().dst(bot.getPosition()) > 1.5f ? false : isLevelWith(sentry.getPosition());
    }

    private boolean isLevelWith(Vector2 vector) {
        // The other point must be less than 1.5 lower or less than about 1.8 higher in y; e.g.
        // with bot y 10, y 11.7 counts and y 8.4 does not.
        return bot.getY() == vector.y || (bot.getY() > vector.y && bot.getY() - vector.y < 1.5f) || (bot.getY() < vector.y && vector.y - bot.getY() < 1.8000001f);
    }

    @Override
    public float getPickupChance() {
        return 100f;
    }

    @Override
    public boolean canSwitchWeapon() {
        // Weapon switching is blocked while the bot holds a spy target or is cloaked, and buying
        // while it holds a spy target.
        return !hasTarget() && !isHidden();
    }

    @Override
    public int getBotType() {
        return 9;
    }

    @Override
    public boolean canBuy() {
        return !hasTarget();
    }

    @Override
    public EdgeFilter getEdgeFilter() {
        return edgeFilter;
    }
}
