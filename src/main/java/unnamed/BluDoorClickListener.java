/*
 * Turns a touch on the blu door into choosing team 1, then closes the team selection panel.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class BluDoorClickListener extends ClickListener {
	final TeamSelectionPanel panel;
	
	BluDoorClickListener(TeamSelectionPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// A locked door still returns true, so the touch is consumed but no team is chosen.
		if(panel.bluDisabled) return true;
		
		ResourceManager.getInstance().getSound("menu_click1").play();
		// team 1 is blu
		panel.listener.onTeamChosen((short) 1);
		panel.hide();
		return true;
	}
}
