/*
 * Click handler for the host-only invite button: on touch down it plays the click sound, reports
 * fbinvite to the listener, then hides the menu, returning true so the touch is consumed.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class PauseFbInviteListener extends ClickListener {
		final PauseMenu menu;
		final PauseActionListener listener;
		PauseFbInviteListener(PauseMenu menu, PauseActionListener listener) {
			super();
			this.menu = menu;
			this.listener = listener;
		}
		
		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			ResourceManager.getInstance().getSound("menu_click1").play();
			
			listener.onAction(PauseAction.fbinvite);
			menu.hide();
			return true;
		}
	}
