/*
 * Click handler for the quit or disconnect button: it plays the click sound, hides the menu before
 * reporting quitGame, so the menu is already hidden while the listener handles quitting.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class PauseQuitListener extends ClickListener {
		final PauseMenu menu;
		final PauseActionListener listener;
		PauseQuitListener(PauseMenu menu, PauseActionListener listener) {
			super();
			this.menu = menu;
			this.listener = listener;
		}
		
		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			ResourceManager.getInstance().getSound("menu_click1").play();
			
			menu.hide();
			listener.onAction(PauseAction.quitGame);
			return true;
		}
	}
