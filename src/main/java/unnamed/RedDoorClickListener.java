/*
 * Turns a touch on the red door into choosing team 2, then closes the team selection panel.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class RedDoorClickListener extends ClickListener {
	final TeamSelectionPanel panel;
	
	RedDoorClickListener(TeamSelectionPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// While the panel has the red door locked, the touch is consumed without choosing a team.
		if(panel.redDisabled) return true;
		
		ResourceManager.getInstance().getSound("menu_click1").play();
		// team 2 is red
		panel.listener.onTeamChosen((short) 2);
		panel.hide();
		return true;
	}
}
