package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.evvevo.game.network.ShotEventData;

/**
 * A player class's weapon (also the bullet type of its bullets). It is no Entity: its holder
 * updates it. It keeps the aim, the fire delay and ammo, launches pooled bullets and handles their
 * hits.
 */
public abstract class Weapon {
	protected Player player;
	private GameWorld2 world;
	/** Minimum time between shots, and the time after a shot in which the move factor recoil applies. */
	protected long fireDelayMs, altDelayMs;
	protected float speed;
	/** Bullet lifetime in ms. */
	protected long range;
	/** Gravity scale of the bullets. */
	protected float spread;
	public float ammo, maxAmmo;
	/** Damage per hit. */
	protected int ammoCost;
	protected float recoil;
	/** Shot origin, weapon sprite centre, muzzle flash (from the arm pivot) and bullet sprite offset. */
	protected Vector2 standOffset = new Vector2(), crouchOffset = new Vector2(), sprintOffset, holdOffset = Vector2.Zero;
	protected String shootSound;
	protected TextureRegion muzzleFlash, bulletRegion, texture;
	protected Animation<TextureRegion> animation;
	protected boolean reloading;
	protected Vector2 drawPosition = new Vector2();
	protected float drawRotation;
	/** Camera point for 100 ms after a shot: a kick back from the shooter. */
	public float recoilX, recoilY;
	protected long chargeDelay;
	protected float minSpread, maxSpread;
	private long lastShotTime;
	private float aimAngle;
	private Array<Bullet> bullets = new Array<Bullet>();
	private Array<Bullet> freeBullets = new Array<Bullet>();

	public Weapon(Player owner, GameWorld2 world) {
		this.player = owner;
		this.world = world;
	}

	public Player getOwner() {
		return player;
	}

	public GameWorld2 getGameWorld() {
		return world;
	}

	/** Kill-icon id of the weapon. */
	public abstract short getId();

	public int getDamage() {
		return ammoCost;
	}

	public void update(float dt) {
		for (int i = bullets.size - 1; i >= 0; i--)
			if (System.currentTimeMillis() - bullets.get(i).getSpawnTime() >= range)
				removeBullet(bullets.get(i));
	}

	public boolean canFire() {
		return System.currentTimeMillis() - lastShotTime >= fireDelayMs && !reloading && ammo >= 1;
	}

	public boolean isReloading() {
		return reloading;
	}

	public long getLastShotTime() {
		return lastShotTime;
	}

	/**
	 * Takes the shot's bookkeeping; each weapon then launches its bullet and returns the event only
	 * when predict is set.
	 */
	public ShotEventData fire(float dirX, float dirY, boolean predict) {
		ammo -= 1;
		onShot(dirX, dirY);
		return null;
	}

	/** Fire time, the camera's recoil point and, on a client, the shot sound. */
	private void onShot(float dirX, float dirY) {
		lastShotTime = System.currentTimeMillis();
		recoilX = player.getX() - dirX * 0.3f;
		recoilY = player.getY() - dirY * 0.3f;
		if (world.isClient())
			startSound(0, 0);
	}

	protected void startSound(float previewTime, float positionRandomness) {
		if (shootSound != null)
			world.getSoundManager().playAt(shootSound, player);
	}

	/** Arm pivot plus standOffset turned by the angle in degrees. */
	public Vector2 getShotOrigin(float degrees) {
		return fromArmPivot(standOffset, degrees);
	}

	private Vector2 fromArmPivot(Vector2 offset, float degrees) {
		PlayerRenderData sprite = player.sprite;
		Vector2 position = new Vector2();
		position.x = (player.isFacingRight() ? sprite.armOffset.x : player.getWidth() - sprite.armOffset.x - sprite.armDrawWidth) + player.getX() - player.getWidth() / 2 + sprite.armPivot.x;
		position.y = player.getY() - player.getHeight() / 2 + sprite.armOffset.y + sprite.armPivot.y;
		float angle = MathUtils.degreesToRadians * degrees;
		float offsetY = offset.y * (player.isFacingRight() ? 1 : -1);
		position.x += offset.x * MathUtils.cos(angle) - offsetY * MathUtils.sin(angle);
		position.y += offset.x * MathUtils.sin(angle) + offsetY * MathUtils.cos(angle);
		return position;
	}

	public void recordShot(Vector2 position, float velX, float velY, long time) {
		launch(position.x, position.y, velX, velY, time);
	}

	public Bullet launch(float x, float y, float velX, float velY, long spawnTime) {
		Bullet bullet = freeBullets.size > 0 ? freeBullets.pop() : new Bullet(world);
		bullet.launch(this, player.getTeamId(), x, y, velX, velY, spawnTime, 0);
		bullets.add(bullet);
		return bullet;
	}

	public Array<Bullet> getBullets() {
		return bullets;
	}

	public void removeBullet(Bullet bullet) {
		bullet.setVisible(false);
		bullets.removeValue(bullet, true);
		if (!freeBullets.contains(bullet, true))
			freeBullets.add(bullet);
	}

	/**
	 * A bullet touched a wall box (CollisionBox), an enemy player or an enemy sentry: damage is dealt only
	 * in an authoritative world, then the bullet ends.
	 */
	public void onHit(Bullet bullet, Object other, Vector2 normal, Vector2 point) {
		if (!bullet.isVisible())
			return;
		if (other instanceof Player) {
			if (world.isAuthoritative())
				onHit(bullet, (Player) other);
			if (world.isClient())
				onMiss(bullet, (Player) other);
		} else if (other instanceof SentryTurret) {
			if (world.isAuthoritative())
				((SentryTurret) other).takeDamage(this, getDamage());
		} else if (other instanceof CollisionBox) {
			if (world.isClient())
				world.getEffects().spawn(point, EffectType.bullet_hit_wall);
		} else {
			return;
		}
		onProjectileHit(bullet);
	}

	/** Hook for a bullet's own direct damage: none here (players take it in onHit); Grenade skips it after a bounce. */
	public void applyDamage(Bullet bullet, float damage) {
	}

	protected void onHit(Bullet bullet, Player target) {
		target.applyDamage(this, getDamage());
	}

	/** What a client shows where a bullet meets a player: blood. */
	protected void onMiss(Bullet bullet, Player target) {
		world.getEffects().spawn(bullet.getPosition(), MathUtils.random(2) == 0 ? EffectType.blood1 : MathUtils.randomBoolean() ? EffectType.blood2 : EffectType.blood3);
	}

	protected void onProjectileHit(Bullet bullet) {
		removeBullet(bullet);
	}

	/** Turns a bullet that cannot spin along its flight. */
	public void updateBullet(Bullet bullet, float dt) {
		if (bullet.body.isFixedRotation() && !bullet.getVelocity().isZero())
			bullet.setRotation(MathUtils.atan2(bullet.getVelocity().y, bullet.getVelocity().x));
	}

	public boolean isAnimated() {
		return animation != null;
	}

	public Animation<TextureRegion> getAnimation() {
		return animation;
	}

	/** Frame of a bullet. */
	public TextureRegion getRegion() {
		return bulletRegion;
	}

	/** Weapon sprite. */
	public TextureRegion getTexture() {
		return texture;
	}

	public void setTexture(TextureRegion texture) {
		this.texture = texture;
	}

	/** Aim in degrees within [-180, 180); 0 means not aiming. */
	public float getAimAngle() {
		return aimAngle;
	}

	public void setAimAngle(float degrees) {
		aimAngle = degrees == 0 ? 0 : MathUtil.wrapDegrees(degrees + 180) - 180;
	}

	public void aimToward(float x, float y) {
		setAimAngle(x == 0 && y == 0 ? 0 : MathUtils.atan2(y, x) * MathUtils.radiansToDegrees);
	}

	/** Arm rotation in degrees. */
	public float getAngleOffset(boolean facing) {
		return getAimAngle();
	}

	public float getFlipRotation() {
		return getAimAngle();
	}

	/** Places the sprite at the hand (mirrored when facing -x), then the muzzle flash just after a shot. */
	public void draw(SpriteQueue spriteQueue, Color color, PlayerRenderData renderData) {
		if (texture == null)
			return;
		updateTransform(renderData);
		float width = texture.getRegionWidth() * 0.1f, height = texture.getRegionHeight() * 0.1f;
		float flip = player.isFacingRight() ? 1 : -1;
		spriteQueue.queue(texture, color, drawPosition.x, drawPosition.y, EntityType.playerBody, width / 2, height / 2, width, height, flip, 1, drawRotation);
		if (muzzleFlash != null && sprintOffset != null && System.currentTimeMillis() - lastShotTime < 50) {
			Vector2 flash = fromArmPivot(sprintOffset, getDrawAngle());
			width = muzzleFlash.getRegionWidth() * 0.1f;
			height = muzzleFlash.getRegionHeight() * 0.1f;
			spriteQueue.queue(muzzleFlash, color, flash.x - width / 2, flash.y - height / 2, EntityType.playerBody, width / 2, height / 2, width, height, flip, 1, drawRotation);
		}
		drawSmoke(spriteQueue, color, renderData);
	}

	public void updateTransform(PlayerRenderData renderData) {
		Vector2 centre = fromArmPivot(crouchOffset, getDrawAngle());
		drawPosition.set(centre.x - texture.getRegionWidth() * 0.1f / 2, centre.y - texture.getRegionHeight() * 0.1f / 2 + renderData.getArmOffsetY() + renderData.getStepOffset());
		// A sprite facing -x is mirrored, so an aimed one turns a further 180 degrees.
		drawRotation = getAimAngle() + (!player.isFacingRight() && getAimAngle() != 0 ? 180 : 0);
	}

	private float getDrawAngle() {
		return getAimAngle() == 0 && !player.isFacingRight() ? 180 : getAimAngle();
	}

	public void drawSmoke(SpriteQueue spriteQueue, Color color, PlayerRenderData renderData) {
	}

	/** Factor on the run speed just after a shot. */
	public float getSpeedBoost() {
		return recoil;
	}

	public boolean hasSpeedBoost() {
		return System.currentTimeMillis() - lastShotTime < altDelayMs;
	}

	public float getMoveScale() {
		return 1;
	}

	public boolean isCharged() {
		return canFire();
	}

	public boolean isAutoFire() {
		return canFire();
	}

	/** The weapon is raised; a bot does not take a jump then. */
	public boolean isReady() {
		return getAimAngle() != 0;
	}

	public int getBurstCount() {
		return 1;
	}

	/** A shot the server reports: the bullet flies from when it was fired, no ammo is taken. */
	public void onShotEvent(ShotEventData shot, int latencyMs) {
		Vector2 direction = new Vector2(shot.velX, shot.velY).nor();
		onShot(direction.x, direction.y);
		recordShot(new Vector2(shot.posX, shot.posY), shot.velX, shot.velY, System.currentTimeMillis() - latencyMs);
	}

	/** Pixel polygons of the dropped weapon. */
	public float[][] getHitboxes() {
		return null;
	}

	public void onSpawn() {
		setAimAngle(0);
	}

	public void onDeath() {
		setAimAngle(0);
	}

	public void onDetach() {
		destroy();
	}

	public void clear() {
		while (bullets.size > 0)
			removeBullet(bullets.peek());
	}

	/** Also ends the pooled bullets: the world sweeps them. */
	public void destroy() {
		clear();
		for (Bullet bullet : freeBullets)
			bullet.kill();
		freeBullets.clear();
	}
}
