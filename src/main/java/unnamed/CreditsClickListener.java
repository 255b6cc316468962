/*
 * Plays the click sound and replaces the current screen with a new credits screen built from the
 * same game reference.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * ============================================================================
 * CREDITS
 * ============================================================================
 */

/**
 * Used to view in-game credits
 *
 */
class CreditsClickListener extends ClickListener {
    /** Menu reference */
    final GameMenuScreen menuScreen;

    /** Game reference */
    final ErrorReporter game;

    CreditsClickListener(GameMenuScreen menuScreen, ErrorReporter game) {
        this.menuScreen = menuScreen;
        this.game = game;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        ResourceManager.getInstance().getSound("menu_click1").play();
        // A fresh credits screen is built on every click, and only the game reference is passed
        // on, not the menu.
        game.setScreen(new CreditsScreen(this.game));
    }
}
