/*
 * Ends the application through the libGDX app object on click, with no sound or confirmation step.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * ============================================================================
 * QUIT GAME
 * ============================================================================
 */

/** Button used to exit game
 *
 */
class QuitClickListener extends ClickListener {
    /** Menu reference */
    final GameMenuScreen menuScreen;

    /**
     * The menu adds this button to its options only when the platform code is not 2, so on
     * platform 2 the button is not on the stage.
     */
    QuitClickListener(GameMenuScreen menuScreen) {
        this.menuScreen = menuScreen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        Gdx.app.exit();
    }
}
