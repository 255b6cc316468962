/*
 * Implements a continuous-fire weapon that keeps shooting while its trigger flag is set. Each
 * update first stops the looping shot sound once no shot has been recorded for four fire delays.
 * It then fires through the owner when the trigger is held and canFire allows it. fire adds random
 * jitter to the direction, records the shot and returns network data only when predicting.
 * startSound and update share soundId, where -1 means no loop is playing, and destroy stops any
 * loop still running.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.evvevo.game.network.ShotEventData;

public class Flamethrower extends Weapon {

    private TextureRegion[] regions;
    private boolean triggerHeld;
    private long soundId;

    public Flamethrower(Player owner, GameWorld2 gameWorld, int teamId) {
        super(owner, gameWorld);

        this.standOffset = new Vector2(1.2f, -0.4f);
        this.crouchOffset = new Vector2(0.5f, -0.3f);
        this.holdOffset = Vector2.Zero;
        this.fireDelayMs = 35L;
        this.altDelayMs = 35L;
        this.speed = 8.0f;
        this.range = 300;
        this.spread = 0.4f;
        this.ammoCost = 5;
        this.maxAmmo = 250;
        this.recoil = 0.8f;
        this.reloading = false;
        this.ammo = this.maxAmmo;

        // Textures and flame frames are loaded only on client worlds, so regions stays null
        // elsewhere and getRegion needs a client world.
        if(gameWorld.isClient()) {
            TextureAtlas atlas = ResourceManager.getInstance().getSpriteAtlas();

            // Team 2 picks the red sprite and team 1 the blue one; any other id is only logged,
            // and the texture is left unset.
            if(teamId == 2) {
                this.setTexture(atlas.findRegion("red_flamethrower"));
            }
            else if(teamId == 1) {
                this.setTexture(atlas.findRegion("blu_flamethrower"));
            }
            else {
                DebugOverlay.logDebug("Flamethrower", "new Flamethrower() unknown teamId " + teamId + ", playerid " + this.getOwner().getPlayerId() + ", username " + this.getOwner().getUsername());
            }

            this.regions = new TextureRegion[AssetNames.BULLET_FLAMETHROWER.length];
            for(int i = 0; i < AssetNames.BULLET_FLAMETHROWER.length; i++) {
                this.regions[i] = atlas.findRegion(AssetNames.BULLET_FLAMETHROWER[i]);
            }
            this.soundId = -1L;
        }
    }

    @Override
    public void update(float dt) {
        super.update(dt);

        GameWorld2 gameWorld = this.getGameWorld();
        if(gameWorld.isClient() && this.soundId != -1L) {
            // With fireDelayMs at 35, the loop stops once 140 ms pass without a shot.
            if(System.currentTimeMillis() - this.getLastShotTime() > (float) this.fireDelayMs * 4.0f) {
                gameWorld.getSoundManager().stopLooping(this.soundId);
                this.soundId = -1L;
            }
        }

        if(this.isTriggerHeld() && this.canFire()) {
            Player owner = this.getOwner();
            // The aim angle is kept in degrees and is converted to radians for the owner's fire
            // call.
            owner.fire(this.getAimAngle() * MathUtils.degreesToRadians, false);
        }
    }

    @Override
    public ShotEventData fire(float directionX, float directionY, boolean predict) {
        super.fire(directionX, directionY, predict);

        Vector2 origin = this.getShotOrigin(this.getAimAngle());
        // Each component gets up to ±0.1 of jitter before scaling, so at speed 8 a direction of
        // (1, 0) with jitters 0.05 and -0.02 gives a velocity of (8.4, -0.16).
        directionX = directionX + MathUtil.randomFloat(-0.1f, 0.1f);
        directionY = directionY + MathUtil.randomFloat(-0.1f, 0.1f);
        float vx = this.speed * directionX;
        float vy = this.speed * directionY;

        this.recordShot(origin, vx, vy, System.currentTimeMillis());

        if(predict) {
            return new ShotEventData(this.getOwner().getPlayerId(), origin, vx, vy);
        }
        return null;
    }

    @Override
    protected void onHit(Bullet bullet, Player target) {
        super.onHit(bullet, target);
        // setPendingHit receives this weapon and an expiry time 5000 ms after the hit.
        target.setPendingHit(this, System.currentTimeMillis() + 5000L);
    }

    @Override
    protected void onMiss(Bullet bullet, Player target) {
    }

    @Override
    public short getId() {
        return 3;
    }

    @Override
    public TextureRegion getRegion() {
        return this.regions[MathUtil.randomInt(0, 3)];
    }

    @Override
    protected void startSound(float previewTime, float positionRandomness) {
        // Starts the shoot sound only while none is playing; update() stops it once firing ends.
        if (this.soundId == -1L) {
            GameWorld2 world = this.getGameWorld();
            this.soundId = world.getSoundManager().playLooping("flamethrower_shoot", this.getOwner());
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // update() no longer runs to stop a playing loop.
        if(this.getGameWorld().isClient() && this.soundId != -1L) {
            this.getGameWorld().getSoundManager().stopLooping(this.soundId);
        }
    }

    public void setTriggerHeld(boolean flag) {
        this.triggerHeld = flag;
    }

    public boolean isTriggerHeld() {
        return this.triggerHeld;
    }

    @Override
    public float[][] getHitboxes() {
        // Builds a new array on every call, so callers may change it without affecting later
        // results.
        return new float[][] {
                {  0, 0,   4, 1,   5, 3,    2, 3},
                { 13, 2,  12, 2,   9, 0,   12, 0},
                { 12, 2,  12, 4,   9, 1,    9, 0},
                {  4, 0,   8, 0,   9, 1,    5, 3,  4, 1},
                {  5, 3,   9, 1,  12, 4,    5, 4}
        };
    }
}
