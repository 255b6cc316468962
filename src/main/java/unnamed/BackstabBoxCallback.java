package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

/**
 * Records the first reported CollisionBox as backstabBox and stops the ray. Every other fixture
 * is passed over.
 */
class BackstabBoxCallback implements RayCastCallback {
	final Player player;

	BackstabBoxCallback(Player player) {
		this.player = player;
	}

	@Override
	public float reportRayFixture(Fixture fixture, Vector2 point,
			Vector2 normal, float fraction) {
		if (fixture.getBody().getUserData() instanceof CollisionBox) {
			player.backstabBox = ((CollisionBox) fixture.getBody().getUserData());
			return 0;
		}
		return 1;
	}
}
