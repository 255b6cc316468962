/*
 * Opens the game-services achievements view when the menu's achievements button is clicked; the
 * menu adds this button only on platforms 1 and 2.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class AchievementsClickListener extends ClickListener {
    /** Menu reference */
    final GameMenuScreen menuScreen;

    /** Game reference */
    final ErrorReporter game;

    AchievementsClickListener(GameMenuScreen menuScreen, ErrorReporter game) {
        this.menuScreen = menuScreen;
        this.game = game;
    }

    /**
     * Nothing is played or changed on this screen; the call goes straight to the game services
     * object.
     */
    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Show achievements
        game.getGameServices().showAchievements();
    }
}
