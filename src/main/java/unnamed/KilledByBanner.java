/*
 * Builds a hidden overlay of two full-width bars, each a sixth of the screen tall, plus a centred
 * label, and shows it with the killer's name on demand. The constructor adds everything to the
 * stage once. showKiller sets the text, measures it and centres the label in the upper bar before
 * making the group visible, and hide only turns visibility off again.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class KilledByBanner {
	
	private Stage stage;
	private Group root;
	private GlyphLayout layout;
	private Label label;
	private float fontScale, screenWidth, screenHeight;
	
	public KilledByBanner(Stage stage) {
		this.stage = stage;
		root = new Group();
		
		screenWidth = Gdx.graphics.getWidth();
		screenHeight = Gdx.graphics.getHeight();
		// Bar height is 25/150 of the screen, 125 px on a 750 px screen; the image named top stays
		// at the origin and the one named bottom is moved to the upper edge.
		float height = screenHeight * 25 / 150f;
			
		TextureAtlas sprites = ResourceManager.getInstance().getSpriteAtlas();
		
		Image top = new Image(sprites.findRegion("menu_bgcolor"));
		top.setWidth(screenWidth);
		top.setHeight(height);
		root.addActor(top);

		Image bottom = new Image(sprites.findRegion("menu_bgcolor"));
		bottom.setWidth(screenWidth);
		bottom.setHeight(height);
		bottom.setPosition(0, screenHeight - height);
		root.addActor(bottom);
		
		layout = new GlyphLayout();
		
		// A 750 px screen gives 6 * 750 / 60 / 150 = 0.5.
		fontScale = 6 * Gdx.graphics.getHeight() / 60f / 150f;
		
		Label.LabelStyle style = new Label.LabelStyle(ResourceManager.getInstance().getMediumFont(), Color.WHITE);
		label = new Label("", style);
		label.setFontScale(fontScale);
		label.setAlignment(Align.center);
		root.addActor(label);
		
		root.setVisible(false);
		
		stage.addActor(root);
	}
	
	public void showKiller(String killer) {
		String text = "杀死你的是\n" + killer;
		label.setText(text);
		layout.setText(ResourceManager.getInstance().getMediumFont(), text);
		label.setSize(layout.width * fontScale, layout.height * fontScale);
		// The text is measured unscaled and then multiplied by fontScale, so the label's centre
		// lands mid-screen horizontally and in the middle of the upper bar: on a 750 px screen the
		// bar is 125 px and the centre y is 687.5.
		label.setPosition(screenWidth / 2 - layout.width * fontScale / 2, screenHeight - screenHeight * 25 / 150f / 2 - layout.height * fontScale / 2);
		root.setVisible(true);
	}
	
	public void hide() {
		root.setVisible(false);
	}
	
}
