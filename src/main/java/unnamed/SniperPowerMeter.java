/*
 * Shows a sniper power readout in its own stage group: a fixed "power" label, with a five-step
 * icon above it, both placed around the screen projection of a point just behind the aim position.
 * The constructor sizes the actors from the screen width and adds the group hidden. update
 * repositions both actors and picks the icon from the clamped power, so it has to run again
 * whenever position, angle or power changes. setVisible shows or hides the whole group.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class SniperPowerMeter {
	private Group root;
	private Label powerLabel;
	private float labelScale;
	private float labelWidth;
	private float labelHeight;
	private Image powerIcon;
	private float iconWidth;
	private float iconHeight;
	/**
	 * Icons for power 0-19, 20-39, 40-59, 60-79 and 80-100, in that order.
	 */
	private TextureRegionDrawable[] powerLevels;

	public SniperPowerMeter(Stage stage) {
		root = new Group();
		
		BitmapFont smallFont = ResourceManager.getInstance().getSmallFont();
		LabelStyle style = new LabelStyle(smallFont, Color.valueOf("d9d9b7"));
		powerLabel = new Label("power", style);
		GlyphLayout layout = new GlyphLayout(style.font, powerLabel.getText());
		// The scale is width*4/281/60, so a 1124-pixel wide screen gives 16/60, about 0.267; the
		// label's size is its laid-out text size times this.
		labelScale = Gdx.graphics.getWidth()*4f/281f;
		labelScale = labelScale*1f/60f;
		
		labelWidth = layout.width * labelScale;
		labelHeight = layout.height * labelScale;
		powerLabel.setFontScale(labelScale);
		powerLabel.setSize(labelWidth, labelHeight);
		root.addActor(powerLabel);

		powerIcon = new Image();
		iconWidth = Gdx.graphics.getWidth()*9f/281f;
		iconHeight = Gdx.graphics.getWidth()*5f/281f;
		powerIcon.setSize(iconWidth, iconHeight);
		root.addActor(powerIcon);
		
		stage.addActor(root);
		// The group starts hidden and stays so until setVisible(true).
		root.setVisible(false);
		
		TextureAtlas atlas = ResourceManager.getInstance().getSpriteAtlas();
		powerLevels = new TextureRegionDrawable[5];
		powerLevels[0] = new TextureRegionDrawable(atlas.findRegion("sniperaim_power1"));
		powerLevels[1] = new TextureRegionDrawable(atlas.findRegion("sniperaim_power2"));
		powerLevels[2] = new TextureRegionDrawable(atlas.findRegion("sniperaim_power3"));
		powerLevels[3] = new TextureRegionDrawable(atlas.findRegion("sniperaim_power4"));
		powerLevels[4] = new TextureRegionDrawable(atlas.findRegion("sniperaim_power5"));
	}
	
	public void update(CameraController camera, Vector2 position, float angle, float power) {
		// MathUtils.cos and sin take radians; the unit direction is used to step one world unit
		// back from position, against the aim, before projecting (10f*0.1f is 1).
		Vector2 direction = new Vector2(MathUtils.cos(angle), MathUtils.sin(angle));
		direction.nor();
		Vector2 screenPos = camera.project(position.x - direction.x*10f*0.1f,
				position.y - direction.y*10f*0.1f);
		float labelGap = Gdx.graphics.getWidth()*1f/281f;
		// The label is centred horizontally on the projected point with its top one gap below it,
		// and the icon on the next line has its bottom one gap above it.
		powerLabel.setPosition(screenPos.x - labelWidth/2, screenPos.y - labelHeight/2 - labelGap - labelHeight/2);
		powerIcon.setPosition(screenPos.x - iconWidth/2, screenPos.y - iconHeight/2 + labelGap + iconHeight/2);
		
		power = MathUtils.clamp(power, 0, 100);
		// Power is bucketed in steps of 20: for example 59 maps to index 2 (sniperaim_power3), and
		// anything from 80 up maps to index 4.
		int index = power >= 80 ? 4 : power >= 60 ? 3 : power >= 40 ? 2 : power >= 20 ? 1 : 0; 
		powerIcon.setDrawable(powerLevels[index]);
	}
	
	public void setVisible(boolean flag) {
		root.setVisible(flag);
	}
}
