/*
 * Draws the control point's marker. advance sets the base texture to grey, blue or red from the
 * owner of the game mode's ControlPoint. draw then lays a static overlay on top and, while there
 * is progress to show, a frame from the red or blue fill-cut series chosen by the score. Textures
 * are only loaded on a client, and draw reads indexes 0 to 7 of both frame arrays, so each must
 * hold at least eight regions.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class ControlPointIndicator extends Entity {

	private TextureRegion redRegion;
	private TextureRegion blueRegion;
	private TextureRegion greyRegion;

	private TextureRegion fillCutRegion;

	private TextureRegion[] redFrames;
	private TextureRegion[] blueFrames;

	private TextureRegion currentRegion;
	private long lastUpdateTime;

	public ControlPointIndicator(GameWorld2 game) {
		super(game);
		setWidth(1f);
		setHeight(1.1f);

		if (game.isClient()) {
			TextureAtlas atlas = ResourceManager.getInstance().getSpriteAtlas();
			blueRegion = atlas.findRegion("cp_indicator_blu");
			redRegion = atlas.findRegion("cp_indicator_red");
			greyRegion = atlas.findRegion("cp_indicator_grey");
			setTexture(greyRegion);
			fillCutRegion = atlas.findRegion("cp_indicator_grey_fillcut");

			redFrames = new TextureRegion[AssetNames.CP_INDICATOR_RED_FILLCUT.length];
			for (int i = 0; i < AssetNames.CP_INDICATOR_RED_FILLCUT.length; i++) {
				redFrames[i] = atlas.findRegion(AssetNames.CP_INDICATOR_RED_FILLCUT[i]);
			}

			blueFrames = new TextureRegion[AssetNames.CP_INDICATOR_BLU_FILLCUT.length];
			for (int i = 0; i < AssetNames.CP_INDICATOR_BLU_FILLCUT.length; i++) {
				blueFrames[i] = atlas.findRegion(AssetNames.CP_INDICATOR_BLU_FILLCUT[i]);
			}

			layer = EntityType.mapCpIndicator;
		}
	}

	@Override
	public void draw(SpriteQueue spriteBatch) {
		if (this.isOnScreen() == false) return;

		super.draw(spriteBatch);
		ControlPoint cp = (ControlPoint) this.game.getGameMode().getGamemode();

		// owner: 0 = none, 1 = BLU, 2 = RED
		TextureRegion region;
		// Frame 0 of the owner's series is the static overlay; an unowned point uses the grey fill
		// cut instead.
		if (cp.getOwner() == 2) region = this.redFrames[0];
		else if (cp.getOwner() == 1) region = this.blueFrames[0];
		else region = fillCutRegion;

		drawRegion(spriteBatch, region);


		// Turns the score into a positive progress amount and picks a series: impulse 2 draws red
		// frames, 1 draws blue. A RED point shows 100 - score in blue, a BLU point shows 100 -
		// |score| in red, and an unowned point at exactly 0 gets no overlay.
		float score = cp.score;
		int impulse;
		if (cp.getOwner() == 0 && score > 0) {
			impulse = 2;
		} else if (cp.getOwner() == 0 && score < 0) {
			score = -score;
			impulse = 1;
		} else if (cp.getOwner() == 2) {
			score = 100 - score;
			impulse = 1;
		} else if (cp.getOwner() == 1) {
			score = 100f - Math.abs(score);
			impulse = 2;
		} else {
			impulse = 0;
			score = 0;
		}

		if (Math.abs(score) < 2) score = 0;

		if (impulse != 0 && score > 0) {
			// The frame changes at most every 200 ms, and in between the last chosen region is
			// drawn again; lastUpdateTime starts at 0, so the first call always picks one.
			if (System.currentTimeMillis() - lastUpdateTime >= 200) {
				lastUpdateTime = System.currentTimeMillis();
				// Progress 50 gives 7 - 3 = frame 4, progress 100 gives frame 1, and anything
				// under about 8.3 gives frame 7; the clamps keep frame 0 for the static overlay.
				int frame = 7 - Math.round(score / 16.666666666f);
				if (frame >= 8) frame = 7;
				if (frame <= 0) frame = 1;
				if (impulse == 2) currentRegion = redFrames[frame];
				else if (impulse == 1) currentRegion = blueFrames[frame];
			}
			drawRegion(spriteBatch, currentRegion);
		}

	}

	private void drawRegion(SpriteQueue spriteBatch, TextureRegion region) {
		// Places the region 0.3 left and 0.35 below the entity position at 0.1 units per pixel, so
		// a 20-pixel-wide region spans 2 units.
		spriteBatch.queue(region, getX() - 0.3f, getY() - 0.35f, EntityType.mapCpIndicator,
				(region.getRegionWidth() * 0.1f) / 2f, (region.getRegionHeight() * 0.1f) / 2f,
				region.getRegionWidth() * 0.1f, region.getRegionHeight() * 0.1f, 1, 1, 0);
	}

	@Override
	public void advance(float dt) {
		super.advance(dt);
		ControlPoint cp = (ControlPoint) game.getGameMode().getGamemode();
		// setTexture is only called when the texture is not already current; an owner outside 0 to
		// 2 keeps the last texture.
		if (cp.getOwner() == 0) {
			if (this.getCurrentFrame() != greyRegion) this.setTexture(greyRegion);
		} else if (cp.getOwner() == 1) {
			if (this.getCurrentFrame() != blueRegion) this.setTexture(blueRegion);
		} else if (cp.getOwner() == 2) {
			if (this.getCurrentFrame() != redRegion) this.setTexture(redRegion);
		}
	}
}
