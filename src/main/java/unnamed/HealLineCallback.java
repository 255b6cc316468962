package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

/**
 * A reported CollisionBox stops the ray, and class 7 players also get healing target 0. Exceptions are
 * printed and the ray continues.
 */
class HealLineCallback implements RayCastCallback {
	final Player player;

	HealLineCallback(Player player) {
		this.player = player;
	}

	@Override
	public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
		try {
			if (fixture.getBody().getUserData() instanceof CollisionBox) {
				if (player.getClassId() == 7) player.setHealingTarget(0);
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 1;
	}
}
