/*
 * Sends action code 0 to the ActionHandler the moment the jump button is pressed, and returns true
 * so the rest of that touch stays with this listener.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class JumpTouchListener extends ClickListener {
	final MobileControls hud;
	final ActionHandler handler;

	JumpTouchListener(MobileControls controls, ActionHandler handler) {
		hud = controls;
		this.handler = handler;

	}

	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		handler.handleAction(0);
		return true;
	}

}
