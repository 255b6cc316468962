package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * ============================================================================
 *  HEAL TARGET INPUT
 * ============================================================================
 */

/** Touch listener: follows the next player while dead, or picks a healing target for class 7
 *
 */
class UnitTapListener extends ClickListener {
    /** Screen reference */
    final GameScreen screen;

    UnitTapListener (GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Always returns true, so this listener claims the touch whether or not a target was picked.
     * While dead, the followed player switches only when the camera isn't on the local player and
     * no kill zoom is running.
     */
    @Override public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
        // Get local player
        Player localPlayer = screen.world.findPlayer(screen.world.getLocalPlayerId());

        // Local player dead? Switch the followed player
        if (localPlayer != null && !localPlayer.isAlive() && screen.world.getCameraController().getTargetId() != screen.world.getLocalPlayerId() && !screen.killZoomActive) {
            screen.followNextPlayer();
        } else if (localPlayer != null && localPlayer.isAlive()) {
            // Only class 7 picks a healing target
            if (localPlayer.getClassId() == 7) {
                // Find first player under the touch position
                Vector2 touchPos = screen.world.getCameraController().unproject(x, Gdx.graphics.getHeight() - y);
                // Touch y is flipped by the screen height before unprojecting into world units.
                // Players are checked in list order, so the first match wins and overlapping
                // players later in the list are never picked.
                for (int i = 0; i < screen.world.getPlayerCount(); i++) {
                    Player p = screen.world.getPlayers().get(i);

                    int pID = p.getPlayerId();
                    // Ignore myself
                    if (pID == this.screen.world.getLocalPlayerId()) {
                        continue;
                    }

                    // Player must be on same team, or be class 9 with a spy target
                    if ((p.getTeamId() != localPlayer.getTeamId()) && !(p.getClassId() == 9 && p.getSpyTarget() != null)) {
                        // An enemy passes only when it is class 9 and has a spy target set.
                        continue;
                    }

                    // Player must be in range
                    if (localPlayer.getPosition().dst(p.getPosition()) > 8.0f) {
                        continue;
                    }

                    // Player must not be cloaked
                    if (p.isCloaked()) {
                        continue;
                    }

                    // Player must be under touch position
                    float size = 1.8f;
                    // The touch must fall within 1.8 world units of the player, who must also be
                    // within 8 units of the local player.
                    if (p.getPosition().dst(touchPos) < size) {
                        // Set target
                        localPlayer.setHealingTarget(pID);
                        return true;
                    }
                }
            }
        }

        // If no player matched, the previous healing target stays as it was.
        return true;
    }


    @Override public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
        // Nothing
    }
}
