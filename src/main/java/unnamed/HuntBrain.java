/*
 * Drives a bot that seeks out and heals teammates. Every 300 to 700 ms, update looks at visible
 * teammates with an unblocked line, picks the one with the lowest health as healing target, and
 * activates uber at 20 charge or more. On its own timer, updateMovement chooses a teammate to walk
 * to, replacing its current one only by one that is both weaker and nearer by path. It then moves
 * to a point near that teammate, or wanders when near the default position or when nobody
 * qualifies. canTarget gets its answer from HuntRayCallback, which writes lineClear.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

public class HuntBrain extends BotController {
    /**
     * Teammate that updateMovement walks toward; pathCost holds the path length to it measured
     * when it was chosen.
     */
    private TargetEntry target;
    private float pathCost;
    private long lastRetarget;
    private int retargetDelay;
    private long lastScan;
    private long scanInterval;

    public HuntBrain(BotAgent bot) {
        super(bot);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        if (!bot.getPlayer().isAlive()) {
            // A dead bot drops its target, so a fresh one is chosen after respawn.
            target = null;
        } else {
            if (System.currentTimeMillis() - lastScan >= scanInterval) {
                TargetEntry bestTarget = null;
                for (TargetEntry targetEntry : bot.getAimController().getTargets().values()) {
                    Player player = (Player) targetEntry.entity;
                    if (targetEntry.visible && canTarget(player)) {
                        // Only strictly lower health replaces the best; on ties the first entry in
                        // iteration order stays.
                        if (bestTarget == null || ((Player) bestTarget.entity).getHealth() > player.getHealth()) {
                            bestTarget = targetEntry;
                        }
                    }
                }

                if (bestTarget != null) {
                    Player player = (Player) bestTarget.entity;
                    bot.getPlayer().setHealingTarget(player.getPlayerId());
                    // Uber is turned on whenever charge is 20 or more at a scan; this class never
                    // turns it off.
                    if (bot.getPlayer().getHealCharge() >= 20.0f) {
                        bot.getPlayer().setUberActive(true);
                    }
                }

                lastScan = System.currentTimeMillis();
                scanInterval = MathUtils.random(300, 700);
            }

            if (bot.getPlayer().getMoveDirection() != 3000) {
                bot.getPlayer().setAimAngle(0f);
            }
        }
    }

    @Override
    protected void updateRespawnWaypoint() {
    }

    @Override
    protected void onInit() {
        // isTargetAllowed picks between wandering and a random team waypoint, the same choice
        // updateMovement makes when it has no target.
        if (isTargetAllowed()) {
            wander();
        } else {
            getPathFollower().navigateTo(getWaypoints().pickRandomWaypoint(bot.getTeam()));
        }
    }

    @Override
    protected void updateMovement() {
        if (System.currentTimeMillis() - lastRetarget >= retargetDelay) {
            if (target != null) {
                Player player = (Player) target.entity;
                // A target is dropped when it died, is not healed by this bot, or is class 9 with
                // a spy target or cloak. A freshly chosen target has healer id 0, so it is dropped
                // next round unless this bot heals it by then; it may then be picked again below.
                if (!player.isAlive() || player.getHealerPlayerId() != bot.getPlayer().getPlayerId() ||
                        ((player.getClassId() == 9 && (player.getSpyTarget() != null || player.isCloaked())))) {
                    target = null;
                }
            }

            PathNode start = getWaypoints().getClosestWaypointTo(bot.getPosition());
            for (TargetEntry t : bot.getAimController().getTargets().values()) {
                Player p = (Player) t.entity;
                // Candidates are alive teammates whose healer id is 0 and whose class is not 8.
                if (!(p.getTeamId() != bot.getTeam() || !p.isAlive() || p.getHealerPlayerId() != 0 ||
                        p.getClassId() == 8)) {
                    if (!hasTarget()) {
                        target = t;
                        PathNode end = getWaypoints().getClosestWaypointTo(p.getPosition());
                        pathCost = getPathFollower().getPathLength(start, end);
                    } else if (p.getHealth() < ((Player) target.entity).getHealth()) {
                        PathNode end = getWaypoints().getClosestWaypointTo(p.getPosition());
                        float cost = getPathFollower().getPathLength(start, end);
                        if (pathCost > cost) {
                            target = t;
                            pathCost = cost;
                        }
                    }
                }
            }

            lastRetarget = System.currentTimeMillis();
            if (target != null) {
                Vector2 targetPosition = getWaypoints().getDefaultPosition();
                // Within 15 units of the default position the bot wanders instead of following,
                // when wandering is allowed.
                if (bot.getPosition().dst(targetPosition) < 15 && isTargetAllowed()) {
                    wander();
                } else if (bot.getPosition().dst(target.entity.getPosition()) > 1) {
                    // Aims at a point up to 1 unit short of the target on the bot's side; e.g.
                    // target x 20 and bot x 15 give an x between 19 and 20.
                    float x = target.entity.getX();
                    if (target.entity.getX() > bot.getX()) {
                        x -= MathUtils.random(0f, 10f) * 0.1f;
                    } else {
                        x += MathUtils.random(0f, 10f) * 0.1f;
                    }
                    getPathFollower().navigateToXY(x, target.entity.getPosition().y);
                }

                // Shorter delay while following a target and a longer one, 700 to 2300 ms, while
                // idle.
                retargetDelay = MathUtils.random(300, 600);
            } else {
                if (isTargetAllowed()) {
                    wander();
                } else {
                    getPathFollower().navigateTo(getWaypoints().pickRandomWaypoint(bot.getTeam()));
                }

                retargetDelay = MathUtils.random(700, 2300);
            }
        }
    }

    @Override
    public boolean canSwitchWeapon() {
        return !isBusy();
    }

    @Override
    public boolean isEnabled() {
        return !isBusy() || bot.getPlayer().getMoveDirection() == 3000;
    }

    @Override
    public boolean wantsFacingRight() {
        return hasTarget() ? target.entity.getX() > bot.getX() : super.wantsFacingRight();
    }

    private boolean hasTarget() {
        return target != null;
    }

    private boolean isBusy() {
        return bot.getPlayer().isHealing();
    }

    @Override
    public int getBotType() {
        return 7;
    }

    /**
     * Set true before each cast in canTarget and cleared by HuntRayCallback when a map box or
     * spawn door lies on the line.
     */
    boolean lineClear;
    private RayCastCallback huntRayCallback = new HuntRayCallback(this);

    public boolean canTarget(Player player) {
        boolean b = false;
        // Only teammates qualify, and class 9 teammates only with no spy target and no cloak; the
        // ray is cast only in that case.
        if (player.getTeamId() == bot.getTeam()) {
            if (player.getClassId() != 9 ||
                    (player.getSpyTarget() == null && !player.isCloaked())) {
                lineClear = true;
                bot.getWorld().rayCast(huntRayCallback, bot.getPosition(), player.getPosition());
                b = lineClear;
            }
        }
        return b;
    }
}
