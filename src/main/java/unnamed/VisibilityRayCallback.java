/*
 * Box2D ray-cast callback for BotController.updateWaypoint. It sets the controller's blocked flag
 * and ends the ray when it meets an active enemy target standing within 4 units of the bot in x.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

class VisibilityRayCallback implements RayCastCallback {
    final BotController controller;

    VisibilityRayCallback(BotController controller) {
        this.controller = controller;
    }

    @Override
    public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
        // Returning 1 continues the ray without clipping, so walls and fixtures that are not
        // players never stop it.
        if (fixture.getBody().getUserData() instanceof Player) {
            Player actor = (Player) fixture.getBody().getUserData();
            if (actor.getTeamId() == this.controller.bot.getTeam()) {
                return 1.0f;
            }
            // Class 9 players with a spy target, or cloaked, are passed through.
            if (actor.getClassId() == 9 && (actor.getSpyTarget() != null || actor.isCloaked())) {
                return 1.0f;
            }
            if (Math.abs(this.controller.bot.getX() - actor.getX()) < 4.0f) {
                TargetEntry targetInfo = this.controller.bot.getAimController().getTargets().get(actor);
                if (targetInfo != null && targetInfo.active) {
                    // Returning 0 ends the cast at the first blocking enemy.
                    this.controller.blocked = true;
                    return 0.0f;
                }
            }
        }
        return 1.0f;
    }
}
