/*
 * A sentry gun entity. It is a dynamic box until onHit sees its first CollisionBox; it then widens
 * its collision mask, turns static and counts as built 800 ms later. Once built, advance keeps or
 * finds a target within 10.5 units with a clear line of sight, sharing the lineBlocked flag with
 * SentryLineCallback. It turns turretAngle toward that target at 3.5 rad/s and fires the
 * MinigunWeapon when aligned. takeDamage logs each hit in damageHistory and lowers health; at 0 or
 * below, die builds the kill event from that history, awards score and calls kill.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.evvevo.game.network.KillEventData;

/**
 * Player-built turret. It assembles after its first CollisionBox contact, then tracks and fires at
 * enemies in range.
 */
public class SentryTurret extends BodyEntity {

	/**
	 * Rotation origin passed with the turret sprite in draw.
	 */
	public Vector2 turretOrigin = new Vector2(0.5f, 0.6f);
	
	private Player owner;
	/**
	 * Copied from the owner at construction, so later changes to the owner's team do not change
	 * the turret's team.
	 */
	private int team;
	private boolean facingRight;
	private MinigunWeapon aim;
	
	private TextureRegion legsRegion;
	private TextureRegion turretRegion;
	private Animation<TextureRegion> firingAnimation;
	private Vector2 animationOffset;
	
	private float turretAngle;
	private float targetAngle;
	/**
	 * Id of the tracked player; 0 means no target.
	 */
	private int targetId;
	
	private float health;
	private RecordPool damageHistory;
	private long lastAlertTime;
	
	/**
	 * Time of the first CollisionBox contact; 0 means no contact yet, which keeps the assembly at
	 * frame 0 and isBuilt false.
	 */
	private long builtTime;
	
	public SentryTurret(GameWorld2 world, Player owner, Vector2 position, boolean facingRight) {
		super(world);
		this.owner = owner;
		this.team = owner.getTeamId();
		this.facingRight = facingRight;
		
		width = 1.1f;
		height = 1.4f;

		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.DynamicBody;
		bodyDef.position.set(position);
		// facingRight must already be set here, since defaultAngle reads it: 0 facing right, pi
		// facing left.
		bodyDef.angle = defaultAngle();
		bodyDef.fixedRotation = true;
		
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(width / 2, height / 2);

		Body body = world.getWorld().createBody(bodyDef);
		body.setFixedRotation(true);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.friction = 5f;
		
		// team: 1 = BLU, 2 = RED
		if (owner.getTeamId() == 2) {
			// RED and BLU get different category bits; any other team keeps Box2D's default
			// category.
			fixtureDef.filter.categoryBits = 32;
		} else if (owner.getTeamId() == 1) {
			fixtureDef.filter.categoryBits = 64;
		}
		fixtureDef.filter.maskBits = 1555;
		body.createFixture(fixtureDef);
		body.resetMassData();
		shape.dispose();
		setBody(body);
		this.body.setUserData(this);
		setRotation(0);
		
		// The weapon is created on every side, while the textures below are loaded only on a
		// client.
		this.aim = new MinigunWeapon(this, owner, world);
		this.turretAngle = defaultAngle();
		this.health = 200f;
		this.damageHistory = new RecordPool();
		
		if (world.isClient()) {
			TextureAtlas atlas = ResourceManager.getInstance().getSpriteAtlas();
			legsRegion = atlas.findRegion("sentry_legs");
			if (owner.getTeamId() == 2) {
				turretRegion = atlas.findRegion("red_sentry_turret");
			} else if (owner.getTeamId() == 1) {
				turretRegion = atlas.findRegion("blu_sentry_turret");
			}
			
			TextureRegion[] frames = null;
			if (getTeam() == 2) {
				frames = new TextureRegion[AssetNames.RED_SENTRY_ASSEMBLE.length];
				for (int i = 0; i < AssetNames.RED_SENTRY_ASSEMBLE.length; i++) {
					frames[i] = atlas.findRegion(AssetNames.RED_SENTRY_ASSEMBLE[i]);
				}
			} else if (getTeam() == 1) {
				frames = new TextureRegion[AssetNames.BLU_SENTRY_ASSEMBLE.length];
				for (int i = 0; i < AssetNames.BLU_SENTRY_ASSEMBLE.length; i++) {
					frames[i] = atlas.findRegion(AssetNames.BLU_SENTRY_ASSEMBLE[i]);
				}
			}
			// Each frame lasts 800 ms divided by the RED frame count, so the whole assembly spans
			// 0.8 s, the same wait isBuilt uses; 16 frames would give 0.05 s each.
			firingAnimation = new Animation(800f / AssetNames.RED_SENTRY_ASSEMBLE.length / 1000f, frames);
			animationOffset = new Vector2(0.15f, 0.1f);
		}
	}
	
	@Override
	public void draw(SpriteQueue spriteBatch) {
		if (dead) return;
		
		if (this.isOnScreen()) {
			
			if (isBuilt()) {
				spriteBatch.queue(legsRegion, getX() - (legsRegion.getRegionWidth() * 0.1f) / 2, getY() - (legsRegion.getRegionHeight() * 0.1f) / 2 - 0.2f,
						EntityType.sentry, (legsRegion.getRegionWidth() * 0.1f) / 2, (legsRegion.getRegionHeight() * 0.1f) / 2, 
						legsRegion.getRegionWidth() * 0.1f, legsRegion.getRegionHeight() * 0.1f, isFacingRight() ? 1 : -1, 1, getRotation());
				
				// Flips the sprite vertically while the turret points into the left half, between
				// 90 and 270 degrees, so it is not drawn upside down.
				float angle = MathUtil.wrapDegrees(turretAngle * MathUtils.radiansToDegrees);
				float flip = (angle > 90 && angle < 270) ? -1 : 1;
				Vector2 position = getTurretPosition();
				spriteBatch.queue(turretRegion, position.x, position.y,
					EntityType.sentry, turretOrigin.x, turretOrigin.y, getTurretWidth(), getTurretHeight(), 1, flip, angle);
			} else {
				TextureRegion frame;
				// Before the first CollisionBox contact, only the first assembly frame is shown.
				if (builtTime == 0) frame = firingAnimation.getKeyFrames()[0];
				else frame = firingAnimation.getKeyFrame((System.currentTimeMillis() - builtTime) / 1000f);
				float w = (frame.getRegionWidth() * 0.1f);
				float h = (frame.getRegionHeight() * 0.1f);
				float offsetX = animationOffset.x;
				// The offset is mirrored along with the sprite when facing left.
				if (!isFacingRight()) offsetX *= -1;
				float x = getX() - w / 2 + offsetX;
				float y = getY() - h / 2;
				spriteBatch.queue(frame, x, y + animationOffset.y, EntityType.sentry,
						w / 2, h / 2, w, h,
						isFacingRight() ? 1 : -1, 1, getRotation());
			}
		}
	}
	
	@Override
	public void advance(float dt) {
		super.advance(dt);
		// The weapon updates every tick, even before the turret is built.
		if (this.aim != null) this.aim.update(dt);
		
		if (!isBuilt()) return;
		
		// Kept so the alert sound plays only when the target changes.
		int oldTargetId = targetId;
		// Check if we still have a target and its still valid, if not find a new one
		if (targetId != 0) {
			Player target = getGame().findPlayer(targetId);
			if (target == null || target.getPosition() == null || target.getPosition().dst(getPosition()) >= 10.5f || !target.isAlive()) {
				targetId = 0;
			} else {
				// Raycast from the turret to the target and check for collision
				lineBlocked = false;
				getGame().rayCast(lineCallback, getPosition(), target.getPosition());
				if (lineBlocked) targetId = 0;
			}
		}

		if (targetId == 0) {
			// Only the first living enemy found within 10.5 units is tried this tick. If its line
			// is blocked, the loop still stops. Class 9 players are skipped while they have a spy
			// target or are cloaked.
			for (int i = 0; i < getGame().getPlayerCount(); i++) {
				Player player = getGame().getPlayers().get(i);
				if (player.getTeamId() == getTeam() || !player.isAlive()) continue;
				if (player.getClassId() == 9 && (player.getSpyTarget() != null || player.isCloaked())) continue;
				if (player.getPosition().dst(getPosition()) < 10.5f) {
					lineBlocked = false;
					getGame().rayCast(lineCallback, getPosition(), player.getPosition());
					if (lineBlocked == false) targetId = player.getPlayerId();
					break;
				}
			}
		}
		
		if (targetId != 0) {
			Player target = getGame().findPlayer(targetId);
			// Gives 0 for a target due right, pi/2 above and pi to the left; targets below run to
			// about -pi/2 on the right and 3pi/2 on the left, with no wrapping.
			targetAngle = (float) Math.atan2(-(target.getX() - getX()), target.getY() - getY()) + MathUtils.HALF_PI;
		} else {
			targetAngle = defaultAngle();
		}
		
		// Steps linearly at 3.5 rad/s without wrapping and stops exactly on the target; at dt =
		// 1/60 a half turn of pi takes about 54 ticks.
		float addAngle = 3.5f * dt;
		float newAngle = turretAngle;
		if (newAngle > targetAngle) {
			newAngle -= addAngle;
			if (newAngle < targetAngle) newAngle = targetAngle;
		} else {
			newAngle += addAngle;
			if (newAngle > targetAngle) newAngle = targetAngle;
		}
		turretAngle = newAngle;
		
		if (targetId != 0 && aim.canFire()) {
			getGame().findPlayer(targetId);

			float diff = Math.abs(targetAngle - newAngle);
			// Fires along the turret's current angle, and only once it is within 0.15 rad (about
			// 8.6 degrees) of the target angle.
			if (diff < 0.15f) {
				aim.fireAt(turretAngle, false);
			}
		}
		
		if (getGame().isClient()) {
			// Client only: a newly acquired target plays the alert, at most once per second.
			if (oldTargetId != targetId && targetId != 0 && System.currentTimeMillis() - lastAlertTime > 1000) {
				getGame().getSoundManager().playAt("sentry_alerted", getPosition());
				lastAlertTime = System.currentTimeMillis();
			}
		}
	}
	
	public void onHit(Fixture fixture, Object target) {
		// Only the first CollisionBox contact starts building. Later contacts are ignored.
		if (target instanceof CollisionBox && builtTime == 0) {
			builtTime = System.currentTimeMillis();
			if (getGame().isClient()) getGame().getSoundManager().playAt("sentry_built", getPosition());
			finishBuilding();
		}
	}
	
	private void finishBuilding() {
		// After landing, RED fixtures also collide with bit 8 and all others with bit 4.
		for (Fixture f : body.getFixtureList()) {
            Filter filter = f.getFilterData();
            if (getTeam() == 2) filter.maskBits |= 8;
            else filter.maskBits |= 4;
            f.setFilterData(filter);
        }
		// setType drops the body's contacts without telling the listener, so their ends are handed
		// on here; Box2D begins again those that still touch.
		for (Contact contact : getWorld().getContactList()) {
			if (contact.isTouching() && (contact.getFixtureA().getBody() == body || contact.getFixtureB().getBody() == body)) getGame().endContact(contact);
		}
		// A StaticBody keeps the turret fixed in place from now on.
		body.setType(BodyType.StaticBody);
	}
	
	/**
	 * Turret sprite size, separate from the 1.1 x 1.4 body box in width and height.
	 */
	public float getTurretWidth() {
		return 1.7f;
	}
	public float getTurretHeight() {
		return 1.2f;
	}
	
	Vector2 turretPosition = new Vector2();
	/**
	 * Reuses one Vector2, so each call overwrites the vector returned by the previous one; the
	 * result is x - 0.45, y - 0.2 from the body position.
	 */
	public Vector2 getTurretPosition() {
		turretPosition.x = getX() - getTurretWidth() / 2 + 0.4f;
		turretPosition.y = getY() - getTurretHeight() / 2 + 0.6f - 0.2f;
		return turretPosition;
	}
	
	public float getTurretAngle() {
		return turretAngle;
	}
	
	public int getOwnerId() {
		return owner.getPlayerId();
	}
	
	public int getTeam() {
		return team;
	}
	
	public boolean isFacingRight() {
		return facingRight;
	}
	
	private float defaultAngle() {
    	return facingRight ? 0 : MathUtils.PI;
    }
	
	public void reset(Vector2 position, boolean facingRight) {
		// Moves and re-faces the turret but leaves health, target, build state and the body's
		// angle as they are.
		DebugOverlay.logMessage("Playerid " + owner.getPlayerId() + " " + owner.getUsername() + " sentry's reset");
		setPosition(position);
		this.facingRight = facingRight;
		turretAngle = defaultAngle();
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}
	
	public void takeDamage(Weapon weapon, int damage) {
		// The hit is recorded before health drops, so a fatal hit is already in damageHistory when
		// die reads it; the weapon must have an owner.
		damageHistory.add(System.currentTimeMillis(), damage, weapon.getOwner().getPlayerId(), weapon.getId());
		setHealth(getHealth() - damage);
	}
	
	private void setHealth(float health) {
		this.health = health;
		if (health <= 0) die();
	}
	
	public float getMaxHealth() {
		return 200;
	}
	
	@Override
	public void kill() {
		if (getGame().isClient()) {
			EffectType effect = null;
			if (getTeam() == 2) effect = EffectType.redSentryDestroy;
			else if (getTeam() == 1) effect = EffectType.bluSentryDestroy;
			Vector2 pos = getPosition();
			// The wreck effect appears 0.2 toward the facing side and 0.5 up.
			pos.x += (isFacingRight() ? 0.2f : -0.2f);
			pos.y += 0.5f;
			getGame().getEffects().spawn(pos, isFacingRight() ? 1 : -1, effect);
			
			getGame().getSoundManager().playAt("explosion", getPosition(), (long) (6400f / AssetNames.RED_SENTRY_ASSEMBLE.length));
		}
		
		super.kill();
	}
	
	public float getHealth() {
		return health;
	}
	
	private void die() {
		// Killer and assister ids come from damageHistory; an id that does not resolve to a player
		// earns nothing. The killer gets 2 points and the assister 1, before the listener and kill
		// run.
		KillEventData evt = KillEventData.generateKillEventDataFromDamageHistory(getGame(), owner.getPlayerId(), true, damageHistory);
		Player killer = getGame().findPlayer(evt.killerId);
		Player assister = getGame().findPlayer(evt.assisterId);
		if (killer != null) killer.addScore(2);
		if (assister != null) assister.addScore(1);
		getGame().getKillListener().onKill(evt);
		kill();
	}
	
	public boolean isBuilt() {
		// 100 / 0.125 = 800 ms after the first CollisionBox contact.
		return builtTime != 0 && System.currentTimeMillis() - builtTime >= 100 / 0.125f;
	}
	
	/**
	 * Written by SentryLineCallback during rayCast and read right after.
	 */
	boolean lineBlocked;
	/**
	 * One callback per turret, reused for every line-of-sight rayCast.
	 */
	RayCastCallback lineCallback = new SentryLineCallback(this);
}
