package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

/**
 * Marks the bird's line of sight as blocked when the ray hits a Bomb body
 */
class LineOfSightCallback implements RayCastCallback {

    final Spawner flyingEnemy;

    LineOfSightCallback(Spawner flyingEnemy) {
        this.flyingEnemy = flyingEnemy;
    }

    @Override
    public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
        // Only map boxes count as blocking.
        if (fixture.getBody().getUserData() instanceof CollisionBox) {
            // Line of sight is blocked, stop the ray cast
            flyingEnemy.blocked = true;
            // Returning 0 ends the ray cast at once. Returning 1 continues without clipping.
            return 0;
        }
        // Ignore this fixture for the time being, pretend it was not there.
        return 1;
    }
}
