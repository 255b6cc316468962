/*
 * Implements a mid-rate weapon whose texture depends on the team id. fire jitters the direction by
 * up to ±0.05 per component, records the shot and returns network data only when predicting.
 * Textures load only on client worlds.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.evvevo.game.network.ShotEventData;

public class NeedleSquirter extends Weapon {

    public NeedleSquirter(Player owner, GameWorld2 gameWorld, short teamId) {
        super(owner, gameWorld);

        this.standOffset = new Vector2(1.1f, -0.25f);
        this.crouchOffset = new Vector2(0.5f, -0.3f);
        this.sprintOffset = new Vector2(1.0500001f, -0.25f);
        this.holdOffset = new Vector2(-0.3f, 0.0f);
        // altDelayMs takes the same value, so both fire modes wait 150 ms.
        this.fireDelayMs = 150L;
        this.altDelayMs = this.fireDelayMs;
        this.range = 2000;
        this.speed = 9f;
        this.spread = 1f;
        this.ammoCost = 12;
        this.maxAmmo = 50;
        this.recoil = 0.75f;
        this.shootSound = "needle_squirter_shoot";
        this.ammo = this.maxAmmo;

        if(gameWorld.isClient()) {
            TextureAtlas atlas = ResourceManager.getInstance().getSpriteAtlas();

            // Team 2 picks the red sprite and team 1 the blue one; any other id is only logged,
            // and the texture is left unset.
            if(teamId == 2) {
                this.setTexture(atlas.findRegion("red_needle_squirter"));
            }
            else if(teamId == 1) {
                this.setTexture(atlas.findRegion("blu_needle_squirter"));
            }
            else {
                DebugOverlay.logDebug("NeedleSquirter", "new NeedleSquirter() unknown teamId " + teamId + ", playerid " + this.getOwner().getPlayerId() + ", username " + this.getOwner().getUsername());
            }

            this.bulletRegion = atlas.findRegion("bullet_needle_squirter");
            this.muzzleFlash = atlas.findRegion("muzzleflash_needle_squirter");
        }
    }

    @Override
    public float getAngleOffset(boolean facingRight) {
        // Adds 10 degrees to the base offset when facing right, and -10 when facing left.
        return (facingRight) ? 10.0f + super.getAngleOffset(facingRight) : -10.0f + super.getAngleOffset(facingRight);
    }

    @Override
    public ShotEventData fire(float directionX, float directionY, boolean predict) {
        super.fire(directionX, directionY, predict);

        Vector2 origin = this.getShotOrigin(this.getAimAngle());
        directionX = directionX + MathUtil.randomFloat(-0.05f, 0.05f);
        directionY = directionY + MathUtil.randomFloat(-0.05f, 0.05f);
        // At speed 9, a direction of (1, 0) with jitters -0.05 and 0.02 gives a velocity of (8.55,
        // 0.18).
        float vx = this.speed * directionX;
        float vy = this.speed * directionY;

        this.recordShot(origin, vx, vy, System.currentTimeMillis());

        // Only a predicting caller gets ShotEventData; otherwise the shot is recorded locally and
        // null is returned.
        if(predict) {
            return new ShotEventData(this.getOwner().getPlayerId(), origin, vx, vy);
        }
        return null;
    }

    @Override
    public short getId() {
        return 7;
    }

    @Override
    public float[][] getHitboxes() {
        // Builds a new array on every call, so changes to it do not carry over.
        return new float[][] {
                {  8, 1,  8,  3,  7,  2},
                {  1, 5,  2,  2,  6,  1,     7,  2},
                {  2, 0,  2,  2,  0,  0},
                {  3, 6,  3,  4,  8,  3,     9,  3,   7,  6},
                {  2, 1,  6,  1,  2,  2},
                {  7, 2,  8, 3,   3,  4}
        };
    }
}
