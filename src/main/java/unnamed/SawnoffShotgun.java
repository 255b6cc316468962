/*
 * Configures a sawn-off shotgun: the constructor sets stats, offsets and client-only sprites, and
 * fire adds a single jittered shot after Weapon.fire runs. Each component of the aim direction
 * gets its own random nudge before it is scaled by speed. The result is recorded locally and
 * returned as a ShotEventData only when authoritative.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.evvevo.game.network.ShotEventData;

public class SawnoffShotgun extends Weapon {

	public SawnoffShotgun(Player player, GameWorld2 world) {
		super(player, world);
		this.standOffset = new Vector2(1, -0.3f);
		this.crouchOffset = new Vector2(0.4f, -0.4f);
		this.sprintOffset = new Vector2(1.1f, -0.35f);
		this.holdOffset = new Vector2(-0.4f, 0);
		this.fireDelayMs = 625;
		this.altDelayMs = 300;
		this.speed = 14;
		this.range = 1000;
		this.spread = 0.4f;
		this.ammoCost = 35;
		this.maxAmmo = 40;
		this.recoil = 0.75f;
		this.shootSound = "shotgun_shoot";
		this.ammo = maxAmmo;
		
		if (world.isClient()) {
			TextureAtlas atlas = ResourceManager.getInstance().getSpriteAtlas();
			setTexture(atlas.findRegion("sawngun"));
			
			TextureRegion[] spinRegions = new TextureRegion[AssetNames.BULLET_SAWNGUN.length];
			for (int i = 0; i < AssetNames.BULLET_SAWNGUN.length; i++)
				spinRegions[i] = atlas.findRegion(AssetNames.BULLET_SAWNGUN[i]);
			
			animation = new Animation(1 / 7.0f, spinRegions);
			animation.setPlayMode(Animation.PlayMode.LOOP);
			
			muzzleFlash = ResourceManager.getInstance().getSpriteAtlas().findRegion("muzzleflash_sawngun");
		}
	}
	
	@Override
	public float getAngleOffset(boolean primary) {
		// Tilts the primary hand 20 degrees one way and the other hand 20 degrees the other way,
		// on top of the base offset.
		return (primary ? 20 : -20) + super.getAngleOffset(primary);
	}
	
	@Override
	public short getId() {
		return 1;
	}
	
	@Override
	public float[][] getHitboxes() {
		return new float[][] {
			new float[] { 10, 3, 4, 4, 3, 1, 9, 1 },
			new float[] { 4, 4, 0, 0, 3, 1 },
			new float[] { 3, 0, 3, 1, 0, 0 }
		};
	}
	
	@Override
	public ShotEventData fire(float dirX, float dirY, boolean authoritative) {
		super.fire(dirX, dirY, authoritative);
		
		Vector2 position = getShotOrigin(getAimAngle());
		
		// The nudges are not renormalised. Direction (1, 0) with nudges 0.05 and -0.02 becomes
		// (1.05, -0.02), giving velocity (14.7, -0.28), so both the angle and the speed of each
		// shot vary slightly.
		float dyX = MathUtil.randomFloat(-0.075f, 0.075f) + dirX;
		float dyY = dirY + MathUtil.randomFloat(-0.075f, 0.075f);
		
		float velX = speed * dyX;
		float velY = dyY * speed;
		
		recordShot(position, velX, velY, System.currentTimeMillis());
		
		if (authoritative)
			return new ShotEventData(getOwner().getPlayerId(), position, velX, velY);
		else
			return null;
	}
}
