/*
 * Implements a rapid-fire weapon that also ejects cosmetic shell casings on clients. Whenever a
 * shot starts on screen, launch takes a casing from a BulletPool at the computed muzzle position
 * and keeps it in activeBullets. update returns each casing to the pool 3000 ms after it spawns.
 * draw and getAngleOffset shift the held pose and tilt by the time since the last shot, and fire
 * jitters the direction before recording the shot. The pool and the casing list exist only on
 * client worlds, which is why update and launch check isClient first.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.evvevo.game.network.ShotEventData;

import java.util.Iterator;

public class Minigun extends Weapon {

    private Vector2 barrelOffset;
    private BulletPool bulletPool;
    private Array<ShellCasing> activeBullets;

    public Minigun(Player owner, GameWorld2 gameWorld) {
        super(owner, gameWorld);

        this.standOffset = new Vector2(1.5f, -0.8f);
        this.crouchOffset = new Vector2(0.7f, -0.90000004f);
        this.sprintOffset = new Vector2(1.75f, -0.8f);
        this.holdOffset = new Vector2(-0.3f, 0.0f);
        // barrelOffset is the muzzle's offset from the arm pivot before it is rotated by the aim
        // angle.
        this.barrelOffset = new Vector2(0.0f, -0.8f);
        this.fireDelayMs = 100L;
        this.altDelayMs = this.fireDelayMs;
        this.range = 2000;
        this.speed = 11f;
        this.spread = 0.15f;
        this.ammoCost = 12;
        this.maxAmmo = 110;
        this.shootSound = "minigun_shoot";
        this.recoil = 0.3f;
        this.ammo = this.maxAmmo;

        if(gameWorld.isClient()) {
            TextureAtlas atlas = ResourceManager.getInstance().getSpriteAtlas();
            TextureRegion region = atlas.findRegion("minigun");
            this.setTexture(region);

            TextureRegion[] regions = new TextureRegion[AssetNames.BULLET_MINIGUN.length];
            for(int i = 0; i < AssetNames.BULLET_MINIGUN.length; i++) {
                regions[i] = atlas.findRegion(AssetNames.BULLET_MINIGUN[i]);
            }
            // Each frame lasts one seventh of a second (0.14285715 s), and the animation loops.
            this.animation = new Animation<TextureRegion>(0.14285715f, regions);
            this.animation.setPlayMode(Animation.PlayMode.LOOP);
            this.muzzleFlash = atlas.findRegion("muzzleflash_minigun");

            this.bulletPool = new BulletPool(this);
            this.activeBullets = new Array<ShellCasing>();
        }
    }

    @Override
    public void update(float dt) {
        super.update(dt);

        GameWorld2 gameWorld = this.getGameWorld();
        if(gameWorld.isClient()) {
            Iterator<ShellCasing> iterator = activeBullets.iterator();
            while(iterator.hasNext()) {
                ShellCasing bullet = iterator.next();
                // A casing goes back to the pool 3000 ms after spawning; release hides it until
                // obtain hands it out again.
                if(System.currentTimeMillis() - bullet.getSpawnTime() >= 3000L) {
                    this.bulletPool.release(bullet);
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void draw(SpriteQueue spriteQueue, Color tint, PlayerRenderData renderData) {
        // lerpOverTime picks a value between the two bounds from the time since the last shot
        // relative to fireDelayMs. The result is written into the shared offset vectors on every
        // frame, replacing the constructor's values.
        this.crouchOffset.x = MathUtil.lerpOverTime(0.6f, 0.7f, this.getLastShotTime(), this.fireDelayMs);
        this.sprintOffset.x = MathUtil.lerpOverTime(1.65f, 1.75f, this.getLastShotTime(), this.fireDelayMs);

        super.draw(spriteQueue, tint, renderData);
    }

    @Override
    public float getAngleOffset(boolean facingRight) {
        // The tilt moves between 10 and 16 degrees with the time since the last shot, and is
        // negated when facing left.
        float spread = MathUtil.lerpOverTime(10.0f, 16.0f, this.getLastShotTime(), this.fireDelayMs);
        spread = (facingRight) ? spread : -spread;
        return spread + super.getAngleOffset(facingRight);
    }

    @Override
    public ShotEventData fire(float directionX, float directionY, boolean predict) {
        super.fire(directionX, directionY, predict);

        Vector2 origin = this.getShotOrigin(this.getAimAngle());
        // Each component gets up to ±0.05 of jitter, so at speed 11 a direction of (0, 1) with
        // jitters 0.04 and -0.05 gives a velocity of (0.44, 10.45).
        directionX = directionX + MathUtil.randomFloat(-0.05f, 0.05f);
        directionY = directionY + MathUtil.randomFloat(-0.05f, 0.05f);
        float vx = this.speed * directionX;
        float vy = this.speed * directionY;

        this.recordShot(origin, vx, vy, System.currentTimeMillis());

        if(predict) {
            return new ShotEventData(this.getOwner().getPlayerId(), origin, vx, vy);
        }
        return null;
    }

    @Override
    public Bullet launch(float x, float y, float vx, float vy, long spawnTime) {
        GameWorld2 gameWorld = this.getGameWorld();
        // Casings are skipped for shots that start off screen and on non-client worlds, but the
        // real bullet is launched below either way.
        if(gameWorld.isClient() && gameWorld.getCameraController().isVisible(x, y, 0.1f, 0.2f)) {
            ShellCasing bullet = this.bulletPool.obtain();
            Vector2 position = this.computeMuzzlePosition();
            bullet.eject(position, this.player.isFacingRight());
            this.activeBullets.add(bullet);
        }
        return super.launch(x, y, vx, vy, spawnTime);
    }

    private Vector2 computeMuzzlePosition() {
        Vector2 position = new Vector2();
        float gunSpriteOffsetX = this.player.sprite.armOffset.x;
        // The arm offset is measured from the opposite side of the player when facing left.
        position.x = (this.player.isFacingRight()) ? gunSpriteOffsetX : this.player.getWidth() - gunSpriteOffsetX - this.player.sprite.armDrawWidth;
        // Adding getX() minus half the width and the arm pivot gives a world x; y is built the
        // same way from getY() minus half the height.
        position.x = position.x + (this.player.getX() - this.player.getWidth() / 2.0f) + this.player.sprite.armPivot.x;
        position.y = this.player.getY() - this.player.getHeight() / 2.0f + this.player.sprite.armOffset.y + this.player.sprite.armPivot.y;

        // The aim angle is in degrees and is converted to radians for Math.cos and Math.sin.
        float angleRad = MathUtils.degreesToRadians * this.getAimAngle();

        // The barrel offset is mirrored vertically when facing left.
        float barrelY = this.barrelOffset.y;
        if(!this.player.isFacingRight()) {
            barrelY *= -1.0f;
        }

        // Rotates (barrelOffset.x, barrelY) by the angle. At angle 0 facing left, the point moves
        // 0.8 up from the arm pivot.
        position.x = (float)(position.x + (this.barrelOffset.x * Math.cos(angleRad) - barrelY * Math.sin(angleRad)));
        // Facing right at 90 degrees, barrelY stays -0.8, so the point moves 0.8 along +x and does
        // not move in y.
        position.y = (float)(Math.cos(angleRad) * barrelY + this.barrelOffset.x * Math.sin(angleRad) + position.y);

        return position;
    }

    @Override
    public short getId() {
        return 5;
    }

    @Override
    public float[][] getHitboxes() {
        // Builds a new array on every call.
        return new float[][] {
                {   7,  0,   6,   4,   3,  1,    3,  0},
                {  14,  3,  14,   4,  11,  8,   11,  7,   13,  4},
                {  12,  3,  13,   4,  11,  7,    8,  7},
                {  16,  4,  16,   7,  11,  8,   14,  4},
                {   3,  9,   0,   9,   0,  2,    3,  1,    4,  7},
                {   8,  9,   7,   9,   3,  1,    6,  4,    8,  7},
                {   4,  7,   3,   1,   6,  7},
                {  11,  4,   8,   7,   6,  4}
        };
    }
}
