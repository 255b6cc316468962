package unnamed;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Pause overlay built once and added to the stage hidden; show and hide only toggle the visibility
 * of the whole group.
 */
public class PauseMenu {
	
	private Group menuGroup;

	public PauseMenu(Stage stage, PauseActionListener listener, boolean networkMatch) {
		menuGroup = new Group();
		
		TextureAtlas atlas = ResourceManager.getInstance().getSpriteAtlas();
		
		float stageWidth = stage.getWidth();
		float stageHeight = stage.getHeight();
		
		
		Image image = new Image(atlas.findRegion("menu_bgcolor"));
		image.setSize(stageWidth, stageHeight);
		menuGroup.addActor(image);
		
		// stretched background band across the middle of the screen
		float width = stageWidth*10*1.0f;
		// Sizes are fractions of the stage: widths in 281ths of its width, most heights in 150ths
		// of its height. At width 1124 the band is 1124*66/281 = 264 high and ten stage widths
		// wide, so it covers the screen horizontally.
		float height = stageWidth*66*1.0f/281f;
		image = new Image(atlas.findRegion("menu_bgstretch"));
		image.setSize(width, height);
		image.setPosition(stageWidth/2f - width/2f, stageHeight/2f - height/2f);
		menuGroup.addActor(image);
		
		// sample heavy class model
		image = new Image(atlas.findRegion("pausemenu_heavy"));
		image.setSize(stageWidth*87*1.0f/281f, stageWidth*137*1.0f/281f);
		image.setPosition(stageWidth*7*1.0f/281f, stageHeight*1.0f/150f);
		menuGroup.addActor(image);
		
		// sample spy class model
		image = new Image(atlas.findRegion("pausemenu_spy"));
		image.setSize(stageWidth*87*1.0f/281f, stageWidth*137*1.0f/281f);
		image.setPosition(stageWidth - stageWidth*7*1.0f/281f - image.getWidth(), stageHeight*2f/150f);
		menuGroup.addActor(image);

		
		
		Group ui = new Group();
		
		// Buttons stack upward from offset 0 in this order: invite, quit, switch team, change
		// class, resume (topmost).
		float padding = stageHeight*3*1.0f/150f;
		height = stageWidth*17*1.0f/281f;
		width = stageWidth*84*1.0f/281f;
		
		float offset = 0;
		
		float fbInviteButtonHeight = stageWidth*30*1.0f/281f;
		image = new Image(atlas.findRegion("pausemenu_fbinvite"));
		image.setSize(width, fbInviteButtonHeight);
		image.setPosition(0, offset);
		image.addListener(new PauseFbInviteListener(this, listener));
		// The invite image is always built and its height always added to offset, so outside network matches
		// the other buttons still start above an empty slot.
		if(networkMatch) {
			ui.addActor(image);
		}
		
		offset += fbInviteButtonHeight + padding;

		
		
		// Network matches get disconnect art and others quit art, but both report quitGame.
		image = new Image(atlas.findRegion(networkMatch?"pausemenu_disconnect":"mainmenu_quit"));
		image.setSize(width, height);
		image.setPosition(0, offset);
		image.addListener(new PauseQuitListener(this, listener));
		ui.addActor(image);
		
		
		offset += height + padding;
		
		image = new Image(atlas.findRegion("pausemenu_switchteam"));
		image.setSize(width, height);
		image.setPosition(0, offset);
		image.addListener(new PauseSwitchTeamListener(this, listener));
		ui.addActor(image);
		
		
		offset += height + padding;
		
		image = new Image(atlas.findRegion("pausemenu_changeclass"));
		image.setSize(width, height);
		image.setPosition(0, offset);
		image.addListener(new PauseChangeClassListener(this, listener));
		ui.addActor(image);
		
		offset += height + padding;
		
		image = new Image(atlas.findRegion("pausemenu_resume"));
		image.setSize(width, height);
		image.setPosition(0, offset);
		image.addListener(new PauseResumeListener(this, listener));
		ui.addActor(image);
		
		
		
		// offset is the bottom of resume, so its height is added. The column is centred on the
		// stage, in the same units it is sized in.
		float totalHeight = offset + height; 
		ui.setPosition(stageWidth/2f - width/2f, stageHeight/2f - totalHeight/2f);
		menuGroup.addActor(ui);
		menuGroup.setVisible(false);
		
		stage.addActor(menuGroup);
	}
	
	public void show() {
		menuGroup.setVisible(true);
	}
	
	public void hide() {
		menuGroup.setVisible(false);
	}
	
	public boolean isShowing() {
		return menuGroup.isVisible();
	}
	
}
