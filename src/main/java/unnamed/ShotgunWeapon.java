/*
 * Configures a shotgun that differs from the sawn-off in offsets, sprites and ammo figures (cost
 * 28, maximum 15), and keeps Weapon's angle offset. fire lets Weapon.fire run, takes the origin
 * from the aim angle and nudges each direction component by up to 0.075 either way. It then scales
 * by speed 14, records the shot and returns an event only for authoritative calls.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.evvevo.game.network.ShotEventData;

public class ShotgunWeapon extends Weapon {

	public ShotgunWeapon(Player player, GameWorld2 world) {
		super(player, world);
		this.standOffset = new Vector2(1.1f, -0.45000002f);
		this.crouchOffset = new Vector2(0.4f, -0.55f);
		this.sprintOffset = new Vector2(1.2f, -0.45000002f);
		this.holdOffset = new Vector2(-0.4f, 0);
		this.fireDelayMs = 625;
		this.altDelayMs = 300;
		this.speed = 14;
		this.range = 1000;
		this.spread = 0.4f;
		this.ammoCost = 28;
		this.maxAmmo = 15;
		this.recoil = 0.75f;
		this.shootSound = "shotgun_shoot";
		this.ammo = maxAmmo;
		
		if (world.isClient()) {
			TextureAtlas atlas = ResourceManager.getInstance().getSpriteAtlas();
			setTexture(atlas.findRegion("shotgun"));
			
			TextureRegion[] spinRegions = new TextureRegion[AssetNames.BULLET_SHOTGUN.length];
			for (int i = 0; i < AssetNames.BULLET_SHOTGUN.length; i++)
				spinRegions[i] = atlas.findRegion(AssetNames.BULLET_SHOTGUN[i]);
			
			animation = new Animation(1 / 7.0f, spinRegions);
			animation.setPlayMode(Animation.PlayMode.LOOP);
			
			muzzleFlash = ResourceManager.getInstance().getSpriteAtlas().findRegion("muzzleflash_shotgun");
		}
	}
	
	@Override
	public short getId() {
		return 6;
	}
	
	@Override
	public float[][] getHitboxes() {
		return new float[][] {
			new float[] { 0, 0, 7, 1, 12, 3, 2, 3 },
			new float[] { 10, 0, 12, 3, 7, 1, 7, 0 }
		};
	}
	
	@Override
	public ShotEventData fire(float dirX, float dirY, boolean authoritative) {
		super.fire(dirX, dirY, authoritative);
		
		Vector2 position = getShotOrigin(getAimAngle());
		
		// Without renormalisation, direction (0, 1) with nudges -0.075 and 0.075 becomes (-0.075,
		// 1.075), giving velocity (-1.05, 15.05). The shot leans sideways and travels faster than
		// 14.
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
