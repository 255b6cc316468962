/*
 * Models one player in a Box2D world: the constructor builds a fixed-rotation body from stacked
 * circles, a central box and three sensors (ground, left, right), and beginContact and endContact
 * use those sensors' category bits to keep the groundContacts, leftContacts and rightContacts
 * lists. Each tick, advance prunes flagged contacts, drives local movement through applyMovement,
 * ticks the class weapon and the class meters (heal charge, rage, cloak energy, disguise
 * backstab), applies healing and pending-hit damage, and extrapolates drawPosition, which draw
 * then uses. Damage goes through applyDamage, which records it in damageRecords before calling
 * setHealth, and setHealth calls die when health reaches zero. die reads those records to credit
 * the killer and assister, then resets per-life state. setClassId and setTeamId both rebuild the
 * weapon through rebuildClass, and setTeamId also rewrites the collision filters.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.evvevo.game.network.KillEventData;
import com.evvevo.game.network.ShotEventData;

/**
 * Represents a player: a physics body with ground and wall sensors, the class
 * weapon, health, team membership and class-specific state (medic healing,
 * spy cloak and disguise, engineer sentry).
 */
public class Player extends BodyEntity {
	
	/**
	 * Returned by getAimDirection depending on facing. These are public static mutable Vector2
	 * instances shared by every player, so writing into them changes the aim direction for all
	 * players.
	 */
	public static final Vector2 DIR_UP_RIGHT = new Vector2(1f, 1f);
	public static final Vector2 DIR_UP_LEFT = new Vector2(-1f, 1f);
	
	/**
	 * The class weapon built by createClassBehavior. It is null when classId has no mapping, such
	 * as 0, so most uses in this class check for null first.
	 */
	private Weapon classBehavior;
	/**
	 * Values 1 to 9 select the weapon, max health and move speed. Any other value, including the
	 * default 0, yields no weapon, zero max health and zero speed.
	 */
	private short classId;
	/**
	 * 2000 moves toward positive x and 1000 toward negative x. Any other value means no horizontal
	 * input, such as the 3000 that applyMovement forces when the round is finished or locked.
	 */
	private int moveDirection;
	private boolean alive;
	/**
	 * On the authoritative side, advance drains 5 health per second charged to hitSource while
	 * this is set. setPendingHit stores its second argument unchanged in hitPendingExpiry, and
	 * advance clears the flag once System.currentTimeMillis() passes that value.
	 */
	private boolean hitPending;
	private long hitPendingExpiry;
	private Weapon hitSource;
	private int score;
	/**
	 * Time of the last launch. tryJump refuses a new jump within 100 ms of it, and for that long
	 * applyMovement skips its slope code, which would overwrite the vertical launch velocity. This
	 * matters because the ground sensor can still be touching just after take-off.
	 */
	private long lastDashTime;
	/**
	 * Air-jump permission for class 1. spawnLandingPoof sets it on every ground contact and the
	 * first airborne tryJump spends it.
	 */
	private boolean canDash;
	private boolean cloaked;
	/**
	 * Marks the last change of cloak state; draw fades alpha over 300 ms from this time. It starts
	 * at 0, so an uncloaked player is drawn fully faded in.
	 */
	private long cloakStartTime;
	/**
	 * Ranges from 0 to 100. Example: starting full, a cloak lasts 10 seconds at 10 per second;
	 * refilling from empty at 15 per second takes about 6.7 seconds.
	 */
	private float cloakEnergy;
	private boolean disguised;
	/**
	 * Clock for the disguise sequence in advance and draw: the backstab check runs at 628 ms, and
	 * the disguise ends itself at 1100 ms.
	 */
	private long disguiseStartTime;
	/**
	 * Keeps the backstab check to one run per disguise, even though advance reaches that branch
	 * every tick after 628 ms; setDisguised rearms it.
	 */
	private boolean backstabDone;
	/**
	 * Facing captured when a disguise starts. isFacingRight returns it for the whole sequence, so
	 * aiming or drifting cannot turn the spy around during the attack window.
	 */
	private boolean savedFacingRight;
	/**
	 * Weapon credited with backstab damage. rebuildClass creates it only for class 9, and only the
	 * class 9 branch of advance uses it.
	 */
	private DefaultWeapon backstabBehavior;
	/**
	 * Disguise record holding the copied player's id, class, team, username, render data and a
	 * weapon of that class; setSpyTarget sets and clears it.
	 */
	private TimedEffect spyTarget;
	/**
	 * Id of the player being healed, 0 for none. advance, isBeingHealed, isUberProtected and
	 * getHealerPlayerId all read it across players.
	 */
	private int healingTargetId;
	/**
	 * Filled at 1 per second while the beam is valid and capped at 20; while uber is active it
	 * drains at 3 per second, so a full charge gives about 6.7 seconds of uber.
	 */
	private float healCharge;
	private boolean uberActive;
	/**
	 * Gains 34 per second while healing and awards one point each time it reaches 400, roughly
	 * every 11.8 seconds of healing.
	 */
	private float medicHealTimer;
	/**
	 * Class 6 gains 2.5 per second up to 100, so filling from empty takes 40 seconds. spawnSentry
	 * empties it; death, resetState and the fridge refill it to 100.
	 */
	private float rageMeter;
	/**
	 * Name label size in world units, computed by setUsername on the server; draw centres the
	 * label using usernameWidth.
	 */
	private float usernameWidth, usernameHeight;
	/**
	 * playedJumpSound, lastVerticalVelocity and wasJumping let draw play one jump sound per
	 * take-off and one more for a class 1 air jump. Both flags are cleared on landing.
	 */
	private boolean playedJumpSound;
	private float lastVerticalVelocity;
	private boolean wasJumping;
	/**
	 * Handle of the looping healing sound, -1 when none is playing. setHealingTarget starts a loop
	 * only while the handle is -1, so retargeting does not stack loops.
	 */
	private long healSoundId;
	/**
	 * When the respawn sound last played. setAlive skips the sound if less than half of its
	 * duration has passed since then.
	 */
	private long respawnTime;
	/**
	 * Set to null just before spawnLandingPoof's downward ray cast and checked afterwards; a null
	 * value after the cast means no landing point was found.
	 */
	Vector2 raycastHit;
	
	CollisionBox backstabBox;
	CollisionBox groundBox;
	
	/**
	 * Creates and attaches the body, then builds the fixtures. Health starts at 0, deathTime at
	 * now and alive at false, so isDead reports a new player as dead until setAlive and setHealth
	 * are called.
	 */
	public Player(int playerId, GameWorld2 world) {
		super(world);
		this.playerId = playerId;
		// Physics
		width = 0.90000004f;
		height = 1.9f;
		// Box2D entity declaration
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		// Add player body to world
		Body body = getWorld().createBody(bodyDef);
		// Fixed rotation keeps the body upright whatever torque contacts apply, which the sensor
		// layout and the flat-movement code rely on.
		body.setFixedRotation(true);
		setBody(body);
		// The user data lets contact handling map a fixture's body back to this Player.
		this.body.setUserData(this);
		
		// With width 0.9 this is 0.475. The top circle gets radius 0.425 at y 0.4375, and the
		// bottom one sits at y -0.5.
		float circleDiameter = width / 2f + 0.025f;
		// Bow Tie - Top Circle
		CircleShape dynamicCircle1 = new CircleShape();
		FixtureDef fixtureDef1 = new FixtureDef();
		dynamicCircle1.setRadius(circleDiameter - 0.05f);
		dynamicCircle1.setPosition(new Vector2(0f, circleDiameter / 2f + 0.2f));
		fixtureDef1.shape = dynamicCircle1;
		fixtureDef1.density = 1.1f;
		// The outer circles have zero friction so the rounded ends slide along surfaces; the
		// smaller rings beneath them carry friction 0.7.
		fixtureDef1.friction = 0.0f;
		body.createFixture(fixtureDef1);
		dynamicCircle1.dispose();
		// Bow Tie - Top Ring
		CircleShape dynamicCircle1b = new CircleShape();
		FixtureDef fixtureDef1b = new FixtureDef();
		// Radius 0.375 at y 0.5125: a smaller ring inside the top circle that gives it friction.
		dynamicCircle1b.setRadius(circleDiameter - 0.1f);
		dynamicCircle1b.setPosition(new Vector2(0f, circleDiameter / 2f
				+ 0.275f));
		fixtureDef1b.shape = dynamicCircle1b;
		fixtureDef1b.density = 1.1f;
		fixtureDef1b.friction = 0.7f;
		body.createFixture(fixtureDef1b);
		dynamicCircle1b.dispose();
		// Bow Tie - Bottom Circle
		CircleShape dynamicCircle2 = new CircleShape();
		FixtureDef fixtureDef2 = new FixtureDef();
		dynamicCircle2.setRadius(circleDiameter - 0.05f);
		dynamicCircle2
				.setPosition(new Vector2(0f, -circleDiameter - 0.025f));
		fixtureDef2.shape = dynamicCircle2;
		fixtureDef2.density = 1.1f;
		fixtureDef2.friction = 0.0f;
		body.createFixture(fixtureDef2);
		dynamicCircle2.dispose();
		// Bow Tie - Bottom Ring
		CircleShape dynamicCircle2b = new CircleShape();
		FixtureDef fixtureDef2b = new FixtureDef();
		// Radius 0.375 at y -0.575, inside the bottom circle. That circle reaches down to -0.925,
		// just above half the height (-0.95).
		dynamicCircle2b.setRadius(circleDiameter - 0.1f);
		dynamicCircle2b.setPosition(new Vector2(0f, -circleDiameter - 0.1f));
		fixtureDef2b.shape = dynamicCircle2b;
		fixtureDef2b.density = 1.1f;
		fixtureDef2b.friction = 0.7f;
		body.createFixture(fixtureDef2b);
		dynamicCircle2b.dispose();
		// Box hitbox in middle
		PolygonShape dynamicBox = new PolygonShape();
		FixtureDef fixtureDef = new FixtureDef();
		// Half extents 0.4 by 0.5125 (0.95 - 0.2 - 0.2375), centred on the body, filling the gap
		// between the circles.
		dynamicBox.setAsBox(width / 2 - 0.05f, height / 2 - 0.2f
				- circleDiameter / 2f, new Vector2(0f, 0f), 0f);
		fixtureDef.shape = dynamicBox;
		fixtureDef.density = 1.1f;
		fixtureDef.friction = 0.7f;
		body.createFixture(fixtureDef);
		dynamicBox.dispose();
		// Ground Sensor
		PolygonShape groundSensorShape = new PolygonShape();
		// Half width 0.375 and half height 0.2 centred at y -0.95, so the sensor spans y -1.15 to
		// -0.75 and reaches below the lowest circle at -0.925.
		groundSensorShape.setAsBox(width / 2.4f, 0.2f, new Vector2(0f, -height / 2f),
				0.0f);
		FixtureDef groundBoxDef = new FixtureDef();
		groundBoxDef.shape = groundSensorShape;
		// Set as sensor
		groundBoxDef.isSensor = true;
		// Sensor category for contact filtering
		groundBoxDef.filter.categoryBits = 16;
		body.createFixture(groundBoxDef);
		groundSensorShape.dispose();
		// Left Wall Sensor
		PolygonShape leftSensorShape = new PolygonShape();
		// Half width 0.06 and half height 0.5975, centred at x -0.45 and y -0.1225, so the sensor
		// spans y -0.72 to 0.475 along the left edge.
		leftSensorShape.setAsBox(0.060000002f, height / 2f - 0.115f
				- circleDiameter / 2f, new Vector2(-width / 2f,
				0.115f - circleDiameter / 2f), 0.0f);
		FixtureDef leftBoxDef = new FixtureDef();
		leftBoxDef.shape = leftSensorShape;
		// Set as sensor
		leftBoxDef.isSensor = true;
		// Sensor category for contact filtering
		leftBoxDef.filter.categoryBits = 512;
		body.createFixture(leftBoxDef);
		leftSensorShape.dispose();
		// Right Wall Sensor
		PolygonShape rightSensorShape = new PolygonShape();
		// Mirror of the left sensor at x +0.45, sharing its vertical span.
		rightSensorShape.setAsBox(0.060000002f, height / 2f - 0.115f
				- circleDiameter / 2f, new Vector2(width / 2f, 0.115f
				- circleDiameter / 2f), 0.0f);
		FixtureDef rightBoxDef = new FixtureDef();
		rightBoxDef.shape = rightSensorShape;
		// Set as sensor
		rightBoxDef.isSensor = true;
		// Sensor category for contact filtering
		rightBoxDef.filter.categoryBits = 1024;
		body.createFixture(rightBoxDef);
		rightSensorShape.dispose();	
		// Mass recalculated after adding all shapes, then overridden
		body.resetMassData();
		MassData mass = body.getMassData();
		mass.mass = 2.58646f;
		body.setMassData(mass);
		DebugOverlay.logMessage(body.getMass() + " mass");
		// Initialize lists
		damageRecords = new RecordPool();
		groundContacts = new BodyList(this);
		leftContacts = new BodyList(this);
		rightContacts = new BodyList(this);
		
		if(world.isServer()) {
			// Only created when the world is a server; die uses it only on its server path.
			deathRecorder = new Rocket(getGame(), this);
		}
		
		health = 0;
		deathTime = System.currentTimeMillis();
		healSoundId = -1;		
	}

	/**
	 * On the server flag only. The local player moves a fraction delta*8 of the remaining gap
	 * toward the smoothX/smoothY targets each call, about 13% per frame at 60 fps. Other players
	 * follow their TimedValue interpolations until finished, and their velocity targets are copied
	 * into moveVelocity for draw's animation.
	 */
	public void updateInput(float delta) {
		if(getGame().isServer()) {
			if(playerId == getGame().getLocalPlayerId()) {
				// Smooth the local player towards its target position
				if(inputActive) {
					float x = MathUtils.lerp(getX(), smoothX.target, delta * 8);
					float y = MathUtils.lerp(getY(), smoothY.target, 8 * delta);
					moveTo(x, y);
				}
			} else {
				// Interpolate remote players
				if(!smoothX.isFinished()) {
					moveTo(MathUtil.interpolate(smoothX), MathUtil.interpolate(smoothY));
				}
				if(!smoothVelX.isFinished()) {
					setVelocity(MathUtil.interpolate(smoothVelX), MathUtil.interpolate(smoothVelY));
					moveVelocity.set(smoothVelX.target, smoothVelY.target);
				}
			}
		}
		
	}
	
	@Override
	public void advance(float delta) {
		super.advance(delta);
		// Remove flagged body contacts
		leftContacts.removeFlagged();
		rightContacts.removeFlagged();		
		groundContacts.removeFlagged();
		
		// Update player body velocity setting if applicable
		if(playerId == game.getLocalPlayerId()) {
			// Only the local player's velocity is set here; remote players are placed by
			// updateInput's interpolation.
			applyMovement(delta);
		}
		// Update class effects
		if(getClassBehavior() != null) {
			getClassBehavior().update(delta);
		}
		// Update effects based on class
		if(getClassId() == 7) {
			// Looked up once per tick. Below, the beam ends when the target is missing, dead, a
			// cloaked class 9 player, or more than 8 units away.
			Player healingTarget = game.findPlayer(healingTargetId);
			if(isUberActive()) {
				// While uber is active the target is reset to max health every tick, and the
				// charge drains until it reaches 0, which ends uber.
				healCharge -= 3 * delta;
				if(healCharge <= 0) {
					healCharge = 0;
					setUberActive(false);
				}
				if(getHealingTargetId() != 0 && healingTarget != null) {
					healingTarget.setHealth(healingTarget.getMaxHealth());
				}
			}
			if(getHealingTargetId() != 0) {
				if(healingTarget == null) {
					setHealingTarget(0);
				} else if(!healingTarget.isAlive()) {
					setHealingTarget(0);
				} else if(healingTarget.getClassId() == 9 && 
						healingTarget.isCloaked()) {
					setHealingTarget(0);
				} else if(this.getPosition().dst(healingTarget.getPosition()) > 8) {
					setHealingTarget(0);
				} else {
					game.rayCast(healLineCallback, getPosition(), healingTarget.getPosition());
					// Charge grows only while every check passes, at 1 per second, so a full
					// charge takes 20 seconds of continuous healing.
					healCharge += delta;
					if(healCharge > 20) {
						healCharge = 20;
					}
				}
			}
		} else if(getClassId() == 6) {
			rageMeter += 2.5f * delta;
			if(rageMeter > 100) {
				rageMeter = 100;
			}
		} else if(getClassId() == 9) {
			// Update cloak energy
			if(getGame().isAuthoritative()) {
				if(isCloaked()) {
					cloakEnergy -= 10 * delta;
					if(cloakEnergy <= 0) {
						cloakEnergy = 0;
						setCloaked(false);
					}
				} else {
					cloakEnergy += 15 * delta;
					if(cloakEnergy > 100) {
						cloakEnergy = 100;
					}
				}
			}
			if(isDisguised()) {
				// At 628 ms into the disguise sequence one backstab pass runs over players and
				// then sentries, whether or not anything is hit.
				if(!backstabDone && 
					(System.currentTimeMillis() - disguiseStartTime) >= 628) {
					boolean soundTriggered = false;
					// Check for enemy players in backstab range
					for(int i = 0; i < getGame().getPlayerCount(); i++) {
						Player otherPlayer = getGame().getPlayers().get(i);
						if(otherPlayer.getPlayerId() == getPlayerId()) {
							continue;
						} else if(otherPlayer.getTeamId() == getTeamId()) {
							continue;
						}
						if(otherPlayer.isUberProtected() || otherPlayer.isUberActive()) {
							continue;
						}
						boolean isHit = false;
						// Hit zone: a horizontal gap under 1.8, on the facing side, with the
						// target at most 1.5 below or 1.8 above. Example: attacker at (0,0) facing
						// positive x, a target at (1,-1) is hit and one at (1,-1.6) is not. A
						// target at exactly the same x passes the facing test from either side.
						if(Math.abs(getX() - otherPlayer.getX()) < 1.8000001f) {
							// A target on the positive-x side is hit only when isFacingRight() is
							// true, which in this class means facing positive x. The same rule
							// applies mirrored for the other side.
							if(otherPlayer.getX() > getX() && !isFacingRight()) {
								continue;
							} else if(otherPlayer.getX() < getX() && isFacingRight()) {
								continue;
							}
							if(getY() == otherPlayer.getY()) {
								isHit = true;
							} else if(getY() > otherPlayer.getY() && 
									getY() - otherPlayer.getY() < 1.5f) {
								isHit = true;
							} else if(getY() < otherPlayer.getY() && 
									otherPlayer.getY() - getY() < 1.8000001f) {
								isHit = true;
							}
						}
						if(isHit) {
							// Apply damage
							if(getGame().isAuthoritative()) {
								otherPlayer.applyDamage(backstabBehavior, 
										backstabBehavior.getDamage());
							}
							// Backstab sound, once per attack
							if(getGame().isServer() && !soundTriggered) {
								getGame().getSoundManager().playAt("backstab", otherPlayer.getPosition());
								soundTriggered = true;
							}
						} 
					}
					// Check for sentries in backstab range
					{
					// Sentries use the same zone and facing test through the empty branches, but
					// are checked without regard to team or uber, and take damage equal to their
					// full max health.
					for(Entity entity : getGame().getEntities()) {
						if(entity instanceof SentryTurret) {
							SentryTurret sentry = (SentryTurret)entity;
							boolean isHit = false;
							if(Math.abs(getX() - sentry.getX()) < 1.8000001f) {
								if(sentry.getX() > getX() && !isFacingRight()) {
								} else if(sentry.getX() < getX() && isFacingRight()) {
								} else {
									if(getY() == sentry.getY()) {
										isHit = true;
									} else if(getY() > sentry.getY() && 
											getY() - sentry.getY() < 1.5f) {
										isHit = true;
									} else if(getY() < sentry.getY() && 
											sentry.getY() - getY() < 1.8000001f) {
										isHit = true;
									}
								}
							}
							if(isHit) {
								if(getGame().isAuthoritative()) {
									sentry.takeDamage(backstabBehavior,  
											(int)sentry.getMaxHealth());
								}
							}
						}
					}
					}
					backstabDone = true;
					
				}
				// Complete after 1.1 seconds
				if((System.currentTimeMillis() - disguiseStartTime) >= 1100) {
					setDisguised(false, isFacingRight());
				}
			}
		}
		// Apply health
		if(isBeingHealed() && !isDead()) {
			setHealth(MathUtils.clamp(getHealth() + 34f * delta, 0, getMaxHealth()));
		}
		if(isHealing()) {
			// Scoring side of healing: the healer earns a point for every 400 units of
			// medicHealTimer, and a missing or dead target ends the beam.
			Player healingTarget = getGame().findPlayer(getHealingTargetId());
			if(healingTarget == null || !healingTarget.isAlive()) {
				setHealingTarget(0);
			} else {
				medicHealTimer += 34 * delta;
				if(medicHealTimer >= 400) {
					medicHealTimer = 0;
					addScore(1);
				}
			}
		}
		// Refilled while standing at the team's fridge
		if(game.getGameMode().isInFridge(this)) {
			// Reset certain fields
			setHealth(getMaxHealth());
			// Reset weapon state
			if (getClassBehavior() != null) {
				getClassBehavior().ammo = getClassBehavior().maxAmmo;
			}
			// Reset  charge
			setRageMeter(100);
			// Reset cloak
			setCloakEnergy(100);
			// Reset hit
			setHitPending(false);
		}
		// Expire hit
		if(System.currentTimeMillis() > this.hitPendingExpiry) {
			setHitPending(false);
		}
		// The 5-per-second drain goes through applyDamage, so uber still blocks it and each tick's
		// damage is recorded for kill credit.
		if(getGame().isAuthoritative() && isHitPending() && hitSource != null) {
			if(!isDead()) {
				applyDamage(hitSource, 5f * delta);
			}
		}
		
		if(getGame().isServer()) {
			// Extrapolates by the physics accumulator's leftover time dt using p + v*dt +
			// 0.5*g*dt², so drawing between fixed steps stays smooth. Example: with velocity (4,
			// 0) and dt 0.01, the drawn x is 0.04 ahead of the body.
			float dt = getGame().accumulator;
			// Extrapolate player position for draw method
			
			drawPosition.set(getX() + getVelocity().x * dt, 
					getY() + getVelocity().y * dt  + 
					(0.5f * AssetNames.GRAVITY.y * dt * dt));	
		
		}
		// Clamp velocity
		setVelocity(getVelocity().x, MathUtils.clamp(getVelocity().y, -20, 20));
		
	}
	
	@Override
	public void draw(SpriteQueue queue) {
		if(sprite != null && !dead && isAlive() && isOnScreen()) {
			// Players on the local player's team stay partly visible; with no local player, none do
			Player viewer = game.findPlayer(game.getLocalPlayerId());
			boolean fade = viewer != null && getTeamId() == viewer.getTeamId();
			// aux is the alpha that a cloak fades down to: 0.3 when the viewer is on this player's
			// team, 0 for everyone else.
			float aux = 0f;
			if(fade) {
				aux = 0.3f;
			}
			// Fade invisible players
			if(getClassId() == 9 && isCloaked()) {
				for(BodyEntity actor : leftContacts.getBodies()) {
					if(actor instanceof Player) {
						if(((Player)actor).getTeamId() != getTeamId()) {
							// Touching an enemy reveals the player
							cloakStartTime = System.currentTimeMillis() - 210;
							break;
						}
					}
				}
				for(BodyEntity actor : rightContacts.getBodies()) {
					if(actor instanceof Player) {
						if(((Player)actor).getTeamId() != getTeamId()) {
							// Touching an enemy reveals the player
							cloakStartTime = System.currentTimeMillis() - 210;
							break;
						}
					}
				}
				// Cloaked alpha is 1 + t*(aux - 1), where t is the time since cloakStartTime
				// divided by 300 ms and capped at 1. Example: for an enemy viewer 150 ms after
				// cloaking, alpha is 0.5.
				float fadeTime = (float)(System.currentTimeMillis() - cloakStartTime);
				fadeTime = fadeTime / 300f;
				if(fadeTime > 1) fadeTime = 1;
				float startAlpha = aux;
				setAlpha(fadeTime * (startAlpha - 1) + 1);
			} else {
				// Uncloaked alpha rises as aux + t*(1 - aux). With cloakStartTime left at 0 from
				// construction, t is 1 and alpha is 1.
				float fadeTime = (float)(System.currentTimeMillis() - cloakStartTime);
				fadeTime = fadeTime / 300f;
				if(fadeTime > 1) fadeTime = 1;
				float startAlpha = aux;
				setAlpha(fadeTime * (1 - startAlpha) + startAlpha);
			}
			// Healing beam
			if(getClassId() == 7 && getHealingTargetId() != 0) {
				// The beam is a quad centred on the midpoint, as long as the distance and 0.25
				// tall, with its origin at half size so it rotates about its centre. Example:
				// medic at (0,0) and target at (3,4) give centre (1.5,2), length 5 and about 53.13
				// degrees.
				Player healingTarget = game.findPlayer(healingTargetId);
				if(healingTarget != null && !healingTarget.isDead()) {
					float beamX = (getX() + healingTarget.getX()) / 2;
					float beamY = (getY() + healingTarget.getY()) / 2;
					float beamWidth = healingTarget.getPosition().dst(
							getPosition());
					float beamHeight = 0.25f;
					float beamDirection = (float)Math.toDegrees(
							Math.atan2(healingTarget.getY() - getY(), 
									healingTarget.getX() - getX()));
					
					TextureAtlas gameAtlas = ResourceManager.getInstance().getSpriteAtlas();								
					TextureRegion beamTexture =	 getTeamId() == 2 ?
							gameAtlas.findRegion("medic_healingTextureRed") :
								gameAtlas.findRegion("medic_healingTextureBlu");
					queue.queue(beamTexture, this.tint, 
							beamX - beamWidth / 2, 
							(beamY - beamHeight / 2),
							EntityType.playerMedicHealingBar,
							beamWidth / 2, beamHeight / 2,
							beamWidth, beamHeight,
							1, 1, 
							beamDirection);
				}
			}
			// Uber tint
			if(isUberProtected() || isUberActive()) {
				// Players under uber, either giving or receiving it, are tinted with their team
				// colour; everyone else is tinted white.
				this.tint.set(getTeamId() == 2 ? Color.RED : Color.BLUE);
			} else {
				this.tint.set(Color.WHITE);
			}
			this.tint.a = getAlpha();
			// Spy disguise taunt all clients
			if(getClassId() == 9 && isDisguised() && 
					(System.currentTimeMillis() - disguiseStartTime) < 1100) {
				// Draw the taunt animation
				TextureRegion tauntFrame = sprite.getTauntFrame(
						(System.currentTimeMillis() - disguiseStartTime) / 1000f);
				float deltaX = isFacingRight() ? -0.5f : -0.8f;
				queue.queue(tauntFrame,	this.tint,
						getX() - width / 2 + deltaX,
						getY() - height / 2,						
						EntityType.playerBody,
						(tauntFrame.getRegionWidth() * 0.1f / 2f),
						tauntFrame.getRegionHeight() * 0.1f / 2f,
						tauntFrame.getRegionWidth() * 0.1f,
						tauntFrame.getRegionHeight() * 0.1f,
						getAimDirection().x, getAimDirection().y, 
						MathUtils.radDeg * this.body.getAngle());
			} else {
				// Draw sprite as normal
				if(getClassId() == 9 && getSpyTarget() != null 
						&& getSpyTarget().isExpired()) {
					// Once the disguise has expired, the disguise is drawn when there is no local
					// player, the viewer is an enemy, or the viewer is the spy itself; other
					// teammates see the real sprite.
					Player localPlayer = getGame().findPlayer(getGame().getLocalPlayerId());
					
					// Teammates see the real sprite, everyone else sees the disguise
					if(localPlayer == null || (localPlayer.getTeamId() != 
							getTeamId() | localPlayer.getPlayerId() == getPlayerId())) {
						getSpyTarget().renderData.draw(queue, this.tint, 
								isFacingRight(), 
								isGrounded(), getMoveSpeed(getClassId()), 
								getVelocity(), getElapsed(), 
								drawPosition, width, height,
								getAimDirection(), getSpyTarget().weapon, true, -1,
								isHitPending());
					} else {
						sprite.draw(queue, this.tint,  
								isFacingRight(),
								isGrounded(), getMoveSpeed(getClassId()), 
								getVelocity(), getElapsed(), 
								drawPosition, width, height,
								getAimDirection(), classBehavior, true, -1, 
								isHitPending());
					}
				} else {
					// -1 tells the sprite that no disguise fade is in progress; otherwise the fade
					// progress is passed along.
					float spyTargetAlpha = -1;
					if(getSpyTarget() != null && !getSpyTarget().isFadeFinished()) {
						spyTargetAlpha = getSpyTarget().getFadeProgress();
					}
					Vector2 vel = getVelocity();
					// Remote players animate from the interpolated moveVelocity when it is
					// nonzero, since their body velocity comes from interpolation.
					if(getGame().getLocalPlayerId() != getPlayerId() && !moveVelocity.isZero()) {
						vel = moveVelocity;
					}
					sprite.draw(queue, this.tint,  
							isFacingRight(), isGrounded(),
							getMoveSpeed(getClassId()), 
							vel, getElapsed(), 
							drawPosition, width, height, 
							getAimDirection(), classBehavior, false, spyTargetAlpha,
							isHitPending());
				}
			}
			
			// Cloak sprite
			if(getSpyTarget() != null && getSpyTarget().isVisible() && !getSpyTarget().isFading()) {
				sprite.drawEffect(queue, getX(), 
						getY(), width, height, getSpyTarget().getElapsedSeconds());
			} else if(getSpyTarget() != null && getSpyTarget().isExpired() && getGame().isServer()) {
				sprite.setHeadForClass(getSpyTarget().classId, getSpyTarget().teamId);
			}
			// Healthbar (if medic)
			Player localPlayer = getGame().findPlayer(getGame().getLocalPlayerId());
			// Only a class 7 local viewer sees bars over other teammates. The full bar is 15
			// chunks of 0.1 scaled by the health fraction: 100 of 150 health gives width 1.0 of
			// 1.5.
			if(localPlayer != null && localPlayer.getClassId() == 7) {
				if(playerId != getGame().getLocalPlayerId() && 
						localPlayer.getTeamId() == getTeamId()) {
					TextureAtlas gameAtlas = ResourceManager.getInstance().getSpriteAtlas();
					float x = getX() - 0.75f;
					float y = getY() + height / 2 + usernameHeight - 0.3f;
					
					// Draw healthbar
					queue.queue(gameAtlas.findRegion("healthbar_empty"), x, y, 
							EntityType.playerHealthbarEmpty, 0.75f, 0.1f, 
							1.5f, 0.2f, 1f, 1f, 0f);
					float health = getHealth() / getMaxHealth();
					int chunks = 15;
					queue.queue(gameAtlas.findRegion("healthbar_full"), x, y, 
							EntityType.playerHealthbarFull, 0.75f, 0.1f, 
							0.1f * (chunks * health), 0.2f, 1f, 1f, 0f);
					
				}
			}
			// Username and bomb hint
			if(getGame().isActive() && getAlpha() > 0f && 
					(fade || getSpyTarget() != null && getSpyTarget().isFading())) {
				this.tint.set(Color.WHITE);
				this.tint.a = getAlpha();
				String username = getUsername();
				float username_width = this.usernameWidth;
				if(getClassId() == 9 && this.getSpyTarget() != null
						&& getSpyTarget().isExpired()) {
					username = getSpyTarget().username;
					username_width = getSpyTarget().usernameWidth;
				}
				BitmapFont font = ResourceManager.getInstance().getSmallFont();
				float positionX = 0;
				
				// Each glyph advances by glyph width*nameScale + 0.05, the same spacing
				// setUsername measures, so subtracting half of username_width centres the label on
				// drawPosition. Characters missing from the font are skipped in both places.
				for(int i = 0; i < username.length(); i++) {
					BitmapFont.Glyph glyph = font.getData().getGlyph(username.charAt(i));
					if(glyph == null) {
						continue;
					}
					TextureRegion glyphRegion = 
							ResourceManager.getInstance().getGlyph(
									Character.valueOf(username.charAt(i)));
					
					queue.queue(glyphRegion, this.tint, 
							drawPosition.x + positionX - username_width / 2,
							0.3f + (drawPosition.y + height / 2 + 0.20f + glyph.yoffset * nameScale),
							EntityType.playerUsernameAndBombHint,
							glyph.width * nameScale / 2,
							glyph.height * nameScale / 2,
							glyph.width * nameScale,
							glyph.height * nameScale,
							1f, 1f, 0f);
					
					positionX += glyph.width * nameScale + 0.05f;
				}
			}
			// Play jumping sound effect
			float jumpVelocity = smoothVelY.target;
			// The local player uses its real body velocity; others use the networked vertical
			// velocity target.
			if(getGame().getLocalPlayerId() == getPlayerId()) {
				jumpVelocity = getVelocity().y;
			}
			
			if(!isGrounded()) {
				// Start measuring jump direction
				if(jumpVelocity > 1 && !playedJumpSound) {
					getGame().getSoundManager().playAt("jump", this);
					playedJumpSound = true;
				// Play sound during air jump
				} else if(getClassId() == 1 && jumpVelocity >  0 && 
					jumpVelocity > lastVerticalVelocity && !wasJumping) {
					if(jumpVelocity - lastVerticalVelocity > 1f) {
						getGame().getSoundManager().playAt("jump", this);
						wasJumping = true;
					}
				} 
			} else if(isGrounded() && jumpVelocity <= 0) {
				playedJumpSound = false;
				wasJumping = false;
			} 
			lastVerticalVelocity = jumpVelocity;
		}
	}
	
	/**
	 * Sets velocity directly rather than applying forces, so horizontal speed changes instantly.
	 * The latest ground contact's angle chooses flat or slope handling, and then the side sensors
	 * cancel motion into blocking bodies.
	 */
	public void applyMovement(float delta) {
	    if (this.body == null) return;
	    // Players should not move in certain modes
	    if (game.getGameMode().getGamemode().isFinished() || 
	    		game.getGameMode().getGamemode().isRoundLocked()) {
	        // 3000 matches neither move code, so the code below takes its no-input paths.
	        setMoveDirection(3000);
	    }
	    // The move scale applies only while the aim angle is nonzero and the scale is not 1;
	    // otherwise a speed boost applies if the weapon has one. Example: class 5 base 6.16 with a
	    // scale of 0.5 gives 3.08.
	    float playerRunSpeed = getMoveSpeed(getClassId());
	    // Reduce speed while aiming, otherwise apply a speed boost
	    if (getClassBehavior() != null && 
	    		getClassBehavior().getAimAngle() != 0f &&
	    		getClassBehavior().getMoveScale() != 1) {
	    	playerRunSpeed *= getClassBehavior().getMoveScale();
	    } else if(getClassBehavior() != null &&
				getClassBehavior().hasSpeedBoost()) {
			playerRunSpeed *= getClassBehavior().getSpeedBoost();
	    }
	    float enemyAng = 0;
	    // The angle of the most recently added ground contact, normalised; exactly 0 counts as
	    // flat, and airborne players also get 0.
	    if(groundContacts.size() > 0) {
            enemyAng = MathUtil.normalizeRadians(
            		groundContacts.last().getRotationRad());
	    }
	    // Apply directional velocity if not on a slope
	    if (enemyAng == 0) {
        	Vector2 velocity = getVelocity();
            // Grounded movement physics
            if (moveDirection == 2000) {
                velocity.x = playerRunSpeed * 1;
            } else if (moveDirection == 1000) {
                velocity.x = playerRunSpeed * -1;
            } else {
                velocity.x = 0;
            }            	
        	setVelocity(velocity);
	    // Special slope movement logic
	    } else {
	        // Player is moving along slope
	        if (isGrounded() && System.currentTimeMillis() - lastDashTime > 100) {
	            // Stop movement physics
	            if (moveDirection == 3000) {
	                // Keep only downward velocity
	                float velocityY = getVelocity().y;
	                if (velocityY > 0) velocityY = 0;
		        	this.body.setLinearVelocity(0, velocityY);
	            // Slope physics
	            } else {
		            // Helper variables
		            boolean downLeft = enemyAng > Math.toRadians(1);
		            // Direction along the slope
		        	float dirX = (float) (1f * Math.cos(enemyAng) - 0f * Math.sin(enemyAng));
		        	float dirY = (float) (0f + dirX * Math.sin(enemyAng) + 0f * Math.cos(enemyAng));
		        	float velX = dirX * playerRunSpeed;
		        	float velY = dirY * playerRunSpeed;
	                // Moving right
	                if (moveDirection == 2000) {                            
	                    // Continuing that example: downLeft gives (13.75, -2.26). Otherwise x =
	                    // distance from (7.64, 2.26) to (8, 0), about 2.29, plus 8, giving (10.29,
	                    // 0).
	                    if (downLeft) {
	                    	this.body.setLinearVelocity(1.8f * velX, -1 * velY);
	                    } else {
	                    	this.body.setLinearVelocity(Vector2.dst(velX, velY, playerRunSpeed, 0) + playerRunSpeed, 0);
	                    }
	                // Moving left
	                } else if (moveDirection == 1000) {
	                    if (downLeft) {
	                    	this.body.setLinearVelocity(-1 * (Vector2.dst(velX, velY, playerRunSpeed, 0) + playerRunSpeed), 0);
	                    } else {
	                    	this.body.setLinearVelocity(-1 * 1.8f * velX, velY);
	                    }
	                }
	            }
	        } else {
	            // Airborne or just after a launch: only x is set and the current y velocity is
	            // kept, so jumps and falls are not disturbed.
	            float velX = 0;
	            if (moveDirection == 2000) {
	                velX = playerRunSpeed;
	            } else if (moveDirection == 1000) {
	                velX = -1 * playerRunSpeed;
	            } 
	        	this.body.setLinearVelocity(velX, this.body.getLinearVelocity().y);
	        }
	    }
	    // Cancel velocity if side is touching
	    if (getVelocity().x < 0) {
	        for (BodyEntity contact : leftContacts.getBodies()) {
	            if ((contact instanceof CollisionBox || contact instanceof SpawnDoor || 
	            		contact instanceof SentryTurret) && !contact.dead) {
	                // Do not block on the body we are standing on
	                if (groundContacts.contains(contact)) continue;
	                MathUtil.wrapDegrees(contact.getRotation());
        			this.body.setLinearVelocity(0, getVelocity().y);
	            }
	        }
	    }
	    if (getVelocity().x > 0) {
	        for (BodyEntity contact : rightContacts.getBodies()) {
	            if ((contact instanceof CollisionBox || contact instanceof SpawnDoor || 
	            		contact instanceof SentryTurret) && !contact.dead) {
	                // Do not block on the body we are standing on
	                if (groundContacts.contains(contact)) continue;
	                MathUtil.wrapDegrees(contact.getRotation());
	    			this.body.setLinearVelocity(0, getVelocity().y);
	            }
	        }
	    }
	    // Set facing left or right
	    if(getClassBehavior() != null && getClassBehavior().getAimAngle() == 0) {
		    // Facing set by movement keys
		    if(moveDirection == 2000) {
		    	// Throughout this class facingRight is true for movement or aim towards positive x.
		    	// getAimDirection maps true to DIR_UP_RIGHT, and the backstab and taunt offsets
		    	// assume the same sense.
		    	facingRight = true;
		    } else if (moveDirection == 1000) {
		    	facingRight = false;
		    }
	    }
	    // This runs last, so it overrides every horizontal velocity set above.
	    if(getClassId() == 9 && isDisguised()) {
	    	// Force them to stand in one spot
	    	this.body.setLinearVelocity(0, getVelocity().y);
	    }
	}
	
	/**
	 * Called from beginContact for each ground-sensor contact. The air jump resets on every
	 * contact, but the effect needs a server, the first contact after being airborne, flat ground
	 * and a player who is not dead.
	 */
	public void spawnLandingPoof(boolean firstContact, boolean flat) {
		canDash = true;
		if(game.isServer() && sprite != null) {
			sprite.lastSwingTime = System.currentTimeMillis();
		}
		// Landing effect on first ground contact
		if(getGame().isServer() && firstContact && flat && !isDead()) {
			// Ray cast downward from the player position
			raycastHit = null;
			// The ray runs 2 units straight down from the body centre. The hit counts only if
			// every fixture of the latest ground contact contains points 1.2 to each side and 0.05
			// below it, so landings near an edge show no effect.
			getGame().rayCast(landingRayCallback, getPosition(), 
					new Vector2(getX(), getY() - 2f));
			if(raycastHit != null) {
				boolean leftRightTouches = true;
				if(flat) {
					for(Fixture fixture : groundContacts.last().body.getFixtureList()) {
						if(!fixture.testPoint(raycastHit.x - 1.2f, raycastHit.y - 0.05f)) {
							leftRightTouches = false;
						}
						if(!fixture.testPoint(raycastHit.x + 1.2f, raycastHit.y - 0.05f)) {
							leftRightTouches = false;
						}
					}				
				}
				if(leftRightTouches) {
					// Display effect
					if(flat) {
						// Straight poof for no slope
						getGame().getEffects().spawn(raycastHit, EffectType.poof_straight);
					} else {
						// Analyze slope angle
						boolean leftup = MathUtil.normalizeRadians(
								groundContacts.last().getRotationRad()) > 0;
						if(leftup) {
							getGame().getEffects().spawn(raycastHit, EffectType.poof_angle);
						} else {
							getGame().getEffects().spawn(raycastHit, EffectType.poof_reversed_angle);
						}
					}
				}
			}
			
		}
	}
	
	/**
	 * Also updates facingRight as a side effect. When not aiming and not disguised, only
	 * horizontal speed beyond ±1 changes it, so a slow drift keeps the previous facing: velocity x
	 * 0.5 leaves it unchanged.
	 */
	public boolean isFacingRight() {
		if(isDisguised()) {
			return savedFacingRight;
		}
		if(getClassBehavior() != null && getClassBehavior().getAimAngle() != 0) {
			// An aim angle in [-90, 90] degrees points towards positive x and sets facingRight
			// true, matching the movement convention.
			if(getClassBehavior().getAimAngle() <= 90 && getClassBehavior().getAimAngle() >= -90) {
				facingRight = true;
			} else {
				facingRight = false;
			}
		} else {
			// Otherwise it is updated in movement method
			if(getVelocity().x > 1) {
				facingRight = true;
			}
			if(getVelocity().x < -1) {
				facingRight = false;
			}				
		}
		return facingRight;
	}
	
	public void setMoveDirection(int direction) {
		this.moveDirection = direction;
	}
	
	public int getMoveDirection() {
		return moveDirection;
	}
	
	/**
	 * Returns whether a jump started. Grounded players jump at 8.5; an airborne class 1 player may
	 * jump once at 6.8 until the next ground contact; anyone else in the air gets false. Nothing
	 * happens within 100 ms of the previous launch.
	 */
	public boolean tryJump() {
		boolean leaped = false;
        if (System.currentTimeMillis() - lastDashTime < 100) return leaped;
        boolean air = false;
        if (!isGrounded()) {
            // Cannot leap if not currently leap-enabled
            if (getClassId() != 1 || !canDash) return leaped;
            // Air leap available
            canDash = false;
            air = true;
        }
        // Air jumps are weaker
        launch(8.5f * (air ? 0.80f : 1f));
        leaped = true;
        return leaped;
	}
	
	/**
	 * Launches the player upward with the given vertical velocity.
	 */
	public void launch(float jumpForce) {
		// Zero X velocity when moving against the slope direction
        float enemyAng = 0f;
        if(groundContacts.size() > 0) {
            enemyAng = MathUtil.normalizeRadians(
            		groundContacts.last().getRotationRad());
        }
        float velX = getVelocity().x;
        if (enemyAng != 0) { 
            boolean left = enemyAng > Math.toRadians(1);

            if (moveDirection == 2000 && !left ||
            	moveDirection == 1000 && left) {
                velX = 0;
            }
        }
        // Set player jump velocity
		this.body.setLinearVelocity(velX, jumpForce);                          
		// Stamping the launch time blocks tryJump and the slope velocity code for 100 ms.
		lastDashTime = System.currentTimeMillis();
	}
	
	/**
	 * Returns null when there is no weapon, it cannot fire, a disguise is running, or a class 7
	 * player has uber active. A shot first ends a medic's beam and drops a spy's fading disguise
	 * record. The angle is in radians and is passed as the unit vector (cos, sin).
	 */
	public ShotEventData fire(float angle, boolean melee) {
		ShotEventData shotEventData = null;
		if(getClassBehavior() != null && 
				getClassBehavior().canFire() && 
				!isDisguised() && 
				!(getClassId() == 7 && isUberActive())) {
			if(getClassId() == 7 && getHealingTargetId() != 0) {
				setHealingTarget(0);
			}
			if(getClassId() == 9 && getSpyTarget() != null && getSpyTarget().isFading()) {
				setSpyTarget(null);
			}
			shotEventData = classBehavior.fire((float) Math.cos(angle), 
					(float) Math.sin(angle), melee);
		}
		return shotEventData;
	}
	
	public void aimToward(float x, float y) {
		// The disguise weapon gets the same aim so its display follows the real one.
		if(getClassId() == 9 && getSpyTarget() != null) {
			getSpyTarget().weapon.aimToward(x, y);
		}
		if(getClassBehavior() != null) {
			getClassBehavior().aimToward(x, y);
		}
	}
	
	/**
	 * Degrees, the unit isFacingRight compares with ±90. The disguise weapon gets the same angle
	 * so its display follows the real one.
	 */
	public void setAimAngle(float degrees) {
		if(getClassId() == 9 && getSpyTarget() != null) {
			if(getSpyTarget().weapon != null) {
				getSpyTarget().weapon.setAimAngle(degrees);
			}
		}
		if(getClassBehavior() != null) {
			getClassBehavior().setAimAngle(degrees);
		}
	}
	
	public float getAimAngle() {
		// 0 when there is no weapon, which applyMovement and isFacingRight treat as not aiming.
		float angle = 0;
		if(getClassBehavior() != null) {
			angle = getClassBehavior().getAimAngle();
		}
		return angle;
	}
	
	/**
	 * Acts only while alive. setAlive(false) runs before setHealth(0), so setHealth sees a dead
	 * player and does not call die again.
	 */
	public void die() {
		if(isAlive()) {
			// Records whether a class 9 player died while holding a disguise record.
			carryingIntel = this.getClassId() == 9 && getSpyTarget() != null;
			deathTime = System.currentTimeMillis();
			setAlive(false);
			setHealth(0);
			// Calculate killer and assister info if authoritative
			if(getGame().isAuthoritative()) {
				// Credit comes from damageRecords, so this must run before resetState below clears
				// them. The killer gets 2, plus 1 for a cloaked or disguised class 9 victim and 1
				// for a dominating kill; the assister gets 1. Example: a dominating kill on a
				// disguised spy earns 4.
				KillEventData data = KillEventData.generateKillEventDataFromDamageHistory(
						getGame(), playerId, false, damageRecords);
				// Display kill message
				getGame().getKillListener().onKill(data);
			    Player killer = getGame().findPlayer(data.killerId);
			    Player assister = getGame().findPlayer(data.assisterId);
			    // Award killer and assister
			    if(killer != null) {
			    	killer.addScore(2);
			    	
			    	if(getClassId() == 9 && (isCloaked() || getSpyTarget() != null)) {
			    		killer.addScore(1);
			    	}
			    	if(getGame().getGameMode().getGamemode().isDominatingKill(this)) {
			    		killer.addScore(1);
			    	}
			    	this.lastKillerId = killer.getPlayerId();
			    }
			    if(assister != null) {
			    	assister.addScore(1);
			    }
			}

			if(getGame().isServer()) {
				// Sound on player death
		    	getGame().getSoundManager().playAt("death1", this.getPosition());
		    	// deathRecorder exists only on the server, matching this guard.
		    	deathRecorder.launch(getPosition(), getVelocity(), isFacingRight(), sprite);
		    	// The weapon drops as an ammo pack; the one from the last death goes.
		    	if (getClassBehavior() != null && getClassBehavior().getTexture() != null) {
		    		if (droppedWeapon != null) droppedWeapon.kill();
		    		droppedWeapon = new WeaponPickup(getGame(), getClassBehavior());
		    		droppedWeapon.drop(getPosition(), 0);
		    	}
			}
			// Alert weapon to death
			if(getGame().isServer() && getClassBehavior() != null) {
				getClassBehavior().onDeath();
			}
			// Move bodies out of range
			this.moveTo(-5, -5);
			// Reset to initial state
			this.resetState(true);
			// Reset weapon state
			if (getClassBehavior() != null) {
				getClassBehavior().ammo = getClassBehavior().maxAmmo;
			}
			healCharge = 0;
			cloakEnergy = 100;
			rageMeter = 100;
			setHealingTarget(0);
		}
	}
	
	/**
	 * Does nothing when the id is unchanged. Ids outside 1 to 9 are logged and reported but still
	 * stored, which leaves a null weapon and zero health and speed.
	 */
	public void setClassId(short classId) {
		if(this.classId != classId) {
			if(classId < 1 || classId > 9) {
				DebugOverlay.logMessage("CRITICAL!!! setClassId() unknown classId " +
						classId + ", current classId" + this.classId + ", teamId " + getTeamId());
				DebugOverlay.logMessage(DebugOverlay.stackTraceText());
				ErrorReporter.getInstance().report("CRITICAL!!! setClassId() unknown classId " +
						classId + ", current classId" + this.classId + ", teamId " + getTeamId());
				ErrorReporter.getInstance().report(DebugOverlay.stackTraceText());
			}
			this.classId = classId;
			// Rebuild render data for the new class
			this.sprite = new PlayerRenderData(classId, this.getTeamId(), 
					game.isServer());
			// Create class weapon
			rebuildClass();
		}
	}

	public short getClassId() {
		return classId;
	}
	
	/**
	 * Detaches the old weapon before replacing it. backstabBehavior is replaced only for class 9;
	 * switching to another class leaves the previous one in place.
	 */
	private void rebuildClass() {
		if(getClassBehavior() != null) {
			getClassBehavior().onDetach();
		}
		classBehavior = createClassBehavior(this.classId, this.getTeamId(), this, getGame());
		if(classId == 9) {
			this.backstabBehavior = new DefaultWeapon(this, game);
		}
	}
	
	/**
	 * Static so that setSpyTarget can build a disguise weapon owned by the spy. Returns null for
	 * ids outside 1 to 9; only classes 3 and 7 receive teamId.
	 */
	public static Weapon createClassBehavior(short classId, short teamId, Player player, GameWorld2 world) {
		Weapon behavior = null;
		if(classId == 1) {
			behavior = new SawnoffShotgun(player, world);
		} else if(classId == 2) {
			behavior = new RocketLauncherWeapon(player, world);
		} else if(classId == 3) {
			behavior = new Flamethrower(player, world, teamId);
		} else if(classId == 4) {
			behavior = new GrenadeLauncher(player, world);
		} else if(classId == 5) {
			behavior = new Minigun(player, world);
		} else if(classId == 6) {
			behavior = new ShotgunWeapon(player, world);
		} else if(classId == 7) {
			behavior = new NeedleSquirter(player, world, teamId);
		} else if(classId == 8) {
			behavior = new SniperRifleWeapon(player, world);
		} else if(classId == 9) {
			behavior = new RevolverWeapon(player, world);
		}
		
		return behavior;
	}
	
	public int getMaxHealth() {
		switch(getClassId()) {
			case 0: return 0;
			case 1: return 125;
			case 2: return 200;
			case 3: return 175;
			case 4: return 175;
			case 5: return 300;
			case 6: return 125;
			case 7: return 150;
			case 8: return 125;
			case 9: return 125;
		}
		return 0;
	}
	
	/**
	 * Lowering health stamps lastDamageTime, while raising it does not. Negative values clamp to
	 * 0, and reaching 0 while alive calls die.
	 */
	public void setHealth(float health) {
		if(health < this.health) lastDamageTime = System.currentTimeMillis();
		if(health < 0) health = 0;
		this.health = health;
		if(health <= 0 && isAlive()) {
			die();
		} 
	}
	
	public float getHealth() {
		return health;
	}
	
	private String username = "";
	/**
	 * World units per font pixel for name glyphs; a 10-pixel glyph is 0.05 units wide.
	 */
	private float nameScale = 0.005f;
	/**
	 * Null is logged and ignored, and an unchanged name does nothing. On the server, the width
	 * sums glyph widths × nameScale plus 0.05 between glyphs, and the height is the tallest glyph.
	 * Example: three 10-pixel glyphs give 0.15 + 0.10 = 0.25.
	 */
	public void setUsername(String newUsername) {
		if(newUsername == null) {
			DebugOverlay.log("WTF", "what the fuck? username was null");
			return;
		}
		if(!newUsername.equals(this.username)) {
			this.username = newUsername;

			if(game.isServer()) {
				// Recalculate label measurements
				BitmapFont font = ResourceManager.getInstance().getSmallFont();
				
				GlyphLayout glyphLayout = new GlyphLayout();
				glyphLayout.setText(font, newUsername);
				
				this.usernameHeight = (glyphLayout.height) * nameScale;
				
				usernameWidth = 0;
				usernameHeight = 0;
				for(int i = 0; i < getUsername().length(); i++) {
					BitmapFont.Glyph glyph = font.getData().getGlyph(getUsername().charAt(i));
					if(glyph == null) {
						continue;
					}
					usernameWidth += glyph.width * nameScale;
					if(i != getUsername().length() - 1) {
						usernameWidth += 0.05f;
					}
					if(glyph.height * nameScale > usernameHeight) {
						usernameHeight = glyph.height * nameScale;
					}
				}
			}
		}
	}
	
	public String getUsername() {
		return username;
	}
	
	public boolean isAlive() {
		return alive;
	}
	
	/**
	 * respawnArmed is set on every call, even when nothing changes. On a real change to alive on
	 * the server, the respawn sound plays only if more than half its length has passed since the
	 * last play. Coming alive clears lastKillerId and notifies the weapon.
	 */
	public void setAlive(boolean alive) {	
		if(this.alive == alive) {
			respawnArmed = true;
			return;
		} else {
			this.alive = alive;
		}
		// Play respawn sound event
		if(getGame().isServer() && alive && respawnArmed && (System.currentTimeMillis() - respawnTime) / 1000f > 
			(ResourceManager.getInstance().getSound("respawn").getDuration() * 0.5f)) {
	    	getGame().getSoundManager().playAt("respawn", this);
	    	respawnTime = System.currentTimeMillis();
		}
		if(alive) {
			lastKillerId = -1;
			if(getClassBehavior() != null) {
				getClassBehavior().onSpawn();
			}
		}
		respawnArmed = true;
	}
	
	public short getTeamId() {
		return teamId;
	}
	
	public Weapon getClassBehavior() {
		return classBehavior;
	}
	
	/**
	 * For teams 1 and 2, rewrites the collision filters. Body fixtures take category 4 for team 2
	 * or 8 for team 1, and their masks include the other team's category but not their own, so
	 * teammates pass through each other. Example: team 1 mask 2195 | 0x24 = 2231, team 2 mask 2195
	 * | 0x48 = 2267.
	 */
	public void setTeamId(short teamId) {
		if(this.teamId != teamId) {
			this.teamId = teamId;
			// Update fixtures
			if(teamId != 0) {
				for(Fixture fixture : body.getFixtureList()) {
					Filter filter = fixture.getFilterData();
					// Ignore wall sensors
					if(filter.categoryBits == 512 ||
							filter.categoryBits == 1024) {
						continue;
					} else if(filter.categoryBits == 16) {
						// Ground sensor mask
						filter.maskBits = 2;
						if(getTeamId() == 2) {
							filter.maskBits |= 8;
							filter.maskBits |= 0x40;
						} else if(getTeamId() == 1) {
							filter.maskBits |= 4;
							filter.maskBits |= 0x20;
						} 
					} else {
						// Filter for team players
						filter.maskBits = 2195;
						if(getTeamId() == 2) {
							filter.categoryBits = 4;
							filter.maskBits |= 0x48;
						} else if(getTeamId() == 1) {
							filter.categoryBits = 8;
							filter.maskBits |= 0x24;
						} 
					}
					// Assign filter to body
					fixture.setFilterData(filter);
				}
			}
			// Rebuild render data for the new team
			if(getGame().isServer() && getClassId() != 0) {
				this.sprite = new PlayerRenderData(getClassId(), this.getTeamId(), true);
				
			}
			// Create class weapon
			rebuildClass();
		}
	}
	
	/**
	 * Unnormalised diagonals: (1,1) when facing positive x and (-1,1) otherwise. Calling this also
	 * runs isFacingRight's updates.
	 */
	public Vector2 getAimDirection() {
		return isFacingRight() ? DIR_UP_RIGHT : DIR_UP_LEFT;
	}
	
	public int getPlayerId() {
		return playerId;
	}
	
	/**
	 * All three conditions must hold, so a player who is not alive but still has health is not
	 * counted as dead.
	 */
	public boolean isDead() {
		return getHealth() <= 0 && deathTime != 0 && !isAlive();
	}
	
	/**
	 * Clears per-life class state. Passing false for keepSentry also removes this player's sentry.
	 */
	public void resetState(boolean keepSentry) {
		// Spy cloak
		cloaked = false;
		// Medic
		setUberActive(false);
		healCharge = 0;
		if(healingTargetId != 0) {
			setHealingTarget(0);
		}
		// Hitpending
		setHitPending(false);
		// Engineer
		if(!keepSentry) {
			destroySentry();
		}
		rageMeter = 100;
		// Spy
		cloakEnergy = 100;
		setSpyTarget(null);
		// Reset damage records
		damageRecords.clearAll();
	}

	/**
	 * Uber protection or active uber blocks the hit entirely, and nothing is stored.
	 */
	public void setPendingHit(Weapon source, long duration) {
		if(!isUberProtected() && !isUberActive()) {
			hitPending = true;
			this.hitPendingExpiry = duration;
			hitSource = source;
		}
	}
	
	/**
	 * Changes only the flag; the expiry time and hitSource are left as they are.
	 */
	public void setHitPending(boolean value) {
		if(isHitPending() == value) {
			return;
		} else {
			hitPending = value;
		}
	}
	
	public boolean isHitPending() {
		return hitPending;
	}
	
	public boolean isCloaked() {
		return cloaked;
	}
	
	/**
	 * Restarts the draw fade clock only on a real change, so repeated calls do not reset a fade in
	 * progress.
	 */
	public void setCloaked(boolean cloaked) {
		if(this.cloaked != cloaked) {
			this.cloaked = cloaked;
			cloakStartTime = System.currentTimeMillis();
		}
	}
	
	public boolean isDisguised() {
		return disguised;
	}
	
	/**
	 * Starting a disguise first drops a fading record, then refuses if a non-fading one remains.
	 * Otherwise it starts the 1100 ms sequence, rearms the backstab, uncloaks and freezes facing.
	 * Ending only clears the flag and the start time.
	 */
	public void setDisguised(boolean disguised, boolean facingRight) {
		if(this.disguised != disguised) {
			if(disguised) {
				// Release spyTarget
				if(getClassId() == 9 && getSpyTarget() != null 
						&& getSpyTarget().isFading()) {
					setSpyTarget(null);
				}
				// Disguise not allowed whilst spytarget disguised
				if(getClassId() == 9 && getSpyTarget() != null 
						&& !getSpyTarget().isFading()) {
					// Disguised spies cannot disguise
					return;
				}
				this.disguised = true;
				disguiseStartTime = System.currentTimeMillis();
				// Reset backstab
				backstabDone = false;
				// Disable cloak alpha
				setCloaked(false);
				savedFacingRight = facingRight;
			} else {
				this.disguised = false;
				disguiseStartTime = 0;
			}
		}
	}
	
	/**
	 * Ignored during a disguise. Null clears the record and, on the server, restores this player's
	 * own head. A target is copied only when its player id differs from the stored one, so
	 * repeated calls for the same target keep its start time.
	 */
	public void setSpyTarget(Player target) {	
		// Cannot be changed while disguising
		if(isDisguised()) {
			return;
		}
		// Remove 
		if(target == null) {
			if(getGame().isServer() && sprite != null) {
				sprite.setHeadForClass(getClassId(), getTeamId());
			}
			this.spyTarget = null;
			return;
		}
		// Create the disguise record if needed
		if(spyTarget == null) {
			spyTarget = new TimedEffect();
		}
		if(target.getPlayerId() != spyTarget.playerId) {
			spyTarget.renderData = new PlayerRenderData(target.getClassId(), target.getTeamId(),
					getGame().isServer());
			spyTarget.playerId = target.getPlayerId();
			spyTarget.classId = target.getClassId();
			spyTarget.teamId = target.getTeamId();
			spyTarget.username = target.getUsername();
			// Weapon of the disguise class
			spyTarget.weapon = createClassBehavior(
					target.getClassId(), target.getTeamId(), this, getGame());
			// When the copied name is empty or matches one particular name, the name becomes that
			// of the first player on a team other than the target's whose name is not that one. If
			// no player qualifies, it stays unchanged.
			if(spyTarget.username.equals("手谈姬") || spyTarget.username.equals("")) {
				
				for(int i = 0; i < getGame().getPlayerCount(); i++) {
					Player otherPlayer = getGame().getPlayers().get(i);
					if(otherPlayer.getTeamId() != target.getTeamId() && 
							!otherPlayer.getUsername().equals("手谈姬")) {
						spyTarget.username = otherPlayer.getUsername();
						break;
					}
				}
			}
			// Disguise start time
			spyTarget.startTime = System.currentTimeMillis();
			if(getGame().isServer()) {
				// Recalculate label measurements
				BitmapFont font = ResourceManager.getInstance().getSmallFont();
				
				// Same width measure as setUsername, so draw can centre the disguise name.
				spyTarget.usernameWidth = 0;
				for(int i = 0; i < spyTarget.username.length(); i++) {
					BitmapFont.Glyph glyph = font.getData().getGlyph(spyTarget.username.charAt(i));
					if(glyph == null) {
						continue;
					}
					spyTarget.usernameWidth += glyph.width * nameScale;
					if(i != spyTarget.username.length() - 1) {
						spyTarget.usernameWidth += 0.05f;
					}
					if(glyph.height * nameScale > spyTarget.usernameHeight) {
						spyTarget.usernameHeight = (glyph.height) * nameScale;
					}
				}
			}
		}
	}
	
	public TimedEffect getSpyTarget() {
		return spyTarget;
	}
	
	/**
	 * Ignores self-targeting and repeats. On the server, the loop starts on the first nonzero
	 * target and stops when the target is set to 0.
	 */
	public void setHealingTarget(int healingTargetId) {
		// Cannot target yourself
		if(healingTargetId == getPlayerId() || 
				this.healingTargetId == healingTargetId) return;
		this.healingTargetId = healingTargetId;
		// Healing sound on server
		if(getGame().isServer()) {
			if(healingTargetId == 0) {
				// Stop the sound event
				getGame().getSoundManager().stopLooping(healSoundId);
				healSoundId = -1;
			} else {
				// Perform the event
				if(healSoundId == -1) {
					healSoundId = getGame().getSoundManager().playLooping("medic_healing", this);
				}
			}
		}
	}
	
	public int getHealingTargetId() {
		return healingTargetId;
	}
	
	public float getHealCharge() {
		return healCharge;
	}
	
	/**
	 * Acts only on a real change. Activation earns one point on the authoritative side, and each
	 * change plays a begin or end sound on the server.
	 */
	public void setUberActive(boolean state) {
		if(this.uberActive != state) {
			this.uberActive = state;
			// Award uber score
			if(getGame().isAuthoritative() && state) {
				addScore(1);
			}
			if(getGame().isServer()) {
				if(state) {
					getGame().getSoundManager().playAt("medic_uber_begin", this);
				} else {
					getGame().getSoundManager().playAt("medic_uber_end", this);
				}
			}
		}
	}
	
	public void setHealCharge(float healCharge) {
		this.healCharge = healCharge;
	}
	
	public boolean isUberActive() {
		return uberActive;
	}
	
	public boolean isHealing() {
		return healingTargetId != 0;
	}
	
	/**
	 * Protected when any player is targeting this one with uber active. Each call scans the whole
	 * player list, and the backstab loop calls it once per candidate.
	 */
	public boolean isUberProtected() {
		boolean protectedByUber = false;
		for(int i = 0; i < getGame().getPlayerCount(); i++) {
			Player otherPlayer = getGame().getPlayers().get(i);
			if(otherPlayer.getHealingTargetId() == this.playerId &&
					otherPlayer.isUberActive()) {
				protectedByUber = true;
				break;
			}
		}
		return protectedByUber;
	}
	
	public boolean isBeingHealed() {
		boolean beingHealed = false;
		for(int i = 0; i < getGame().getPlayerCount(); i++) {
			Player otherPlayer = getGame().getPlayers().get(i);
			if(otherPlayer.getHealingTargetId() == this.playerId) {
				beingHealed = true;
				break;
			}
		}
		return beingHealed;
	}
	
	/**
	 * Returns the first matching healer's id, or 0 when no player targets this one.
	 */
	public int getHealerPlayerId() {
		int healerId = 0;
		for(int i = 0; i < getGame().getPlayerCount(); i++) {
			Player otherPlayer = getGame().getPlayers().get(i);
			if(otherPlayer.getHealingTargetId() == this.playerId) {
				healerId = otherPlayer.getPlayerId();
				break;
			}
		}
		return healerId;
	}
	
	/**
	 * Returns the first live sentry owned by this player, or null, so this player is treated as
	 * owning at most one sentry.
	 */
	public SentryTurret findSentry() {
		SentryTurret sentry = null;
		for(int i = 0; i < game.getEntities().size; i++) {
			Entity entity = game.getEntities().get(i);
			if(entity instanceof SentryTurret) {
				SentryTurret otherSentry = (SentryTurret)entity;
				if(otherSentry.getOwnerId() == getPlayerId() && !otherSentry.dead) {
					sentry = otherSentry;
					break;
				}
			}
		}
		return sentry;
	}
	
	/**
	 * Spends the whole rage meter. Relocating an existing sentry through placeOrUpgradeSentry does
	 * not.
	 */
	private void spawnSentry(Vector2 position, boolean facingRight) {
		DebugOverlay.logMessage("Playerid " + getPlayerId() + " " +
				getUsername() + " " + "engineer_placeSentryGun");
		new SentryTurret(game, this, position, facingRight);
		rageMeter = 0;
	}
	
	public float getRageMeter() {
		return rageMeter;
	}
	
	public void destroySentry() {
		// Destroy existing sentry if necessary
		SentryTurret sentry = findSentry();
		if(sentry != null) {
			DebugOverlay.logMessage("Playerid " + getPlayerId() + " " +
					getUsername() + " " + "engineer_destroySentry");
			sentry.kill();
		}
	}
	
	public void setRageMeter(float rageMeter) {
		this.rageMeter = rageMeter;
	}
	
	/**
	 * Either places a sentry or upgrades it depending on whether or not
	 * the user already has one.
	 * 
	 * @param pos
	 * @param facingRight
	 */
	public void placeOrUpgradeSentry(Vector2 pos, boolean facingRight) {
		// Find existing sentry
		SentryTurret sentry = findSentry();
		// Create or update based on whether or not you already have one
		if(sentry == null) {
			spawnSentry(pos, facingRight);
		} else {
			// An existing sentry is moved and re-faced through reset rather than replaced, and no
			// rage is spent.
			sentry.reset(pos, facingRight);
		}
	}
	
	public void setCloakEnergy(float energy) {
		cloakEnergy = energy;
	}
	
	public float getCloakEnergy() {
		return cloakEnergy;
	}
	
	/** Adds damage to the health bar.
	 * 
	 * @param weapon
	 * @param damageAmount
	 */
	public void applyDamage(Weapon weapon, float damageAmount) {
		// While uber protected or active, nothing is recorded or lost. Otherwise the record stores
		// the weapon owner's id and the weapon id for die's kill and assist credit, so the weapon
		// must have an owner.
		if(!isUberProtected() && !isUberActive()) {
			damageRecords.add(System.currentTimeMillis(), damageAmount, 
					weapon.getOwner().getPlayerId(), weapon.getId());
			// Must clamp after applying damage
			this.setHealth(getHealth() - damageAmount);
		}
	}
	
	public void setScore(int score) {
		this.score = score;
	}
	
	public void addScore(int addition) {
		this.score += addition;
	}
	
	public int getScore() {
		return this.score;
	}
	
	/**
	 * Only teams 1 and 2 can lead. A tie counts as leading, so several players sharing the top
	 * score all return true.
	 */
	public boolean isTeamLeader() {
		boolean leading = false;
		if(getTeamId() == 2 || getTeamId() == 1) {
			leading = true;
			for(int i = 0; i < getGame().getPlayerCount(); i++) {
				Player otherPlayer = getGame().getPlayers().get(i);
				if(otherPlayer.getTeamId() == getTeamId()) {
					if(otherPlayer.getScore() > getScore()) {
						leading = false;
						break;
					}
				}
			}
		}
		return leading;
	}

	/**
	 * Processes any contact against left, right or ground sensors.
	 */
	public void beginContact(Fixture sourceFixture, Object other) {
        // Ground sensor
        if (sourceFixture.getFilterData().categoryBits == 16) {
            // True when the list was empty before this contact, meaning the first ground touch
            // after being airborne. Whatever the ground sensor touches is treated as a BodyEntity.
            boolean isFallingDown = groundContacts.size() == 0;
            BodyEntity body = ((BodyEntity)other);
            groundContacts.add(body);
            float angle = MathUtil.normalizeRadians(body.getRotationRad());
            // |angle| < 1 radian, about 57 degrees, counts as flat for the landing effect.
            boolean flatten = Math.abs(angle) < 1;
            spawnLandingPoof(isFallingDown ,flatten);
        // Left side
        } else if (sourceFixture.getFilterData().categoryBits == 512) {
			// Side sensors record only enemy players and sentries, but every map box and spawn
			// door.
			if(other instanceof Player) {
				if(((Player)other).getTeamId() != this.getTeamId()) {
					leftContacts.add((BodyEntity)other);
				}
			} else if(other instanceof SentryTurret) {
				if(((SentryTurret)other).getTeam() != this.getTeamId()) {
					leftContacts.add((BodyEntity)other);
				}	
			} else if(other instanceof CollisionBox || other instanceof SpawnDoor) {
				leftContacts.add((BodyEntity)other);
			}
		// Right side
		} else if (sourceFixture.getFilterData().categoryBits == 1024) {
			if(other instanceof Player) {
				if(((Player)other).getTeamId() != this.getTeamId()) {
					rightContacts.add((BodyEntity)other);
				}
			} else if(other instanceof SentryTurret) {
				if(((SentryTurret)other).getTeam() != this.getTeamId()) {
					rightContacts.add((BodyEntity)other);
				}
			} else if(other instanceof CollisionBox || other instanceof SpawnDoor) {
				rightContacts.add((BodyEntity)other);
			}
		}
	}

	/**
	 * Removal mirrors beginContact by sensor category; a body that beginContact filtered out is
	 * simply not in the list.
	 */
	public void endContact(Fixture sourceFixture, Object other) {
		if (sourceFixture.getFilterData().categoryBits == 16 &&
				other instanceof BodyEntity) {
		    groundContacts.remove((BodyEntity)other);
		} else if (sourceFixture.getFilterData().categoryBits == 512 &&
				other instanceof BodyEntity) {
			leftContacts.remove((BodyEntity)other);
		} else if (sourceFixture.getFilterData().categoryBits == 1024 &&
				other instanceof BodyEntity) {
			rightContacts.remove((BodyEntity)other);
		}
	}
	
	/** Stops horizontal movement into a touching player or sentry. */
	public void stopAgainstSideContacts() {
        if (getVelocity().x < 0) {
            for (BodyEntity contact : leftContacts.getBodies()) {
                if (contact instanceof Player && 
                		!groundContacts.contains(contact)) {
                	setVelocity(0, getVelocity().y);
                	return;
                } else if(contact instanceof SentryTurret && 
                		!groundContacts.contains(contact)) {
                	setVelocity(0, getVelocity().y);
                	return;
                }
            }
        } else if (getVelocity().x > 0) {
            for (BodyEntity contact : rightContacts.getBodies()) {
                if (contact instanceof Player && 
                		!groundContacts.contains(contact)) {
                	setVelocity(0, getVelocity().y);
                	return;
                } else if(contact instanceof SentryTurret && 
                		!groundContacts.contains(contact)) {
                	setVelocity(0, getVelocity().y);
                	return;
                }
            }
        }
	}
	
	/**
	 * Grounded means the ground sensor touches at least one body, including enemy players.
	 */
	public boolean isGrounded() {
		return groundContacts.size() > 0;
	}
	
	/**
	 * Example: class 1 gives 9.44, class 5 gives 6.16, and any unknown id gives 0, which leaves
	 * the player unable to move.
	 */
	public static float getMoveSpeed(int classId) {
		/** Base move speed, scaled per class. */
		final float BASE_MOVE_SPEED = 8f;
		if(classId == 1) return BASE_MOVE_SPEED * 1.18f;
		else if(classId == 2) return BASE_MOVE_SPEED * 0.80f;
		else if(classId == 3) return BASE_MOVE_SPEED * 1.00f;
		else if(classId == 4) return BASE_MOVE_SPEED * 0.93f; 
		else if(classId == 5) return BASE_MOVE_SPEED * 0.77f;
		else if(classId == 6) return BASE_MOVE_SPEED * 0.90f; 
		else if(classId == 7) return BASE_MOVE_SPEED * 1.07f;
		else if(classId == 8) return BASE_MOVE_SPEED * 1.00f;
		else if(classId == 9) return BASE_MOVE_SPEED * 1.00f;
		else return 0;
	}
	
	/**
	 * Each callback is given this player at construction; spawnLandingPoof and advance pass two of
	 * them to the world's ray casts.
	 */
	private RayCastCallback landingRayCallback = new ImpactPointCallback(this); 
	private RayCastCallback backstabCallback = new BackstabBoxCallback(this);
	private RayCastCallback groundCallback = new GroundBoxCallback(this);
	public RayCastCallback healLineCallback = new HealLineCallback(this);
	
	/** Player id. */
	private int playerId;
	
	/**
	 * History read by KillEventData in die and cleared by resetState.
	 */
	private RecordPool damageRecords;

	/**
	 * The side lists hold only enemy players, other teams' sentries, boxes and spawn doors, as
	 * beginContact filters them. The ground list holds whatever the ground sensor touches, and its
	 * last entry supplies the slope angle.
	 */
	public BodyList groundContacts, leftContacts, rightContacts;
	
	/** Time of the last death in milliseconds. */
	public long deathTime;

	/**
	 * Null unless the world is a server.
	 */
	public Rocket deathRecorder;
	private WeaponPickup droppedWeapon;

	public long lastDamageTime;

	private float health;

	/**
	 * Networked targets that updateInput interpolates toward; the velocity targets also feed
	 * moveVelocity, and draw reads smoothVelY for the jump sound.
	 */
	public TimedValue smoothX = new TimedValue(100L);
	public TimedValue smoothY = new TimedValue(100L);
	public TimedValue smoothVelX = new TimedValue(100L);
	public TimedValue smoothVelY = new TimedValue(100L);
	public Vector2 moveVelocity = new Vector2();
	/**
	 * Written by advance on the server and read by draw for the body sprite and the name label.
	 */
	public Vector2 drawPosition = new Vector2();
	private Vector2 scratch = new Vector2();
	public boolean inputActive;
	private boolean respawnArmed;
	public PlayerRenderData sprite;
	/**
	 * Written by applyMovement from movement keys and by isFacingRight from aim or speed.
	 */
	private boolean facingRight;
	/**
	 * Reset to -1 whenever the player comes alive; die sets it to the killer's id.
	 */
	public int lastKillerId;
	/**
	 * 0 means no team: setTeamId then leaves the fixture filters unchanged.
	 */
	private short teamId = 0;
	public boolean carryingIntel;

	/**
	 * Milliseconds since deathTime, which die stamps and the constructor sets at creation.
	 */
	public long getAliveTime() {
		return System.currentTimeMillis() - deathTime;
	}

	

}
