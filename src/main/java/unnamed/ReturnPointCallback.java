package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

class ReturnPointCallback implements RayCastCallback {

    final Spawner flyingEnemy;

    ReturnPointCallback(Spawner flyingEnemy) {
        this.flyingEnemy = flyingEnemy;
    }

    @Override
    public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
        // Only map boxes give a landing point.
        if (fixture.getBody().getUserData() instanceof CollisionBox) {
            // Remember the hit point and clip the ray to it
            flyingEnemy.hitPoint = point.cpy();
            // Returning fraction clips the ray, so later reports can only be nearer. The stored
            // point ends as the closest such hit to the ray start.
            return fraction;
        }
        // Ignore this fixture for the time being, pretend it was not there.
        return 1;
    }
}
