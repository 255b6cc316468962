package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;

/**
 * Reusable holder for one contact. Normal and point are copied, since Box2D reuses its manifold
 * vectors for every contact, and init resets handled so a reused instance starts unhandled.
 */
public class ContactPair {
	private Fixture fixtureA;
	private Fixture fixtureB;
	private Object userDataA;
	private Object userDataB;
	private Vector2 normal = new Vector2();
	private Vector2 point = new Vector2();
	private boolean handled;

	public void init(Fixture fixtureA, Fixture fixtureB, Object userDataA, Object userDataB, Vector2 normal, Vector2 point) {
		this.fixtureA = fixtureA;
		this.fixtureB = fixtureB;
		this.userDataA = userDataA;
		this.userDataB = userDataB;
		this.normal.set(normal);
		this.point.set(point);
		setHandled(false);
	}

	public void setHandled(boolean handled) {
		this.handled = handled;
	}

	public Fixture getFixtureA() {
		return fixtureA;
	}

	public Fixture getFixtureB() {
		return fixtureB;
	}

	public Object getUserDataA() {
		return userDataA;
	}

	public Object getUserDataB() {
		return userDataB;
	}

	public Vector2 getNormal() {
		return normal;
	}

	public Vector2 getPoint() {
		return point;
	}

	public boolean isHandled() {
		return handled;
	}
}
