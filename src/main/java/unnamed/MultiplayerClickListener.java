/*
 * Plays the click sound, then switches the game to a newly built server browser screen.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * ============================================================================
 * MULTIPLAYER
 * ============================================================================
 */

/**
 * Used to open the server browser
 *
 */
class MultiplayerClickListener extends ClickListener {
    /** Menu reference */
    final GameMenuScreen menuScreen;

    /** Game reference */
    final ErrorReporter game;

    MultiplayerClickListener(GameMenuScreen menuScreen, ErrorReporter game) {
        this.menuScreen = menuScreen;
        this.game = game;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        ResourceManager.getInstance().getSound("menu_click1").play();
        // Each click builds a new browser screen, and only the game reference is passed on, not
        // the menu.
        game.setScreen(new ServerBrowserScreen(this.game));
    }
}
