/*
 * Touch listener for the primary button built by MobileControls: a press at once sends action code
 * 1 to the ActionHandler, and the empty touchUp ignores the release.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class PrimaryTouchListener extends ClickListener {
	final MobileControls hud;
	final ActionHandler handler;

	PrimaryTouchListener(MobileControls controls, ActionHandler handler) {
		hud = controls;
		this.handler = handler;

	}

	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		handler.handleAction(1);

		return true;
	}

	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
	}

}
