/*
 * Configures a weapon mounted on a SentryTurret that fires straight shots from the turret's
 * barrel. The constructor sets stats and, on clients only, builds a looping projectile animation.
 * fireAt turns a radian angle into a unit direction, lets Weapon.fire run, then records a shot
 * from the turret muzzle with velocity scaled by speed, returning an event only for authoritative
 * calls.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.evvevo.game.network.ShotEventData;

public class MinigunWeapon extends Weapon {
	private final SentryTurret owner;
	Vector2 muzzleOffset = new Vector2();
	
	public MinigunWeapon(SentryTurret owner, Player player, GameWorld2 world) {
		super(player, world);
		this.owner = owner;
		standOffset = new Vector2(1.0f, 0.0f);
		sprintOffset = new Vector2(1.2f, 0.2f);
		holdOffset = new Vector2(-0.4f, 0);
		
		fireDelayMs = 170;
		
		speed = 14;
		range = 1000;
		spread = 0.0001f;
		ammoCost = 8;
		maxAmmo = 100;
		
		shootSound = "minigun_shoot";
		
		ammo = maxAmmo;
		
		if (world.isClient()) {
			TextureAtlas atlas = ResourceManager.getInstance().getSpriteAtlas();
			
			TextureRegion[] spinRegions = new TextureRegion[AssetNames.BULLET_MINIGUN.length];
			for (int i = 0; i < AssetNames.BULLET_MINIGUN.length; i++)
				spinRegions[i] = atlas.findRegion(AssetNames.BULLET_MINIGUN[i]);
			
			animation = new Animation(1 / 7.0f, spinRegions);
			animation.setPlayMode(Animation.PlayMode.LOOP);
		}
	}
	
    @Override
    public void update(float deltaTime) {
    	// Runs before super.update, so on every tick the base sees ammoCost 7 and a full magazine,
    	// whatever firing has used.
    	ammoCost = 7;
    	ammo = maxAmmo;
    	super.update(deltaTime);
    }
	
	@Override
	public boolean canFire() {
		// Checks only the time since the last shot and the reload state; with fireDelayMs 170, a
		// shot 169 ms after the previous one is refused.
		return System.currentTimeMillis() - getLastShotTime() >= fireDelayMs && !isReloading();
	}
	
	public ShotEventData fireAt(float shootAngle, boolean authoritative) {
		Vector2 direction = new Vector2();
		direction.x = (float)Math.cos(shootAngle);
		direction.y = (float)Math.sin(shootAngle);
		direction.nor();
		
		super.fire(direction.x, direction.y, authoritative);
		
		// The muzzle is placed from the turret's own angle, not from shootAngle.
		Vector2 muzzle = getMuzzlePosition(owner.getTurretAngle());
        
        direction.scl(speed);
        
        recordShot(muzzle, direction.x, direction.y, System.currentTimeMillis());
        
        if (authoritative)
			return new ShotEventData(getOwner().getPlayerId(), muzzle, direction);
		else
			return null;
	}

	/**
	 * Rotates standOffset by the angle about the turret position plus turretOrigin. At angle 0 the
	 * muzzle sits 1.0 to the right of that point, and at a quarter turn 1.0 above it. The returned
	 * vector is the muzzleOffset field itself, overwritten on each call.
	 */
	protected Vector2 getMuzzlePosition(float shootAngle) {
        muzzleOffset.x = owner.getTurretPosition().x + owner.turretOrigin.x;
        muzzleOffset.y = owner.getTurretPosition().y + owner.turretOrigin.y;
        
        muzzleOffset.x += standOffset.x * Math.cos(shootAngle) - standOffset.y * Math.sin(shootAngle);
        muzzleOffset.y += standOffset.x * Math.sin(shootAngle) + standOffset.y * Math.cos(shootAngle);
        
        return muzzleOffset;
	}
	
	@Override
	public short getId() {
		return 10;
	}
}
