package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

class HuntRayCallback implements RayCastCallback {
    final HuntBrain owner;

    HuntRayCallback(HuntBrain owner) {
        this.owner = owner;
    }

    @Override
    public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
        // A map box or spawn door blocks the line. Returning 0 ends the cast, and returning 1 lets
        // it continue past everything else.
        if (fixture.getBody().getUserData() instanceof CollisionBox || fixture.getBody().getUserData() instanceof SpawnDoor) {
            owner.lineClear = false;
            return 0f;
        }

        return 1f;
    }
}
