/*
 * An ejected casing. It is a small dynamic body parked at (-5, -5) until eject moves it, throws it
 * sideways and upward with a random spin, and starts the clock that draw uses to fade it out.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class ShellCasing extends BodyEntity {

	private long spawnTime;

	public ShellCasing(GameWorld2 world) {
		super(world);
		setWidth(0.2f);
		setHeight(0.1f);

		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.DynamicBody;
		bodyDef.position.set(-5, -5);

		PolygonShape shape = new PolygonShape();
		shape.setAsBox(getWidth() / 2f, getHeight() / 2f);

		Body body = world.getWorld().createBody(bodyDef);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.density = 0.5f;
		fixtureDef.restitution = 0.3f;
		fixtureDef.friction = 1f;
		// Category 256 with mask 2, so it collides only with fixtures whose category has bit 2.
		fixtureDef.filter.categoryBits = 256;
		fixtureDef.filter.maskBits = 2;
		body.createFixture(fixtureDef);
		body.resetMassData();
		shape.dispose();
		setBody(body);
		this.body.setUserData(this);

		this.setTexture(ResourceManager.getInstance().getSpriteAtlas().findRegion("emptyshell_minigun"));

		this.layer = EntityType.bullet;
	}
	
	public void eject(Vector2 position, boolean left) {
		setPosition(position);
		// Horizontal speed is 1 to 5 units/s, negative when left is true and positive otherwise;
		// vertical speed is always 3.5 upward.
		setVelocity(left ? MathUtils.random(-5f, -1f) : -MathUtils.random(-5f, -1f), 3.5f);
		this.body.setAngularVelocity(MathUtils.random(10f, 40f));
		spawnTime = System.currentTimeMillis();
		this.setVisible(true);
	}
	
	public long getSpawnTime() {
		return spawnTime;
	}
	
	@Override
	public void draw(SpriteQueue spriteBatch) {
		if (this.isVisible()) {
			super.draw(spriteBatch);
			// Fully opaque for 2400 ms, then fades linearly over 600 ms: 2700 ms after eject the
			// alpha is 0.5, and from 3000 ms it stays 0 while still visible.
			long fadeStart = spawnTime + 2400;
			if (System.currentTimeMillis() > fadeStart) {
				float ratio = (System.currentTimeMillis() - fadeStart) / 600f;
				if (ratio > 1) ratio = 1;
				this.setAlpha(-1 * ratio + 1);
			} else {
				this.setAlpha(1);
			}
		}
	}
}
