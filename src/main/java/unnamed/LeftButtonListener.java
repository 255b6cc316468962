/*
 * Tracks whether a pointer is over the left arrow: the stage's enter and exit events set and clear
 * MobileControls.leftHovered, which the game polls through isLeftHovered.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class LeftButtonListener extends ClickListener {
	final MobileControls owner;

	LeftButtonListener(MobileControls context) {
		this.owner = context;
	}

	public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
		owner.leftHovered = true;
	}

	public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
		owner.leftHovered = false;
	}

}
