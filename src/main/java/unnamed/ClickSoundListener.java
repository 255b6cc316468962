package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * ============================================================================
 * BUTTON CLICK SOUND LISTENER
 * ============================================================================
 */

/** Plays the click sound and hides the pause menu
 *
 */
class ClickSoundListener extends ClickListener {
    /** Screen reference */
    final GameScreen screen;

    ClickSoundListener(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Runs on touch down rather than on click, so the sound and menu hiding happen even if the
     * touch is dragged off the button. Returning true claims the touch.
     */
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        ResourceManager.getInstance().getSound("menu_click1").play();

        // Hide pause menu
        this.screen.pauseMenu.hide();

        return true;
    }
}
