package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * A bot's targets, line of sight, aim and fire. Every retarget interval it rebuilds one TargetEntry
 * per other player and per enemy sentry and picks the nearest engageable one in sight; every tick it
 * turns the aim towards that target and fires, as GameScreen does for the local player.
 */
class AimController implements RayCastCallback {
    private final BotAgent bot;
    private final ObjectMap<Entity, TargetEntry> targets = new ObjectMap<Entity, TargetEntry>();
    private final ObjectMap<Entity, TargetEntry> buildingTargets = new ObjectMap<Entity, TargetEntry>();
    private TargetEntry currentTarget;
    private float turnSpeed;
    private int retargetInterval;
    private long lastRetargetTime;
    private boolean lineClear;
    private final Vector2 aim = new Vector2(1, 0);
    private final Vector2 direction = new Vector2();

    AimController(BotAgent bot) {
        this.bot = bot;
    }

    /**
     * Share of the remaining turn towards the target taken each tick, 0 to 1.
     */
    public void setTurnSpeed(float turnSpeed) {
        this.turnSpeed = turnSpeed;
    }

    public void setRetargetInterval(int retargetInterval) {
        this.retargetInterval = retargetInterval;
    }

    public void update(float delta) {
        if (System.currentTimeMillis() - lastRetargetTime >= retargetInterval) {
            lastRetargetTime = System.currentTimeMillis();
            findTargets();
        }

        Player player = bot.getPlayer();
        BotController controller = bot.getController();
        // A controller that is not enabled (a medic healing on the move, a sniper not camping)
        // neither aims nor fires; its aim is let go, or a raised weapon keeps it off jump edges.
        if (!controller.isEnabled() || player.getClassBehavior() == null) {
            player.aimToward(0, 0);
            return;
        }
        if (currentTarget == null || !isEngageable(currentTarget.entity)) {
            // No target: the aim is let go (angle 0, so the bot may take jump edges), after one
            // raised tick if the controller wants the other facing.
            if (controller.wantsFacingRight() == player.isFacingRight()) {
                player.aimToward(0, 0);
            } else {
                player.aimToward(controller.wantsFacingRight() ? 1 : -1, 1);
            }
            aim.set(player.isFacingRight() ? 1 : -1, 0);
            return;
        }

        direction.set(currentTarget.entity.getX() - player.getX(), currentTarget.entity.getY() - player.getY()).nor();
        aim.lerp(direction, turnSpeed).nor();
        player.aimToward(aim.x, aim.y);
        // A sniper fires only a charged shot, as on the local player's release.
        if (player.getClassId() != 8 || player.getClassBehavior().isCharged()) {
            player.fire(player.getAimAngle() * MathUtils.degreesToRadians, false);
        }
    }

    private void findTargets() {
        targets.clear();
        buildingTargets.clear();
        currentTarget = null;
        for (Player player : bot.getWorld().getPlayers()) {
            if (player != bot.getPlayer()) {
                rate(targets, player);
            }
        }
        for (Entity entity : bot.getWorld().getEntities()) {
            if (entity instanceof SentryTurret && ((SentryTurret) entity).getTeam() != bot.getTeam()) {
                rate(buildingTargets, entity);
            }
        }
    }

    /**
     * Adds an entry for the entity and makes it the current target when it is in sight, engageable,
     * accepted by the controller and nearer than the current one.
     */
    private void rate(ObjectMap<Entity, TargetEntry> map, Entity entity) {
        TargetEntry entry = new TargetEntry(entity);
        lineClear = true;
        bot.getWorld().rayCast(this, bot.getPosition(), entity.getPosition());
        entry.visible = lineClear;
        entry.active = isEngageable(entity);
        entry.score = -bot.getPosition().dst(entity.getPosition());
        map.put(entity, entry);
        if (entry.visible && entry.active && bot.getController().acceptsTarget(entry)
                && (currentTarget == null || entry.score > currentTarget.score)) {
            currentTarget = entry;
        }
    }

    /**
     * A living enemy player that is not a cloaked or disguised class 9, or a standing enemy sentry.
     */
    private boolean isEngageable(Entity entity) {
        if (entity instanceof SentryTurret) {
            return ((SentryTurret) entity).body != null && !entity.dead;
        }
        Player player = (Player) entity;
        return player.isAlive() && player.getTeamId() != bot.getTeam()
                && !(player.getClassId() == 9 && (player.isCloaked() || player.getSpyTarget() != null));
    }

    @Override
    public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
        // Map boxes and spawn doors block the line, as for HuntRayCallback.
        if (fixture.getBody().getUserData() instanceof CollisionBox || fixture.getBody().getUserData() instanceof SpawnDoor) {
            lineClear = false;
            return 0f;
        }
        return 1f;
    }

    public TargetEntry getCurrentTarget() {
        return currentTarget;
    }

    public ObjectMap<Entity, TargetEntry> getTargets() {
        return targets;
    }

    public ObjectMap<Entity, TargetEntry> getBuildingTargets() {
        return buildingTargets;
    }

    public boolean isEmpty() {
        return currentTarget == null;
    }
}
