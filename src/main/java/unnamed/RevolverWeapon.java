/*
 * Sets up a revolver whose stats, hold offsets and client-side sprites are fixed in the
 * constructor. Its fire adds a single straight shot after Weapon's own firing has run. fire takes
 * the shot origin from the current aim angle, scales the given direction by speed and records the
 * shot locally. It wraps the shot in a ShotEventData only for authoritative calls.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.evvevo.game.network.ShotEventData;

public class RevolverWeapon extends Weapon {
	
	public RevolverWeapon(Player player, GameWorld2 world) {
		super(player, world);
		this.standOffset = new Vector2(1, 0.1f);
		this.crouchOffset = new Vector2(0.8f, 0.15f);
		this.sprintOffset = new Vector2(1.2f, 0.2f);
		this.holdOffset = new Vector2(-0.4f, 0);
		this.fireDelayMs = 580;
		this.altDelayMs = 200;
		this.range = 1000;
		this.speed = 14;
		this.spread = 0.15f;
		this.ammoCost = 30;
		this.maxAmmo = 18;
		this.recoil = 0.9f;
		this.shootSound = "revolver_shoot";
		this.ammo = maxAmmo;
		
		if (world.isClient()) {
			TextureAtlas atlas = ResourceManager.getInstance().getSpriteAtlas();
			setTexture(atlas.findRegion("revolver"));
			
			TextureRegion[] spinRegions = new TextureRegion[AssetNames.BULLET_REVOLVER.length];
			for (int i = 0; i < AssetNames.BULLET_REVOLVER.length; i++)
				spinRegions[i] = atlas.findRegion(AssetNames.BULLET_REVOLVER[i]);
			
			animation = new Animation(1 / 7.0f, spinRegions);
			animation.setPlayMode(Animation.PlayMode.LOOP);
			
			muzzleFlash = atlas.findRegion("muzzleflash_revolver");
		}
	}
	
	@Override
	public float getAngleOffset(boolean primary) {
		// Adds 90 degrees for the primary hand and subtracts 90 for the other, on top of the base
		// offset.
		return (primary ? 90 : -90) + super.getAngleOffset(primary);
	}
	
	@Override
	public short getId() {
		return 9;
	}
	
	@Override
	public float[][] getHitboxes() {
		return new float[][] {
			new float[] { 0, 0, 3, 1, 3, 2, 1, 3 },
			new float[] { 6, 2, 6, 3, 1, 3, 3, 2 }
		};
	}
	
	@Override
	public ShotEventData fire(float dirX, float dirY, boolean authoritative) {
		super.fire(dirX, dirY, authoritative);
		
		Vector2 position = getShotOrigin(getAimAngle());
		
		float velX, velY;
		// Velocity is the direction times speed 14: a unit direction (0.6, 0.8) gives (8.4, 11.2),
		// and a longer direction vector gives a proportionally faster shot.
		velX = dirX * speed;
		velY = dirY * speed;
		
		recordShot(position, velX, velY, System.currentTimeMillis());
		
		if (authoritative)
			return new ShotEventData(getOwner().getPlayerId(), position, velX, velY);
		else
			return null;
	}
}
