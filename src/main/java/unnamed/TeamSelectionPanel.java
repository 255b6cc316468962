/*
 * Builds a full-screen team selection overlay with a red and a blu door, each with a doorplate
 * showing how many players are on that team, and lets the local player pick a team by touching a
 * door. show stores the callback, makes the group visible and refreshes the counts. updateCounts
 * recounts players, lays out the count labels and icons again, and locks a door when its team
 * leads the other by at least the server's team difference limit. The door listeners read
 * redDisabled, bluDisabled and listener directly, and call hide after reporting the choice. Sizes
 * are fractions of the screen size, so the layout scales with resolution.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.evvevo.game.network.ServerConfig;

public class TeamSelectionPanel {
	/**
	 * Whether the panel is shown; updateCounts does nothing while this is false.
	 */
	private boolean open;
	private Group root;
	/**
	 * Set by updateCounts when a door is locked; package-private so the door listeners can ignore
	 * touches on that door.
	 */
	boolean redDisabled;
	boolean bluDisabled;
	/**
	 * Set by show and called by the door listeners when a door is touched.
	 */
	TeamChoiceListener listener;
	/**
	 * Reused to measure each count's text before the label is sized and centred.
	 */
	private GlyphLayout countLayout;
	private TextureRegion redDoorUnlocked;
	private TextureRegion bluDoorUnlocked;
	private TextureRegion redDoorLocked;
	private TextureRegion bluDoorLocked;
	private Image redDoor;
	private Image bluDoor;
	private float doorplateWidth;
	private float doorplateHeight;
	private float plateGap;
	/**
	 * Bottom-left corners of the two doorplates, kept so updateCounts can position the counts.
	 */
	private Vector2 redPlatePos;
	private Vector2 bluPlatePos;
	private float countScale;
	private float iconWidth;
	private float iconHeight;
	private float iconGap;
	private Label redCount;
	private Image redIcon;
	private Label bluCount;
	private Image bluIcon;

	public TeamSelectionPanel(Stage stage) {
		root = new Group();
		root.setPosition(0, 0);
		
		countLayout = new GlyphLayout();
		
		TextureAtlas atlas = ResourceManager.getInstance().getSpriteAtlas();
		redDoorUnlocked = atlas.findRegion("teamselection_red_doors_unlocked");
		bluDoorUnlocked = atlas.findRegion("teamselection_blu_doors_unlocked");
		redDoorLocked = atlas.findRegion("teamselection_red_doors_locked");
		bluDoorLocked = atlas.findRegion("teamselection_blu_doors_locked");
		
		// Door art is scaled by screenHeight/150 per region pixel: on a 600-pixel tall screen a
		// 30-pixel wide region becomes 120 wide, and the height keeps the region's aspect ratio.
		float doorsWidth = Gdx.graphics.getHeight()*redDoorUnlocked.getRegionWidth()/150f;
		float doorsHeight = redDoorUnlocked.getRegionHeight()*doorsWidth/redDoorUnlocked.getRegionWidth();
		
		// Both doors share this bottom edge, at 19/150 of the screen height.
		float y = Gdx.graphics.getHeight()*19f/150f;
		
		TextureRegion bgRegion = atlas.findRegion("teamselection_bgstretch");
		Image bg = new Image(bgRegion);
		// The background covers the whole screen and is added first, so it draws beneath every
		// actor added later.
		bg.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		root.addActor(bg);
		
		TextureRegion leftSide = atlas.findRegion("teamselection_leftside");
		Image leftSidePicture = new Image(leftSide);
		// The left side art uses the same height/150 scale and is stretched to the full screen
		// height.
		float leftSideWidth = Gdx.graphics.getHeight()*leftSide.getRegionWidth()/150f;
		leftSidePicture.setSize(leftSideWidth, Gdx.graphics.getHeight());
		root.addActor(leftSidePicture);
		
		// midSpace is the width left after the left side art and both doors; the gap between the
		// doors is 10% of it.
		float midSpace = Gdx.graphics.getWidth() - leftSideWidth - doorsWidth - doorsWidth;
		float doorsGap = 10f*midSpace/100f;
		
		redDoor = new Image(redDoorUnlocked);
		redDoor.setWidth(doorsWidth);
		redDoor.setHeight(doorsHeight);
		// The red door's right edge sits (midSpace - doorsGap)/2 in from the screen's right edge,
		// and the blu door goes one gap to its left, so the pair is centred in the space to the
		// right of the left side art.
		float redX = Gdx.graphics.getWidth() - doorsWidth - (midSpace - doorsGap)/2f;
		Vector2 redPos = new Vector2(redX, y);
		redDoor.setPosition(redPos.x, redPos.y);
		// Each door gets its own click listener, which holds this panel.
		redDoor.addListener(new RedDoorClickListener(this));
		root.addActor(redDoor);
		
		bluDoor = new Image(bluDoorUnlocked);
		bluDoor.setWidth(doorsWidth);
		bluDoor.setHeight(doorsHeight);
		float bluX = redPos.x - doorsGap - doorsWidth;
		Vector2 bluPos = new Vector2(bluX, y);
		bluDoor.setPosition(bluPos.x, bluPos.y);
		bluDoor.addListener(new BluDoorClickListener(this));
		root.addActor(bluDoor);
		
		TextureRegion redPlate = atlas.findRegion("teamselection_red_doorplate");
		TextureRegion bluPlate = atlas.findRegion("teamselection_blu_doorplate");
		TextureRegion plateIcon = atlas.findRegion("teamselection_doorplate_icon");
		
		float altitude = Gdx.graphics.getHeight()*5f/150f;
		
		// Plates are scaled by doorsWidth over the blu door region's width, with the height
		// following the plate's aspect ratio; plateGap is 2/44 of the plate width.
		doorplateWidth = redPlate.getRegionWidth()*doorsWidth/bluDoorUnlocked.getRegionWidth();
		doorplateHeight = doorplateWidth*redPlate.getRegionHeight()/redPlate.getRegionWidth();
		plateGap = doorplateWidth*2f/44f;
		
		Image redPlateImage = new Image(redPlate);
		redPlateImage.setWidth(doorplateWidth);
		redPlateImage.setHeight(doorplateHeight);
		// Each plate sits half a plateGap left of centred over its door, and altitude above the
		// door's top edge.
		float platesX = redPos.x + ((doorsWidth - doorplateWidth - plateGap)/2);
		float platesY = redPos.y + doorsHeight + altitude;
		redPlatePos = new Vector2(platesX, platesY);
		redPlateImage.setPosition(redPlatePos.x, redPlatePos.y);
		root.addActor(redPlateImage);
		
		Image bluPlateImage = new Image(bluPlate);
		bluPlateImage.setWidth(doorplateWidth);
		bluPlateImage.setHeight(doorplateHeight);
		float bluPlatesX = bluPos.x + ((doorsWidth - doorplateWidth - plateGap)/2);
		float bluPlatesY = bluPos.y + doorsHeight + altitude;
		bluPlatePos = new Vector2(bluPlatesX, bluPlatesY);
		bluPlateImage.setPosition(bluPlatePos.x, bluPlatePos.y);
		root.addActor(bluPlateImage);
		
		// height*6/60/150; a 600-pixel tall screen gives 0.4.
		countScale = Gdx.graphics.getHeight()*6f/60f/150f;
		BitmapFont mediumFont = ResourceManager.getInstance().getMediumFont();
		Color textColor = Color.valueOf("e6e6dd");
		LabelStyle style = new LabelStyle(mediumFont, textColor);
		
		// The icon keeps its size relative to the plate region, so it shares the plate's scale.
		iconWidth = doorplateWidth * plateIcon.getRegionWidth()/redPlate.getRegionWidth();
		iconHeight = doorplateHeight * plateIcon.getRegionHeight()/redPlate.getRegionHeight();
		iconGap = Gdx.graphics.getHeight()*0.5f/150f;
		
		// Count labels start empty; updateCounts fills in their text and positions.
		redCount = new Label("", style);
		redCount.setFontScale(countScale);
		root.addActor(redCount);
		redIcon = new Image(plateIcon);
		redIcon.setSize(iconWidth, iconHeight);
		root.addActor(redIcon);
		
		bluCount = new Label("", style);
		bluCount.setFontScale(countScale);
		root.addActor(bluCount);
		bluIcon = new Image(plateIcon);
		bluIcon.setSize(iconWidth, iconHeight);
		root.addActor(bluIcon);
		
		stage.addActor(root);
	}

	public void updateCounts(Array<Player> players, Player local, ServerConfig config) {
		// Skipped while hidden, so counts and door locks only refresh while the panel is open.
		if(!isShown()) return;
		int bluCountValue = 0;
		int redCountValue = 0;
		// team 2 is red, team 1 is blu
		for(Player player : players) {
			// Players with any other team id are not counted.
			if(player.getTeamId() == 2) redCountValue++;
			else if(player.getTeamId() == 1) bluCountValue++;
		}
		
		BitmapFont mediumFont = ResourceManager.getInstance().getMediumFont();
		// The shared medium font is reset to scale 1 so countLayout measures unscaled text;
		// countScale is then applied to the measured size and to the label's own font scale.
		ResourceManager.getInstance().getMediumFont().getData().setScale(1.0f);
		
		countLayout.setText(mediumFont, "x " + redCountValue);
		countScale = Gdx.graphics.getHeight()*6f/60f/150f;
		redCount.setText("x " + redCountValue);
		// Label and icon are offset from a shared base (plate centre, minus half the scaled text
		// width, plus plateGap): the label starts iconWidth/2 + iconGap right of it and the icon
		// starts iconWidth/2 + iconGap left of it, which leaves 2*iconGap between them.
		float redCountX = redPlatePos.x + doorplateWidth/2f - countLayout.width*countScale/2f + plateGap + iconWidth/2f + iconGap;
		// The text is centred vertically on a line (doorplateHeight + plateGap)/2 above the
		// plate's bottom, and the icon shares its y.
		float redCountY = redPlatePos.y + (doorplateHeight+plateGap)/2f - countLayout.height*countScale/2f;
		redCount.setPosition(redCountX, redCountY);
		redCount.setAlignment(Align.center);
		redCount.setSize(countLayout.width*countScale, countLayout.height*countScale);
		redCount.setFontScale(countScale);
		redIcon.setPosition(redPlatePos.x + doorplateWidth/2f - countLayout.width*countScale/2f + plateGap - iconWidth/2f - iconGap, redCountY);
		redIcon.setAlign(Align.center);

		// countLayout is measured again for the blu text, since its width can differ from red's.
		countLayout.setText(mediumFont, "x " + bluCountValue);
		bluCount.setText("x " + bluCountValue);
		float bluCountX = bluPlatePos.x + doorplateWidth/2f - countLayout.width*countScale/2f + plateGap + iconWidth/2f + iconGap;
		float bluCountY = bluPlatePos.y + (doorplateHeight+plateGap)/2f - countLayout.height*countScale/2f;
		bluCount.setPosition(bluCountX, bluCountY);
		bluCount.setAlignment(Align.center);
		bluCount.setSize(countLayout.width*countScale, countLayout.height*countScale);
		bluCount.setFontScale(countScale);
		bluIcon.setPosition(bluPlatePos.x + doorplateWidth/2f - countLayout.width*countScale/2f + plateGap - iconWidth/2f - iconGap, bluCountY);
		bluIcon.setAlign(Align.center);

		// Red locks when it has at least team_difference_limit more players than blu, unless the
		// local player is already on red; with a limit of 2, red 5 to blu 3 locks it, while red 4
		// to blu 3 keeps it open.
		boolean redInactive = (redCountValue - bluCountValue >= config.team_difference_limit) && (local == null || local.getTeamId() != 2);
		if(redInactive) {
			// The drawable is swapped only when the lock state changes, so repeated calls don't
			// create new drawables.
			if(!redDisabled) {
				redDoor.setDrawable(new TextureRegionDrawable(redDoorLocked));
				redDisabled = true;
			}
		} else {
			if(redDisabled) {
				redDoor.setDrawable(new TextureRegionDrawable(redDoorUnlocked));
				redDisabled = false;
			}
		}

		// The rule for red, mirrored: blu locks when it leads by at least the limit and the local
		// player is not already on blu.
		boolean bluInactive = (bluCountValue - redCountValue >= config.team_difference_limit) && (local == null || local.getTeamId() != 1);
		if(bluInactive) {
			if(!bluDisabled) {
				bluDoor.setDrawable(new TextureRegionDrawable(bluDoorLocked));
				bluDisabled = true;
			}
		} else {
			if(bluDisabled) {
				bluDoor.setDrawable(new TextureRegionDrawable(bluDoorUnlocked));
				bluDisabled = false;
			}
		}
	}

	/**
	 * open is set before updateCounts because updateCounts returns early while the panel is
	 * closed.
	 */
	public void show(Array<Player> players, Player local, ServerConfig config, TeamChoiceListener listener) {
		this.listener = listener;
		root.setVisible(true);
		open = true;
		updateCounts(players, local, config);
	}
	
	/**
	 * The listener and the lock flags are kept; the next show refreshes the flags.
	 */
	public void hide() {
		root.setVisible(false);
		open = false;
	}
	
	public boolean isShown() {
		return open;
	}
}
