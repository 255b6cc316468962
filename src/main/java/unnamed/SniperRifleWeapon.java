/*
 * Makes a charged hitscan rifle. update builds charge while aiming and clears it when the aim
 * angle is exactly 0, and getDamage maps that charge to 70–150. fire still records a visible
 * projectile, then casts a 300-unit ray along the aim angle through SniperRayCastCallback, which
 * stores the nearest fixture not on the shooter's team in hitTarget and hitFraction. A player or
 * turret found there takes the charged damage. While aiming, updateTransform and getAngleOffset
 * replace the base placement.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.evvevo.game.network.ShotEventData;

public class SniperRifleWeapon extends Weapon {
	private Vector2 muzzlePosition;
	private float charge;
	/**
	 * Written by SniperRayCastCallback during fire's ray cast. hitFraction is the position along
	 * the ray of the nearest accepted fixture so far.
	 */
	BodyEntity hitTarget;
	float hitFraction;
	RayCastCallback rayCallback = new SniperRayCastCallback(this);
	private Vector2 rayEnd;
	
	public SniperRifleWeapon(Player player, GameWorld2 world) {
		super(player, world);
		this.standOffset = new Vector2(0.1f, 0.2f);
		this.crouchOffset = new Vector2(0.55f, -0.4f);
		this.sprintOffset = new Vector2(1.45f, 0.15f);
		this.holdOffset = new Vector2(-0.45000002f, 0);
		this.fireDelayMs = 2000;
		this.altDelayMs = 0;
		this.speed = 100;
		this.range = 3000;
		this.spread = 0.0001f;
		this.ammoCost = 0;
		this.maxAmmo = 10;
		this.recoil = 1;
		this.shootSound = "sniper_rifle_shoot";
		this.chargeDelay = 1000;
		this.minSpread = 0.3f;
		this.maxSpread = 0.2f;
		this.ammo = maxAmmo;
		this.rayEnd = new Vector2();
		if (world.isClient()) {
			TextureAtlas atlas = ResourceManager.getInstance().getSpriteAtlas();
			setTexture(atlas.findRegion("sniper_rifle"));
			bulletRegion = atlas.findRegion("bullet_sniper_rifle");
			
			muzzleFlash = ResourceManager.getInstance().getSpriteAtlas().findRegion("muzzleflash_sniper_rifle");
		}
	}
	
	@Override
	public int getBurstCount() {
		return 0;
	}
	
    @Override
    public void update(float dt) {
        super.update(dt);
		if (getAimAngle() == 0) {
			charge = 0;
		} else {
			// Charge rises 20 per second while aiming, so going from 0 to the cap of 100 takes 5
			// seconds, and the clamp holds it there.
			charge += 20 * dt;
		}
		charge = MathUtils.clamp(charge, 0, 100);
    }
	
	@Override
	public float getAngleOffset(boolean primary) {
		// At aim angle 0 the base offset is used. Otherwise the angle runs from the weapon's draw
		// origin to the arm pivot, converted from radians to degrees.
		if (getAimAngle() == 0)
			return super.getAngleOffset(primary);
		else {
			// Sizes come from the texture region at 0.1 scale. The draw origin is the sprite's
			// near or far edge depending on the hand, and the result adds ±90 to the angle from
			// that origin to the arm pivot.
			float width = getTexture().getRegionWidth() * 0.1f, height = getTexture().getRegionHeight() * 0.1f;
			
			float originX = drawPosition.x - (primary ? 1 : -1) * width / 2;
			float originY = drawPosition.y - height / 2 + 0.2f;
			
			return (primary ? 90 : -90) + MathUtils.radiansToDegrees * (float)Math.atan2(player.getY() + player.sprite.armPivot.y - originY, player.getX() + (primary ? 1 : -1) * player.sprite.armPivot.x - originX);
		}
	}

    public int getDamage() {
        // Linear in charge, truncated to int: charge 0 gives 70, 50 gives 110, 100 gives 150, and
        // 33.3 gives 96 (96.64 truncated).
        return (int) (70 + (charge / 100) * (150 - 70));
    }

	@Override
	public short getId() {
		return 8;
	}

	@Override
	public void updateTransform(PlayerRenderData renderData) {
		if (getAimAngle() == 0) {
			super.updateTransform(renderData);
			return;
		}
			
		float width = getTexture().getRegionWidth() * 0.1f, height = getTexture().getRegionHeight() * 0.1f;
		
		// The arm position is built from the render data's arm offset and draw width plus a nudge
		// that depends on facing, then mirrored across armWidth when facing left.
		float x = renderData.armOffset.x + renderData.armDrawWidth + (player.isFacingRight() ? 0.6f : 0.3f);
		
		// Mirrors the horizontal arm offset for a left-facing player.
		if (!player.isFacingRight())
			x = renderData.armWidth - x;

		float y =  renderData.armOffset.y + (player.isFacingRight() ? 0.3f : -0.1f) + renderData.getArmOffsetY() + renderData.getStepOffset();
		
		// pivotX centres the arm's width on the player.
		float pivotX = player.getX() - player.getWidth() / 2 - (renderData.armWidth - player.getWidth()) / 2;
		
		float pivotY = player.getY() - player.getHeight() / 2 + renderData.armPivot.y;
		
		x += pivotX;
		y += pivotY;
		
		float ang = MathUtils.degreesToRadians * (getAimAngle());
		float xx = width / 2 - 0.5f;
		float yy = height / 2 - 0.5f;
		
		if (!player.isFacingRight())
			yy += 0.3f;
		
		if (!player.isFacingRight() && getAimAngle() == 0)
			ang = MathUtils.PI;
		
		// Rotates the half-size offset (xx, yy) by the angle and subtracts the unrotated offset,
		// so the sprite turns about that point within it. At angle 0 both corrections are zero.
		x += xx * Math.cos(ang) - yy * Math.sin(ang) - xx;
		double rotatedY = xx * Math.sin(ang) + yy * Math.cos(ang) - yy;
		
		y = (float) ((player.isFacingRight() ? 0 : 0.6f) + rotatedY + y) + renderData.bodyOffset;
		
		drawPosition.x = x;
		drawPosition.y = y;
		
		// Left-facing sprites are turned a further 180 degrees while aiming.
		drawRotation = getAimAngle() + (!player.isFacingRight() && getAimAngle() != 0 ? 180 : 0);
	}
	
	@Override
	public float[][] getHitboxes() {
		return new float[][] {
			new float[] { -0.5f, 2, 0, 0.5f, 4, 0.5f, 2, 1.5f },
			new float[] { 11, 6.5f, 5, 5.5f, 5, 3.5f, 10, 3.5f },
			new float[] { 2, 1.5f, 4, 0.5f, 14, 2.5f, 11, 3.5f, 5, 3.5f }
		};
	}
	
	@Override
	public ShotEventData fire(float dirX, float dirY, boolean authoritative) {
		super.fire(dirX, dirY, authoritative);
		
		Vector2 position = getShotOrigin(getAimAngle());
		
		float velX, velY;
		velX = dirX * speed;
		velY = dirY * speed;
		
		recordShot(position, velX, velY, System.currentTimeMillis());
		
		// Do hitscan
		float ang = getAimAngle() * MathUtils.degreesToRadians;
		// The ray length is fixed at 300 units from the shot origin along the aim angle.
		rayEnd.set(position.x + 300 * MathUtils.cos(ang), position.y + 300 * MathUtils.sin(ang));
		
		// Reset before every cast so a previous shot's target cannot carry over. An accepted
		// fixture must report a fraction below 1; if none does, hitTarget stays null and nothing
		// is damaged.
		hitFraction = 1.0f;
		hitTarget = null;
		getGameWorld().rayCast(rayCallback, position, rayEnd);
		
		if (hitTarget instanceof Player) {
			Player target = (Player)hitTarget;
			if (target.getTeamId() != getOwner().getTeamId())
				target.applyDamage(this, (float) getDamage());
		} else if (hitTarget instanceof SentryTurret) {
			SentryTurret target = (SentryTurret)hitTarget;
			if (target.getTeam() != getOwner().getTeamId())
				target.takeDamage(this, getDamage());
		}
		
		if (authoritative)
			return new ShotEventData(getOwner().getPlayerId(), position, velX, velY);
		else
			return null;
	}
	
	/**
	 * Allocates new vectors on each call. The muzzle offset (0.7, 0.4), with its y mirrored when
	 * facing left, is rotated by the aim angle and added to the arm pivot position. Facing right
	 * at angle 0, the muzzle sits 0.7 to the right of the pivot and 0.4 above it.
	 */
	public Vector2 getMuzzlePosition() {
		muzzlePosition = new Vector2(0.7f, 0.4f);
		
		Vector2 gunPos;
		
		gunPos = new Vector2();
		
		float armOffsetX = player.sprite.armOffset.x;
		gunPos.x = (player.isFacingRight() ? armOffsetX : (player.getWidth() - armOffsetX - player.sprite.armDrawWidth)) + (player.getX() - player.getWidth() / 2f) + player.sprite.armPivot.x;
		gunPos.y = player.getY() - player.getHeight() / 2 + player.sprite.armOffset.y + player.sprite.armPivot.y;
		
		float angle = MathUtils.degreesToRadians * getAimAngle();
		
		float offsetY = muzzlePosition.y * (player.isFacingRight() ? 1 : -1f);
		
		gunPos.x += muzzlePosition.x * Math.cos(angle) - offsetY * Math.sin(angle);
		gunPos.y += muzzlePosition.x * Math.sin(angle) + offsetY * Math.cos(angle);
		
		return gunPos;
	}
	
	public float getCharge() {
		return charge;
	}
}
