/*
 * Ray-cast callback for CoverBrain.canSee that sets the owner's blockedHit when the ray meets an
 * enemy player posing a threat.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

class CoverRayCallback implements RayCastCallback {
    final CoverBrain owner;

    CoverRayCallback(CoverBrain owner) {
        this.owner = owner;
    }

    @Override
    public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
        // Returning 1 lets the cast pass this fixture, and returning 0 stops it at the first
        // threatening enemy. Teammates, and class 9 players who are cloaked or hold a spy target,
        // are passed over.
        if (fixture.getBody().getUserData() instanceof Player) {
            Player player = (Player) fixture.getBody().getUserData();
            if (player.getTeamId() == owner.bot.getTeam()) {
                return 1f;
            }

            if (player.getClassId() == 9 && player.isCloaked()) {
                return 1f;
            }

            if (player.getClassId() == 9 && player.getSpyTarget() != null) {
                return 1f;
            }

            // A player moving away faster than 0.5 is ignored; e.g. with the bot at x 10, a player
            // at x 8 with velocity -1 is passed over, while one at -0.3 blocks.
            boolean onRight = owner.bot.getX() > player.getX();
            if (onRight && player.getVelocity().x < -0.5f) {
                return 1f;
            } else if (!onRight && player.getVelocity().x > 0.5f) {
                return 1f;
            }

            owner.blockedHit = true;
            return 0f;
        }

        // Fixtures that are not players, such as walls, never set blockedHit.
        return 1f;
    }
}
