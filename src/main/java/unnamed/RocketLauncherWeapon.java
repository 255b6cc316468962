/*
 * Sets up a rocket launcher whose client-side projectiles trail smoke and explode on impact, and
 * whose blasts can launch its own airborne wielder. On clients, launch attaches a smoke effect to
 * each bullet's hitTarget. onProjectileHit later reads that same field to spawn an explosion and
 * fade the trail, so the two methods depend on each other. onHit derives blast strength from the
 * distance to the impact, and drawSmoke adds a brief puff behind the tube right after a shot.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.evvevo.game.network.ShotEventData;

public class RocketLauncherWeapon extends Weapon {
	/**
	 * Offset of the smoke puff from the arm pivot, rotated by the aim angle, with its y part
	 * mirrored when facing left.
	 */
	private Vector2 recoilOffset;
	private TextureRegion smokeRegion;
	
	public RocketLauncherWeapon(Player player, GameWorld2 world) {
		super(player, world);
		standOffset = new Vector2(1.3000001f, 0.2f);
		crouchOffset = new Vector2(0.3f, 0.2f);
		sprintOffset = new Vector2(1.25f, 0.2f);
		
		recoilOffset = new Vector2(-0.7f, 0.2f);
		holdOffset = Vector2.Zero;
		
		fireDelayMs = 800;
		altDelayMs = 400;
		
		speed = 10.56f;
		range = 10000;
		spread = 0.0001f;
		
		ammoCost = 60;
		maxAmmo = 20;
		recoil = 0.75f;
		
		shootSound = "rocket_launcher_shoot";
		
		ammo = maxAmmo;
		
		if (world.isClient()) {
			TextureAtlas atlas = ResourceManager.getInstance().getSpriteAtlas();

			setTexture(atlas.findRegion("rocket_launcher"));
			
			bulletRegion = atlas.findRegion("bullet_rocket_launcher");
			
			muzzleFlash = ResourceManager.getInstance().getSpriteAtlas().findRegion("muzzleflash_rocket_launcher");
			
			smokeRegion = ResourceManager.getInstance().getSpriteAtlas().findRegion("rocket_launcher_shoot_smoke");
		}
	}
	
	@Override
	public void drawSmoke(SpriteQueue spriteQueue, Color color, PlayerRenderData renderData) {
		super.drawSmoke(spriteQueue, color, renderData);

		// Drawn only within 30 ms of the last shot, so the puff appears just briefly after firing.
		if (System.currentTimeMillis() - getLastShotTime() < 30.f) {
			Vector2 smokePos = new Vector2();
			
			float armOffsetX = player.sprite.armOffset.x;
			
			// The arm base x uses armOffset when facing right and its mirror across the player
			// width when facing left. It is measured from the player's left edge, plus the arm
			// pivot.
			smokePos.x = (player.isFacingRight() ? armOffsetX : (player.getWidth() - armOffsetX - player.sprite.armDrawWidth)) + (player.getX() - player.getWidth() / 2f) + player.sprite.armPivot.x;
			smokePos.y = player.getY() - player.getHeight() / 2f + player.sprite.armOffset.y + player.sprite.armPivot.y;
			
			float angle = MathUtils.degreesToRadians * getAimAngle();
			
			// The sideways part of the offset flips sign with facing: positive when facing right,
			// negative when facing left.
			float recY = recoilOffset.y * (player.isFacingRight() ? 1 : -1);
			
			smokePos.x += recoilOffset.x * Math.cos(angle) - recY * Math.sin(angle);
			smokePos.y += recoilOffset.x * Math.sin(angle) + recY * Math.cos(angle);
			
			// Region pixels are drawn at 0.1 scale, centred on smokePos with the rotation origin
			// at the centre; a negated x scale mirrors it when facing right.
			spriteQueue.queue(smokeRegion,
				smokePos.x - smokeRegion.getRegionWidth() * 0.1f / 2,
				smokePos.y - smokeRegion.getRegionHeight() * 0.1f / 2 + player.sprite.getArmOffsetY() + player.sprite.getStepOffset(),
				EntityType.playerBody,
				(smokeRegion.getRegionWidth() * 0.1f) / 2, (smokeRegion.getRegionHeight() * 0.1f) / 2,
				0.1f * smokeRegion.getRegionWidth(), 0.1f * smokeRegion.getRegionHeight(),
				player.isFacingRight() ? -player.getScale().x : player.getScale().x, player.getScale().y, getAimAngle());
		}
	}
	
	@Override
	protected void onProjectileHit(Bullet b) {
		if (getGameWorld().isClient()) {
			getGameWorld().getEffects().spawn(b.getPosition(), EffectType.explosion);
			// The cast relies on launch having stored the bullet's smoke effect in hitTarget on
			// the client.
			EffectInstance instance = (EffectInstance)b.hitTarget;
			getGameWorld().getEffects().beginFade(instance, 200);
		}
		
		super.onProjectileHit(b);
	}
	
	@Override
	public void onHit(Bullet bullet, Object entity, com.badlogic.gdx.math.Vector2 normal, com.badlogic.gdx.math.Vector2 position) {
		float damage = 12f;
		
		super.onHit(bullet, entity, normal, position);
		
		// Strength is 30 divided by the wielder's distance to the impact, capped at 12. At 5 units
		// away it is 6, and at 2 units it is 15, which is capped to 12. At zero distance float
		// division gives infinity, which the cap also turns into 12.
		float seperation = 30f / player.getPosition().dst(position);
		
		if (seperation > 12f)
			seperation = 12f;
		
		damage = seperation;
		
		// Only the wielder is affected, and only when airborne, above the impact and within 2
		// horizontally and 4 vertically of it. The launch happens on every side, but damage is
		// applied only on the authoritative world.
		if (Math.abs(player.getY() - position.y) < 4 && Math.abs(player.getX() - position.x) < 2 && !player.isGrounded() && player.getY() > position.y) {
			player.launch(damage);
			if (getGameWorld().isAuthoritative())
				player.applyDamage(this, damage);
		}
	}
	
	@Override
	public float getAngleOffset(boolean primary) {
		return (primary ? 90 : -90) + super.getAngleOffset(primary);
	}
	
	@Override
	public short getId() {
		return 2;
	}
	
	@Override
	public float[][] getHitboxes() {
		return new float[][] {
			new float[] { 14, 2, 14, 5, 13, 4, 12, 2 },
			new float[] { 0, 6, 0, 1, 1, 2, 2, 4 },
			new float[] { 9, 0, 9, 2, 8, 2, 8, 0 },
			new float[] { 12, 1, 12, 2, 9, 2 },
			new float[] { 12, 2, 13, 4, 2, 4, 1, 2 }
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
		
		if (authoritative)
			return new ShotEventData(getOwner().getPlayerId(), position, velX, velY);
		else
			return null;
	}

	@Override
	public Bullet launch(float x, float y, float velX, float velY, long timestamp) {
		Bullet bullet = super.launch(x, y, velX, velY, timestamp);
		
		// On clients a rocketSmoke effect is spawned to follow the bullet at an x offset of
		// -1.3000001. It is stored in hitTarget so onProjectileHit can fade it.
		if (getGameWorld().isClient())
			bullet.hitTarget = getGameWorld().getEffects().spawn(bullet, EffectType.rocketSmoke, -1.3000001f, 0);
		
		return bullet;
	}
}
