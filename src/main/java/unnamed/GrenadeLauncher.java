/*
 * Implements a grenade weapon whose shots are physical bodies that bounce and then explode. launch
 * reshapes each new bullet into a small rotating box with friction, bounce and a fixed mass, and
 * marks it as not yet having hit a CollisionBox. A grenade explodes when it touches a Player or
 * SentryTurret, or in update once it has lived nine tenths of range in milliseconds. explode deals
 * distance-scaled damage on the host, spawns the effect on clients and removes the bullet, while
 * applyDamage skips direct damage for grenades marked by a CollisionBox contact.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.evvevo.game.network.ShotEventData;

import java.util.Iterator;

public class GrenadeLauncher extends Weapon {

    public GrenadeLauncher(Player owner, GameWorld2 gameWorld) {
        super(owner, gameWorld);

        this.standOffset = new Vector2(1.5f, -0.4f);
        this.crouchOffset = new Vector2(0.6f, -0.4f);
        this.sprintOffset = new Vector2(1.4f, -0.4f);
        this.holdOffset = new Vector2(-0.1f, 0.0f);
        this.fireDelayMs = 700L;
        this.altDelayMs = 300;
        this.range = 3000;
        this.speed = 15f;
        this.spread = 1f;
        this.ammoCost = 50;
        this.maxAmmo = 20;
        this.recoil = 0.8f;
        this.shootSound = "grenade_launcher_shoot";
        this.ammo = this.maxAmmo;

        if(gameWorld.isClient()) {
            TextureAtlas atlas = ResourceManager.getInstance().getSpriteAtlas();
            TextureRegion region = atlas.findRegion("grenade_launcher");
            this.setTexture(region);

            this.bulletRegion = atlas.findRegion("bullet_grenade_launcher");
            this.muzzleFlash = atlas.findRegion("muzzleflash_grenade_launcher");
        }
    }

    @Override
    public void update(float dt) {
        super.update(dt);

        Iterator<Bullet> iterator = this.getBullets().iterator();
        while(iterator.hasNext()) {
            Bullet bullet = iterator.next();
            // Here range serves as a lifetime in milliseconds: 3000 × 9 / 10 = 2700 ms after
            // spawn.
            if(System.currentTimeMillis() - bullet.getSpawnTime() >= (float) this.range * 9.0f / 10.0f) {
                // Grenades explode after nine tenths of their lifetime.
                iterator.remove();
                this.explode(bullet);
            }
        }
    }

    @Override
    public void onHit(Bullet bullet, Object collidee, Vector2 normal, Vector2 position) {
        // Marks the grenade as having hit a CollisionBox, so applyDamage skips its direct damage.
        if(collidee instanceof CollisionBox) {
            bullet.hitTarget = Boolean.TRUE;
        }
        // Any other collidee leaves the grenade in flight until its timer runs out in update.
        if(collidee instanceof Player || collidee instanceof SentryTurret) {
            this.explode(bullet);
        }
    }

    private void explode(Bullet bullet) {
        GameWorld2 gameWorld = this.getGameWorld();
        // Damage is computed only on the host; clients only show the explosion.
        if(gameWorld.isHost()) {
            for(int i = 0; i < gameWorld.getPlayerCount(); i++) {
                Player player = gameWorld.getPlayers().get(i);
                // Only players whose team differs from this.player's team are affected.
                if(player.getTeamId() != this.player.getTeamId()) {
                    // maxDistance is the diagonal of the player's box, and any closer blast deals
                    // full damage.
                    float maxDistance = (float)Math.sqrt((player.getWidth() * player.getWidth()) + (player.getHeight() * player.getHeight()));
                    float distance = bullet.getPosition().dst(player.getPosition());
                    // Beyond the diagonal, the excess distance, capped at 1.5, removes a
                    // proportional share of the damage. With getDamage() at 100 and an excess of
                    // 0.75, falloff is 0.75 × 100 / 1.5 = 50, so 50 damage is dealt. An excess of
                    // 1.5 or more leaves 0.
                    float falloff = MathUtils.clamp((distance < maxDistance) ? 0.0f : distance - maxDistance, 0.0f, 1.5f) * getDamage() / 1.5f;
                    int damage = getDamage() - (int) falloff;
                    if(damage > 0) {
                        player.applyDamage((Weapon) this, (float) damage);
                    }

                    // The player's sentry receives the damage worked out from the player's
                    // distance, not its own, and this call is not guarded by damage > 0.
                    SentryTurret turret = player.findSentry();
                    if(turret != null) {
                        turret.takeDamage(this, damage);
                    }
                }
            }
        }

        if(gameWorld.isClient()) {
            gameWorld.getEffects().spawn(bullet.getPosition(), EffectType.explosion);
        }

        this.removeBullet(bullet);
    }

    @Override
    public void applyDamage(Bullet bullet, float damage) {
        // A null mark, as on a bullet that did not come through launch here, still deals direct
        // damage.
        if(bullet.hitTarget == null || !(Boolean) bullet.hitTarget) {
            super.applyDamage(bullet, damage);
        }
    }

    @Override
    public Bullet launch(float x, float y, float vx, float vy, long spawnTime) {
        Bullet bullet = super.launch(x, y, vx, vy, spawnTime);
        bullet.body.setFixedRotation(false);
        for(Fixture fixture : bullet.body.getFixtureList()) {
            fixture.setFriction(1.2f);
            fixture.setRestitution(0.3f);
            // The cast expects every fixture to hold a polygon. setAsBox takes half sizes, so the
            // grenade becomes 0.4 by 0.2 units.
            PolygonShape ps = (PolygonShape) fixture.getShape();
            ps.setAsBox(0.2f, 0.1f);
            bullet.body.resetMassData();
        }
        MassData md = bullet.body.getMassData();
        // The mass is forced to 1 after the per-fixture recomputation, whatever the box size.
        md.mass = 1.0f;
        bullet.body.setMassData(md);
        // Every new grenade starts as not having hit a CollisionBox.
        bullet.hitTarget = Boolean.FALSE;

        // Points the grenade along its velocity and stops it from spinning.
        float angle = (float) Math.atan2(bullet.getVelocity().y, bullet.getVelocity().x);
        bullet.setRotation(angle);
        bullet.body.setAngularVelocity(0.0f);

        return bullet;
    }

    @Override
    public float getAngleOffset(boolean facingRight) {
        // Adds 20 degrees to the base offset when facing right, and -20 when facing left.
        return (facingRight) ? 20.0f + + super.getAngleOffset(facingRight) : -20.0f + super.getAngleOffset(facingRight);
    }

    @Override
    public ShotEventData fire(float directionX, float directionY, boolean predict) {
        super.fire(directionX, directionY, predict);

        Vector2 origin = this.getShotOrigin(this.getAimAngle());
        // No jitter is added, so speed 15 times the given direction is the exact launch velocity.
        float vx = this.speed * directionX;
        float vy = this.speed * directionY;

        this.recordShot(origin, vx, vy, System.currentTimeMillis());

        if(predict) {
            return new ShotEventData(this.getOwner().getPlayerId(), origin, vx, vy);
        }
        return null;
    }

    @Override
    public short getId() {
        return 4;
    }

    @Override
    public float[][] getHitboxes() {
        // Builds a new array on every call.
        return new float[][] {
                { 0,  2,   0,  0,   3,  1},
                {11,  5,  11,  3,  12,  2,    12,  5},
                { 4,  4,   3,  1,   8,  1,    11,  3},
                {12,  2,  11,  3,   8,  1},
                { 4,  0,   8,  0,   8,  1,     4,  1},
                { 0,  0,   4,  1,   3,  1}
        };
    }
}
