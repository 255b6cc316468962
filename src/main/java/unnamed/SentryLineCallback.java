package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

/**
 * Line of sight for the sentry. A reported CollisionBox or SpawnDoor blocks it and stops the ray. Every
 * other fixture is ignored, including players.
 */
class SentryLineCallback implements RayCastCallback {
    final SentryTurret sentry;

    SentryLineCallback(SentryTurret sentry) {
        this.sentry = sentry;
    }

    @Override
    public float reportRayFixture(Fixture fixture, Vector2 point,
            Vector2 normal, float fraction) {
        if (fixture.getBody().getUserData() instanceof CollisionBox ||
            fixture.getBody().getUserData() instanceof SpawnDoor) {
            sentry.lineBlocked = true;
            return 0;
        }
        return 1;
    }
}
