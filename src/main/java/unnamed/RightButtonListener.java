/*
 * Tracks whether a pointer is over the right arrow: the stage's enter and exit events set and
 * clear MobileControls.rightHovered, which the game polls through isRightHovered.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class RightButtonListener extends ClickListener {
	final MobileControls owner;

	RightButtonListener(MobileControls context) {
		this.owner = context;
	}

	public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
		owner.rightHovered = true;
	}

	public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
		owner.rightHovered = false;
	}

}
