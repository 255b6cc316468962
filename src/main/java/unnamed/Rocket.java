/*
 * A body that, once launched, is drawn through the effect's dead-body animation and tilts toward
 * the surface it hits. launch resets the timing state. onHit turns the hit body's rotation into a
 * target angle and a duration spanning the animation's remaining frames. draw eases the tilt from
 * 0 to that angle over that time and hides the entity 9 s after launch.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class Rocket extends BodyEntity {

	private Player owner;

	private boolean flipped;
	private long startTime;
	private long hitTime;

	private PlayerRenderData effect;

	private float angleDegrees;
	private float targetAngle;
	private long hitStartTime;
	private float duration;
	private int currentFrame;

	public Rocket(GameWorld2 world, Player owner) {
		super(world);
		this.owner = owner;

		width = 0.90000004f;
		height = 1.9f;

		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.DynamicBody;
		Body hitBox = this.getWorld().createBody(bodyDef);
		hitBox.setFixedRotation(true);
		this.setBody(hitBox);
		this.body.setUserData(this);

		PolygonShape shape = new PolygonShape();
		FixtureDef fixtureDef = new FixtureDef();

		shape.setAsBox(width / 2, height / 2, new Vector2(0, 0), 0.0f);
		fixtureDef.shape = shape;
		fixtureDef.density = 1.1f;
		fixtureDef.friction = 0.7f;
		// Mask 2 lets this fixture, and the sensor below, collide only with fixtures whose
		// category has bit 2.
		fixtureDef.filter.maskBits = 2;
		hitBox.createFixture(fixtureDef);
		shape.dispose();
		
		PolygonShape sensorShape = new PolygonShape();
		// Sensor strip across the bottom edge, 2/3 of width wide (0.6) and 0.6 tall.
		sensorShape.setAsBox(width / 3f, 0.3f, new Vector2(0, -height / 2f), 0);
		FixtureDef sensorFixture = new FixtureDef();
		sensorFixture.shape = sensorShape;
		sensorFixture.isSensor = true;
		sensorFixture.filter.maskBits = 2;
		hitBox.createFixture(sensorFixture);
		sensorShape.dispose();
		
		// Mass is recomputed once both fixtures exist.
		hitBox.resetMassData();
		
		// Stays hidden, and so undrawn, until launch.
		this.setVisible(false);
	}

	public void launch(Vector2 position, Vector2 velocity, boolean flipped, PlayerRenderData effect) {
		// A null effect makes the call do nothing; draw and onHit both read effect.
		if (effect != null) {
			this.effect = effect;
			this.flipped = flipped;
			startTime = System.currentTimeMillis();
			hitTime = 0;
			this.setPosition(position);
			this.setVelocity(velocity);
			this.setVisible(true);
			this.hitStartTime = 0;
			this.targetAngle = 0;
			this.currentFrame = 0;
		}
	}

	@Override
	public void draw(SpriteQueue spriteBatch) {
		if (this.isVisible()) {
			float angle = 0;
			// Before any hit hitStartTime is 0, so the ratio clamps to 1 and the angle equals
			// targetAngle, which launch reset to 0. After a hit, the angle grows linearly from 0
			// to targetAngle over duration ms.
			float ratio = MathUtils
					.clamp((System.currentTimeMillis() - hitStartTime) / duration, 0, 1);
			angle += ratio * (targetAngle - angle);
			// drawDeadBody returns the frame it drew, which onHit uses to size the tilt duration.
			currentFrame = effect.drawDeadBody(spriteBatch, startTime, hitTime,
					flipped, getX(), getY(), angle);

			if (System.currentTimeMillis() - startTime > 9000) this.setVisible(false);
		}
	}

	public void onHit(Fixture fixture, Object object) {
		this.hitTime = System.currentTimeMillis();
		// The hit object must be a BodyEntity. Its rotation is normalised in radians, then
		// converted to degrees in the same field.
		angleDegrees = ((BodyEntity) object).getRotationRad();
		angleDegrees = MathUtil.normalizeRadians(angleDegrees);
		angleDegrees *= MathUtils.radiansToDegrees;
		// Above 1 degree the target is angle - 90, otherwise 90 - |angle|: 30 gives -60 and -30
		// gives 60. An exact 0 keeps the previous target.
		if (angleDegrees != 0) {
			if (angleDegrees * MathUtils.degreesToRadians > MathUtils.degreesToRadians) {
				targetAngle = angleDegrees - 90;
			} else {
				targetAngle = 90 - Math.abs(angleDegrees);
			}
		}
		hitStartTime = System.currentTimeMillis();
		// Remaining frames times seconds per frame, in ms: 10 frames at 0.1 s with frame 3 showing
		// gives 6 × 0.1 × 1000 = 600.
		duration = ((effect.getDeadBodyFrameCount() - 1) - currentFrame) * effect.getDeadBodyFrameDuration() * 1000;
	}

	public Player getOwner() {
		return owner;
	}
}
