/*
 * Base per-tick behavior for a bot, run from BotAgent.update once the start delay has passed. It
 * moves toward waypoints, sends a bot with no ammo to its team's target waypoint, sometimes heads
 * for a known sentry, and then checks whether an active enemy blocks the way to the next path
 * node. Each periodic step keeps its own timestamp and a random interval rolled in the constructor
 * or after each run. Subclasses override onInit, updateMovement, updateWaypoint, getBotType and
 * the capability queries. The blocked field is shared with VisibilityRayCallback, which sets it
 * during the ray cast in updateWaypoint.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

import java.util.Iterator;

public class BotController {
    protected BotAgent bot;
    private long checkIntervalMs;
    private long lastCheckTime;
    private long scanIntervalMs;
    private long lastScanTime;
    private long pickupChance;
    private long waypointIntervalMs;
    private long lastWaypointTime;
    /**
     * Set by VisibilityRayCallback during updateWaypoint's ray cast and reset to false before each
     * cast.
     */
    boolean blocked;

    /**
     * Per-bot randomness: a movement re-check every 4 to 8 seconds, a pickup chance of 20 to 35,
     * and a visibility check every 50 to 120 ms.
     */
    public BotController(BotAgent bot) {
        this.bot = bot;
        this.checkIntervalMs = MathUtils.random(4000, 8000);
        this.pickupChance = MathUtils.random(20, 35);
        this.waypointIntervalMs = MathUtils.random(50, 120);
    }

    /**
     * Order matters: updateWaypoint runs last, so its setEnabled call decides whether the path
     * follower moves this frame after the earlier steps have set new paths.
     */
    public void update(float delta) {
        updateMovement();
        updateRespawnWaypoint();
        pickUpNearestItem();
        updateWaypoint();
    }

    protected void onInit() {
        // Called once the bot's start delay has elapsed; subclasses override it.
    }

    protected void updateMovement() {
        // The interval branch only refreshes lastCheckTime. A new destination is picked only once
        // the current one is reached.
        if (getPathFollower().hasReachedTarget() || System.currentTimeMillis() - lastCheckTime >= checkIntervalMs) {
            if (getPathFollower().hasReachedTarget()) {
                // When attacking is allowed in this mode, the bot wanders near the default
                // position unless its spot is blocked. Otherwise it roams to a random waypoint
                // that is not the enemy's target.
                if (isTargetAllowed()) {
                    if (!getWaypoints().isBlocked(bot.getX(), bot.getY())) {
                        wander();
                    }
                } else {
                    getPathFollower().navigateTo(getWaypoints().pickRandomWaypoint(bot.getTeam()));
                }
            }
            lastCheckTime = System.currentTimeMillis();
        }
    }

    protected void updateWaypoint() {
        if (System.currentTimeMillis() - lastWaypointTime >= waypointIntervalMs) {
            lastWaypointTime = System.currentTimeMillis();
            // Cleared before each cast so a stale hit does not keep the path follower paused.
            blocked = false;
            TargetEntry target = bot.getAimController().getCurrentTarget();
            // The ray is cast only when the current aim target exists but is inactive. Otherwise
            // blocked stays false.
            if (target != null && !target.active) {
                PathNode waypoint = getPathFollower().getFirstWaypoint();
                if (waypoint == null) {
                    return;
                }

                // The ray callback sets 'blocked' when an active target is in the way
                bot.getWorld().rayCast(rayCallback, bot.getPosition(), waypoint.position);
            }
            // PathFollower.update does nothing while enabled is true, so a blocked ray pauses path
            // following until a later check clears it.
            getPathFollower().setEnabled(blocked);
        }
    }

    /**
     * Holds this controller so the callback can read the bot and write blocked.
     */
    RayCastCallback rayCallback = new VisibilityRayCallback(this);

    protected void wander() {
        Vector2 pos = getWaypoints().getDefaultPosition();
        float field = getWaypoints().getMinDistance();
        // Shifts x by up to half the min distance either way. y stays as getDefaultPosition
        // returned it.
        pos.x += MathUtils.random(-field / 2, field / 2);
        getPathFollower().navigateToPosition(pos);
    }

    protected void updateRespawnWaypoint() {
        int type = bot.getWaypoints().getTargetType(bot.getTeam());
        // A bot out of ammo (0 or no class behavior) paths to its team's target waypoint.
        // The id check stops it from re-planning every tick.
        if (bot.getAmmo() <= 0 && getPathFollower().getLastWaypointId() != type) {
            getPathFollower().moveToWaypoint(type);
        }
    }

    public void pickUpNearestItem() {
        // scanIntervalMs starts at 0, so the first call scans at once. Each scan rolls the next
        // gap between 2 and 4 seconds, whether or not the bot moves.
        if (System.currentTimeMillis() - lastScanTime > scanIntervalMs) {
            // MathUtils.random(0, 100) yields one of 101 integers, so a pickupChance of 25
            // succeeds on 25 of them.
            if (bot.getAimController().getBuildingTargets().size > 0 && MathUtils.random(0, 100) < getPickupChance()) {
                Iterator<TargetEntry> it = bot.getAimController().getBuildingTargets().values();
                while (it.hasNext()) {
                    SentryTurret turret = (SentryTurret) it.next().entity;
                    // Entries whose turret or body is gone are removed from the aim controller's
                    // building map. The first live one becomes the destination.
                    if (turret == null || turret.body == null) {
                        it.remove();
                        continue;
                    }
                    getPathFollower().navigateToPosition(turret.getPosition());
                    break;
                }
            }
            lastScanTime = System.currentTimeMillis();
            scanIntervalMs = MathUtils.random(2000, 4000);
        }
    }

    protected boolean isTargetAllowed() {
        boolean canAtk = true;
        // Level 1: attack only while the control point belongs to another team.
        if (bot.getWorld().getGameMode().getLevelId() == 1) {
            canAtk = ((ControlPoint) bot.getWorld().getGameMode().getGamemode()).getOwner() != bot.getTeam();
        } else if (bot.getWorld().getGameMode().getLevelId() == 2) {
            BombGamemode mode = (BombGamemode) bot.getWorld().getGameMode().getGamemode();
            if (bot.getTeam() == 2) {
                // Level 2, team 2: once that team has two or more players, only the players at
                // index 0 and 1 attack.
                canAtk = !(mode.countTeam(2) >= 2 && mode.indexInTeam(bot.getPlayer()) >= 2);
            } else if (bot.getTeam() == 1) {
                // Team 1 attacks only when team 2 has more players, for example 3 against 2.
                canAtk = mode.countTeam(2) > mode.countTeam(1);
            } else {
                canAtk = false;
            }
        } else {
            // Any other level never allows attacking, so updateMovement keeps roaming to random
            // waypoints.
            canAtk = false;
        }
        return canAtk;
    }

    protected PathFollower getPathFollower() {
        return bot.getPathFollower();
    }

    protected WaypointGraph getWaypoints() {
        return bot.getWaypoints();
    }

    public int getBotType() {
        // Class ids 1 to 5 map to the same bot type; everything else is 0
        switch (bot.getPlayerClass()) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;

            default:
                return 0;
        }
    }

    public float getPickupChance() {
        return pickupChance;
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean wantsFacingRight() {
        return bot.getPlayer().isFacingRight();
    }

    public boolean canSwitchWeapon() {
        return true;
    }

    public boolean canBuy() {
        return true;
    }

    public boolean acceptsTarget(TargetEntry target) {
        return true;
    }

    /**
     * null means PathFollower.findPath applies no controller-specific edge filter.
     */
    public EdgeFilter getEdgeFilter() {
        return null;
    }

    /**
     * Looks only at the left-side contact set. hasEnemyOnRight checks the right side.
     */
    public boolean hasEnemyOnLeft() {
        for (BodyEntity phy : bot.getPlayer().leftContacts.getBodies()) {
            if (phy instanceof Player && ((Player) phy).getTeamId() != bot.getTeam()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mirror of hasEnemyOnLeft over the right contact set.
     */
    public boolean hasEnemyOnRight() {
        for (BodyEntity phy : bot.getPlayer().rightContacts.getBodies()) {
            if (phy instanceof Player && ((Player) phy).getTeamId() != bot.getTeam()) {
                return true;
            }
        }
        return false;
    }
}
