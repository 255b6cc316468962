package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

/**
 * Stores the point where the ray first reports a CollisionBox, then stops the ray. Box2D reports
 * fixtures in no set order, so this is not necessarily the nearest one.
 */
class ImpactPointCallback implements RayCastCallback {
	final Player player;

	ImpactPointCallback(Player player) {
		this.player = player;
	}

	@Override
	public float reportRayFixture(Fixture fixture, Vector2 point,
			Vector2 normal, float fraction) {
		if (fixture.getBody().getUserData() instanceof CollisionBox) {
			player.raycastHit = point;
			return 0;
		}
		return 1;
	}
}
