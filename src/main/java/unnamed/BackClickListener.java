/*
 * Click handler for the credits screen's back image; any click returns to the menu via
 * CreditsScreen.goToMenu.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class BackClickListener extends ClickListener {
	final CreditsScreen screen;

	BackClickListener(CreditsScreen screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		screen.goToMenu();
	}
}
