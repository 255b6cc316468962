/*
 * Draws the weapon info bars at the top of the screen: health, ammo, and one special meter for
 * certain classes, each an empty background with a fill image clipped to the current fraction.
 * update reads the player, eases the displayed health and ammo toward the real values, swaps every
 * bar's skin when the team id changes, and adds or removes the cloak, steel or rapid rush meter by
 * class id. Sizes are fractions of the screen width. The special meters join the group only once a
 * matching class is seen, and visibility is tracked in a flag kept beside the group's own.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class WeaponInfoHud {
	/**
	 * Eased health shown by the fill; it jumps up at once on a gain and eases down on a loss.
	 */
	private float displayedHealth;
	private float health;
	private float displayedAmmo;
	private float ammo;
	/**
	 * Team whose skin is applied; it starts at 0, so the first update with team 1 or 2 applies a
	 * skin.
	 */
	private short team;
	private Stage stage;
	private Group root;
	private Image healthBackground;
	private Image ammoBackground;
	private Image cloakBackground;
	private Image steelBackground;
	private Image rapidBackground;
	/**
	 * Each fill matches its background's size and position; only its clip size changes.
	 */
	private ScissoredImage healthFill;
	private ScissoredImage ammoFill;
	private ScissoredImage cloakFill;
	private ScissoredImage steelFill;
	private ScissoredImage rapidFill;
	/**
	 * Mirrors the root group's visibility; update does nothing while this is false.
	 */
	private boolean visible;

	public WeaponInfoHud(Stage stage) {
		this.stage = stage;
		root = new Group();

		// At 1124 pixels wide, pixel is 4 and the health bar is 260 by 40.
		float pixel = Gdx.graphics.getWidth()*1f/281f;
		float topMargin = Gdx.graphics.getWidth()*16f/281f;
		float centerWidth = Gdx.graphics.getWidth()*40f/281f;
		float minDistance = topMargin + pixel;

		// Health
		float healthBgWidth = Gdx.graphics.getWidth()*65f/281f;
		float healthBgHeight = Gdx.graphics.getWidth()*10f/281f;
		// The health bar is centred in the span from minDistance to screenWidth/2 - centerWidth:
		// it starts at minDistance plus half that span, minus half its own width.
		float healthX = minDistance + ((Gdx.graphics.getWidth()/2f - centerWidth - pixel - topMargin)/2f) - (healthBgWidth/2f);
		healthBackground = new Image();
		healthBackground.setSize(healthBgWidth, healthBgHeight);
		// Bars stack down from the top of the screen: health at the very top, ammo just below it
		// and indented 4 pixels.
		healthBackground.setPosition(healthX, Gdx.graphics.getHeight()-healthBgHeight);
		root.addActor(healthBackground);

		// Ammo
		float ammoBgWidth = Gdx.graphics.getWidth()*60f/281f;
		float ammoBgHeight = Gdx.graphics.getWidth()*9f/281f;
		ammoBackground = new Image();
		ammoBackground.setSize(ammoBgWidth, ammoBgHeight);
		float ammoX = healthX+4*pixel;
		float ammoY = Gdx.graphics.getHeight()-healthBgHeight-ammoBgHeight;
		ammoBackground.setPosition(ammoX, ammoY);
		root.addActor(ammoBackground);

		// Specials
		float specBgWidth = Gdx.graphics.getWidth()*56f/281f;
		float specBgHeight = Gdx.graphics.getWidth()*10f/281f;
		float specX = healthX+8*pixel;
		// The special meters sit below the ammo bar, indented 8 pixels and raised by 5/150 of the
		// screen height; all three share one spot, since update keeps at most one of them in the
		// group.
		float specY = Gdx.graphics.getHeight()-healthBgHeight-ammoBgHeight-specBgHeight+Gdx.graphics.getHeight()*5f/150f;
		//cloak
		cloakBackground = new Image();
		cloakBackground.setSize(specBgWidth, specBgHeight);
		cloakBackground.setPosition(specX, specY);
		
		//steel
		steelBackground = new Image();
		steelBackground.setSize(specBgWidth, specBgHeight);
		steelBackground.setPosition(specX, specY);
		
		//rapid
		rapidBackground = new Image();
		rapidBackground.setSize(specBgWidth, specBgHeight);
		rapidBackground.setPosition(specX, specY);

		// Special backgrounds and fills are created but not added here; the set...Shown methods
		// add them when needed.
		cloakFill = new ScissoredImage();
		cloakFill.setSize(specBgWidth, specBgHeight);
		cloakFill.setPosition(specX, specY);
		steelFill = new ScissoredImage();
		steelFill.setSize(specBgWidth, specBgHeight);
		steelFill.setPosition(specX, specY);
		rapidFill = new ScissoredImage();
		rapidFill.setSize(specBgWidth, specBgHeight);
		rapidFill.setPosition(specX, specY);
		
		ammoFill = new ScissoredImage();
		ammoFill.setSize(ammoBgWidth, ammoBgHeight);
		ammoFill.setPosition(pixel*4f+healthX, Gdx.graphics.getHeight()-healthBgHeight-ammoBgHeight);
		// Children are added in the order health background, ammo background, ammo fill, health
		// fill, so the health fill draws last.
		root.addActor(ammoFill);
		
		healthFill = new ScissoredImage();
		healthFill.setSize(healthBgWidth, healthBgHeight);
		healthFill.setPosition(healthX, Gdx.graphics.getHeight()-healthBgHeight);
		root.addActor(healthFill);
		
		stage.addActor(root);
		visible = true;
	}
	
	public void update(Player player) {
		// Skipped while hidden, so the displayed values freeze and resume easing from there once
		// shown again.
		if(!isVisible()) return;
		health = player.getHealth();
		// A gain shows at once; the lerp then closes 20% of the remaining gap each call, so a drop
		// from 100 to 50 displays 90, 82, 75.6 and so on.
		if(health > displayedHealth) {
			displayedHealth = health;
		}
		displayedHealth = MathUtils.lerp(displayedHealth, health, 0.2f);
		// The first 10/65 of the width is always shown and the other 55/65 scales with health: at
		// width 260 and half health the clip is 110 + 40 = 150.
		healthFill.setClipSize(displayedHealth/player.getMaxHealth()*healthFill.getWidth()*55f/65f+healthFill.getWidth()*10f/65f, healthFill.getHeight());
		
		if(player.getClassBehavior() != null) {
			float crrAmmSize;
			// Zero ammo gives a variable part of 1, and displayedAmmo is not changed on that
			// branch.
			if(player.getClassBehavior().ammo == 0f) crrAmmSize = 1f; else {
				ammo = player.getClassBehavior().ammo; 
				if(ammo > displayedAmmo) {
					displayedAmmo = ammo;
				}
				displayedAmmo = MathUtils.lerp(displayedAmmo, ammo, 0.2f);
				// The variable part spans 56/60 of the width; the next line adds the 4/60 that is
				// always shown.
				crrAmmSize = displayedAmmo/player.getClassBehavior().maxAmmo * ammoFill.getWidth()*56f/60f;
			}
			ammoFill.setClipSize(crrAmmSize+ammoFill.getWidth()*4f/60f, ammoFill.getHeight());
		}

		// Skins are applied again only when the team id differs from the last one recorded.
		if(player.getTeamId() != team) applySkin(player.getTeamId());

		// class 9 shows the cloak meter
		if(player.getClassId() == 9) {
			if(!isCloakShown()) setCloakShown(true);
			float crrSpecSize;
			// Cloak energy is read on a 0-100 scale, so 50 clips to half the width; zero gives a
			// clip width of 1.
			if(player.getCloakEnergy() == 0f) crrSpecSize = 1f; 
			else crrSpecSize = player.getCloakEnergy()/100f * cloakFill.getWidth(); 
			cloakFill.setClipSize(crrSpecSize, cloakFill.getHeight());
		} else if(player.getClassId() != 9 && isCloakShown()) {
			setCloakShown(false);

		}
		// class 6 shows the steel meter
		if(player.getClassId() == 6) {
			if(!isSteelShown()) setSteelShown(true);
			float crrSpecSize;
			if(player.getRageMeter() == 0f) crrSpecSize = 1f; 
			else crrSpecSize = player.getRageMeter()/100f * steelFill.getWidth(); 
			steelFill.setClipSize(crrSpecSize, steelFill.getHeight());
		} else if(player.getClassId() != 6 && isSteelShown()) {
			setSteelShown(false);

		}
		// class 7 shows the rapid rush meter
		if(player.getClassId() == 7) {
			if(!isRapidShown()) setRapidShown(true);
			float crrSpecSize = 1f;
			// Heal charge fills the meter over 0 to 20, so a charge of 10 clips to half the width;
			// zero leaves the width at 1.
			if(player.getHealCharge() != 0) crrSpecSize = (player.getHealCharge()/20f) * rapidFill.getWidth(); 
			rapidFill.setClipSize(crrSpecSize, rapidFill.getHeight());
		} else if(player.getClassId() != 7 && isRapidShown()) {
			setRapidShown(false);

		}
	}
	
	/**
	 * The meter counts as shown when its background and its fill both have a parent.
	 */
	private boolean isCloakShown() {
		return cloakBackground.getParent() != null && cloakFill.getParent() != null;
	}
	
	/**
	 * Root holds at most six children here, so setZIndex(9) and then setZIndex(10) move the ammo
	 * background and then the ammo fill to the end, where they draw over the special meter and the
	 * health bar.
	 */
	private void setCloakShown(boolean flag) {
		if(flag) {
			root.addActor(cloakBackground);
			root.addActor(cloakFill);
		} else {
			root.removeActor(cloakBackground);
			root.removeActor(cloakFill);
		}
		ammoBackground.setZIndex(9);
		ammoFill.setZIndex(10);
	}
	
	private boolean isSteelShown() {
		return steelBackground.getParent() != null && steelBackground.getParent() != null;
	}
	
	private void setSteelShown(boolean flag) {
		if(flag) {
			root.addActor(steelBackground);
			root.addActor(steelFill);
		} else {
			root.removeActor(steelBackground);
			root.removeActor(steelFill);
		}
		ammoBackground.setZIndex(9);
		ammoFill.setZIndex(10);
	}
	
	private boolean isRapidShown() {
		return rapidBackground.getParent() != null && rapidBackground.getParent() != null;
	}
	
	private void setRapidShown(boolean flag) {
		if(flag) {
			root.addActor(rapidBackground);
			root.addActor(rapidFill);
		} else {
			root.removeActor(rapidBackground);
			root.removeActor(rapidFill);
		}
		ammoBackground.setZIndex(9);
		ammoFill.setZIndex(10);
	}

	// team 1 is blu, team 2 is red
	private void applySkin(short team) {
		TextureAtlas atlas = ResourceManager.getInstance().getSpriteAtlas();
		// The team is recorded even for ids other than 1 and 2, whose drawables stay unchanged, so
		// update won't try them again.
		this.team = team;
		if(team == 1) {
			healthBackground.setDrawable(new TextureRegionDrawable(atlas.findRegion("blu_weaponinfo_health_empty")));
			healthFill.setDrawable(new TextureRegionDrawable(atlas.findRegion("blu_weaponinfo_health_full")));
			ammoBackground.setDrawable(new TextureRegionDrawable(atlas.findRegion("blu_weaponinfo_ammo_empty")));
			ammoFill.setDrawable(new TextureRegionDrawable(atlas.findRegion("blu_weaponinfo_ammo_full")));
			cloakBackground.setDrawable(new TextureRegionDrawable(atlas.findRegion("blu_weaponinfo_cloak_empty")));
			cloakFill.setDrawable(new TextureRegionDrawable(atlas.findRegion("blu_weaponinfo_cloak_full")));
			steelBackground.setDrawable(new TextureRegionDrawable(atlas.findRegion("blu_weaponinfo_steel_empty")));
			steelFill.setDrawable(new TextureRegionDrawable(atlas.findRegion("blu_weaponinfo_steel_full")));
			rapidBackground.setDrawable(new TextureRegionDrawable(atlas.findRegion("blu_weaponinfo_rapidrush_empty")));
			rapidFill.setDrawable(new TextureRegionDrawable(atlas.findRegion("blu_weaponinfo_rapidrush_full")));
		} else if(team == 2) {
			healthBackground.setDrawable(new TextureRegionDrawable(atlas.findRegion("red_weaponinfo_health_empty")));
			healthFill.setDrawable(new TextureRegionDrawable(atlas.findRegion("red_weaponinfo_health_full")));
			ammoBackground.setDrawable(new TextureRegionDrawable(atlas.findRegion("red_weaponinfo_ammo_empty")));
			ammoFill.setDrawable(new TextureRegionDrawable(atlas.findRegion("red_weaponinfo_ammo_full")));
			cloakBackground.setDrawable(new TextureRegionDrawable(atlas.findRegion("red_weaponinfo_cloak_empty")));
			cloakFill.setDrawable(new TextureRegionDrawable(atlas.findRegion("red_weaponinfo_cloak_full")));
			steelBackground.setDrawable(new TextureRegionDrawable(atlas.findRegion("red_weaponinfo_steel_empty")));
			steelFill.setDrawable(new TextureRegionDrawable(atlas.findRegion("red_weaponinfo_steel_full")));
			rapidBackground.setDrawable(new TextureRegionDrawable(atlas.findRegion("red_weaponinfo_rapidrush_empty")));
			rapidFill.setDrawable(new TextureRegionDrawable(atlas.findRegion("red_weaponinfo_rapidrush_full")));
		}
	}

	public void setVisible(boolean visible) {
		// Acts only on a change, setting the root group and the flag together so that update and
		// what is drawn agree.
		if(isVisible() != visible) {
			if(visible) {
				root.setVisible(true);
				this.visible = true;
			} else {
				root.setVisible(false);
				this.visible = false;
			}
		}
	}

	public boolean isVisible() {
		return visible;
	}
}
