/*
 * Builds the on-screen touch controls: two arrow images, a jump button, three context buttons and
 * a joystick, all under one hidden group added to the stage. Button presses reach the shared
 * ActionHandler through the touch listeners. The arrows only set hover flags, which the game polls
 * along with the joystick state. onPlayerUpdate, fed the local player, adds or removes the context
 * buttons by class id, sentry, charge, cloak and disguise state and swaps red and blu art, while
 * applyTeam reskins everything when the team id changes.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class MobileControls {

	private Stage stage;
	private Group root;
	private Image leftArrow, rightArrow, jumpButton, primaryButton, backstabButton, disguiseButton;
	private int classId;
	/**
	 * Team id last passed to applyTeam; it starts at 0, so the first update with team 1 or 2
	 * triggers a full reskin.
	 */
	private short team;
	private Joystick joystick;
	private GameWorld2 world;

	/**
	 * Cached drawables let the per-update checks compare by reference and swap artwork without
	 * allocating.
	 */
	private TextureRegionDrawable redBuildSentry, redDestroySentry, redToggleCloak, redUberActivate, redBackstab, redDisguise, redJoystickBg, redJoystickBgSniper;
	private TextureRegionDrawable bluBuildSentry, bluDestroySentry, bluToggleCloak, bluUberActivate, bluBackstab, bluDisguise, bluJoystickBg, bluJoystickBgSniper;
	
	public MobileControls(Stage stage, GameWorld2 world, ActionHandler actionHandler) {
	
		this.stage = stage;
		this.root = new Group();
		this.world = world;
		
		// All sizes scale with screen width: at 1124 px, margin is 4, arrowHeight 92 and
		// arrowWidth 148, a 37:23 aspect.
		float margin = Gdx.graphics.getWidth() * 1 / 281f;
		float arrowHeight = Gdx.graphics.getWidth() * 23 / 281f;
		float arrowWidth = arrowHeight * 37 / 23f;
		
		TextureAtlas sprites = ResourceManager.getInstance().getSpriteAtlas();
		leftArrow = new Image();
		leftArrow.setWidth(arrowWidth);
		leftArrow.setHeight(arrowHeight);
		leftArrow.setPosition(margin, margin);
		leftArrow.addListener(new LeftButtonListener(this));
		root.addActor(leftArrow);
		
		rightArrow = new Image();
		rightArrow.setWidth(arrowWidth);
		rightArrow.setHeight(arrowHeight);
		// The right arrow sits one arrow width plus a second margin to the right of the left
		// arrow.
		rightArrow.setPosition(arrowWidth + margin * 2, margin);
		rightArrow.addListener(new RightButtonListener(this));
		root.addActor(rightArrow);
		
		joystick = new Joystick();
		
		// Buttons are 18/281 of the width, 72 px at 1124 px; gap splits the joystick base size,
		// less two buttons and two margins, into three equal parts.
		float buttonSize = Gdx.graphics.getWidth() * 18 / 281f;
		float gap = (joystick.getBaseSize() - buttonSize * 2 - margin * 2) / 3;
		
		jumpButton = new Image();
		jumpButton.setWidth(buttonSize);
		jumpButton.setHeight(buttonSize);
		// Jump sits one gap in from the right edge, just above the joystick base; primary is one
		// gap and one button further left, and backstab and disguise stack one button plus one gap
		// above primary and jump.
		jumpButton.setPosition(Gdx.graphics.getWidth() - buttonSize - gap, joystick.getBaseSize() + margin * 2);
		jumpButton.addListener(new JumpTouchListener(this, actionHandler));
		root.addActor(jumpButton);
		
		primaryButton = new Image();
		primaryButton.setWidth(buttonSize);
		primaryButton.setHeight(buttonSize);
		primaryButton.setPosition(Gdx.graphics.getWidth() - gap - buttonSize - gap - buttonSize, margin + joystick.getBaseSize() + margin);
		primaryButton.addListener(new PrimaryTouchListener(this, actionHandler));
		root.addActor(primaryButton);
		
		backstabButton = new Image();
		backstabButton.setWidth(buttonSize);
		backstabButton.setHeight(buttonSize);
		backstabButton.setPosition(primaryButton.getX(), primaryButton.getY() + buttonSize + gap);
		backstabButton.addListener(new BackstabTouchListener(this, actionHandler));
		root.addActor(backstabButton);
		
		disguiseButton = new Image();
		disguiseButton.setWidth(buttonSize);
		disguiseButton.setHeight(buttonSize);
		disguiseButton.setPosition(jumpButton.getX(), jumpButton.getY() + buttonSize + gap);
		disguiseButton.addListener(new DisguiseTouchListener(this, actionHandler));
		root.addActor(disguiseButton);
		
		// The joystick is added after the buttons, so it draws over them until a button is removed
		// and re-added, which appends that button after the joystick.
		root.addActor(joystick);
		
		stage.addActor(root);
		
		redBuildSentry = new TextureRegionDrawable(sprites.findRegion("red_build_sentry"));
		redDestroySentry = new TextureRegionDrawable(sprites.findRegion("red_destroy_sentry"));
		redToggleCloak = new TextureRegionDrawable(sprites.findRegion("red_toggle_cloak"));
		redUberActivate = new TextureRegionDrawable(sprites.findRegion("red_uber_activate"));
		redBackstab = new TextureRegionDrawable(sprites.findRegion("red_backstab"));
		redDisguise = new TextureRegionDrawable(sprites.findRegion("red_disguise"));
		redJoystickBg = new TextureRegionDrawable(sprites.findRegion("red_joystick_bg"));
		redJoystickBgSniper = new TextureRegionDrawable(sprites.findRegion("red_joystick_bg_sniper"));

		bluBuildSentry = new TextureRegionDrawable(sprites.findRegion("blu_build_sentry"));
		bluDestroySentry = new TextureRegionDrawable(sprites.findRegion("blu_destroy_sentry"));
		bluToggleCloak = new TextureRegionDrawable(sprites.findRegion("blu_toggle_cloak"));
		bluUberActivate = new TextureRegionDrawable(sprites.findRegion("blu_uber_activate"));
		bluBackstab = new TextureRegionDrawable(sprites.findRegion("blu_backstab"));
		bluDisguise = new TextureRegionDrawable(sprites.findRegion("blu_disguise"));
		bluJoystickBg = new TextureRegionDrawable(sprites.findRegion("blu_joystick_bg"));
		bluJoystickBgSniper = new TextureRegionDrawable(sprites.findRegion("blu_joystick_bg_sniper"));
			
		// The controls start hidden and the images have no artwork until applyTeam runs;
		// setVisible(true) must be called to show them.
		root.setVisible(false);
	}
	
	/**
	 * Buttons are shown by adding them to root and hidden by removing them, which also takes them
	 * out of hit detection; each class branch runs first, then the spy buttons, joystick skin and
	 * team are reconciled.
	 */
	public void onPlayerUpdate(Player player) {
		
		classId = player.getClassId();
		
		// engineer
		if (classId == 6) {
			// Removes the button when the sentry exists but is dead, or when there is no sentry
			// and the engineer is in a no-sentry area or spawn zone. Otherwise it is shown for a
			// live sentry or a rage meter of at least 100 outside both zones, and removed when
			// there is no sentry and rage is under 100. Example: no sentry, rage 100, outside both
			// zones gives the button with the build icon.
			if ((player.findSentry() != null && player.findSentry().dead)
					|| ((world.getGameMode().isInNoSentryArea(player) || world.getGameMode().isInSpawnZone(player)) && player.findSentry() == null && isPrimaryAttached()))
				root.removeActor(primaryButton);
			else if (((player.findSentry() != null && !player.findSentry().dead) || player.getRageMeter() >= 100) && !isPrimaryAttached()
					&& !world.getGameMode().isInNoSentryArea(player) && !world.getGameMode().isInSpawnZone(player))
			{
				root.addActor(primaryButton);
			}
			else if (player.findSentry() == null && player.getRageMeter() < 100 && isPrimaryAttached())
				root.removeActor(primaryButton);
				
			// With no sentry the button shows build art and with one it shows destroy art; team 1
			// gets blu and team 2 red.
			if (isPrimaryAttached()) {
				if (player.findSentry() == null && player.getTeamId() == 1 && primaryButton.getDrawable() != bluBuildSentry) {
					primaryButton.setDrawable(bluBuildSentry);
				} else if (player.findSentry() == null && player.getTeamId() == 2 && primaryButton.getDrawable() != redBuildSentry) {
					primaryButton.setDrawable(redBuildSentry);
				} else if (player.findSentry() != null && player.getTeamId() == 1 && primaryButton.getDrawable() != bluDestroySentry) {
					primaryButton.setDrawable(bluDestroySentry);
				} else if (player.findSentry() != null && player.getTeamId() == 2 && primaryButton.getDrawable() != redDestroySentry) {
					primaryButton.setDrawable(redDestroySentry);
				}	
			}
		// spy
		} else if (classId == 9) {
			
			// The spy's primary button is always present.
			if (!isPrimaryAttached())
				root.addActor(primaryButton);
			
			// A cloaked spy loses both backstab and disguise until uncloaked.
			if (player.isCloaked()) {
				
				if (isBackstabAttached())
					root.removeActor(backstabButton);
				
				if (isDisguiseAttached())
					root.removeActor(disguiseButton);
				
			} else {
				
				if (!isBackstabAttached())
					root.addActor(backstabButton);
				
				// Disguise may be added here and removed again below in the same call; only the
				// final attachment is drawn.
				if (player.getSpyTarget() == null && !isDisguiseAttached())
					root.addActor(disguiseButton);
				
				// count the enemy players that have a class
				int activePlayerCount = 0;
				// Enemies on team 0 or with class 0 are not counted.
				for (int i = 0; i < world.getPlayerCount(); i++) {
					Player p = world.getPlayers().get(i);
					if (p.getTeamId() != player.getTeamId() && p.getTeamId() != 0 && p.getClassId() != 0)
						activePlayerCount++;
				}
				
				// disable disguise button if there is nobody to change into
				if (activePlayerCount <= 0 && isDisguiseAttached())
					root.removeActor(disguiseButton);
				else if (player.getSpyTarget() == null && activePlayerCount > 0 && !isDisguiseAttached())
					root.addActor(disguiseButton);
				
				// A chosen spy target or an active disguise hides the button, whatever the count
				// gave.
				if (player.getSpyTarget() != null && isDisguiseAttached())
					root.removeActor(disguiseButton);
				
				if (player.isDisguised() && isDisguiseAttached())
					root.removeActor(disguiseButton);
			}
			
			if (isPrimaryAttached()) {
				if (player.getTeamId() == 1 && primaryButton.getDrawable() != bluToggleCloak) {
					primaryButton.setDrawable(bluToggleCloak);
				} else if (player.getTeamId() == 2 && primaryButton.getDrawable() != redToggleCloak) {
					primaryButton.setDrawable(redToggleCloak);
				}
			}
			// applyTeam gives backstab and disguise newly built drawables, so these reference
			// checks swap in the cached ones on the next spy update.
			if (isBackstabAttached()) {
				if (player.getTeamId() == 1 && backstabButton.getDrawable() != bluBackstab) {
					backstabButton.setDrawable(bluBackstab);
				} else if (player.getTeamId() == 2 && backstabButton.getDrawable() != redBackstab) {
					backstabButton.setDrawable(redBackstab);
				}
			}
			if (isDisguiseAttached()) {
				if (player.getTeamId() == 1 && disguiseButton.getDrawable() != bluDisguise) {
					disguiseButton.setDrawable(bluDisguise);
				} else if (player.getTeamId() == 2 && disguiseButton.getDrawable() != redDisguise) {
					disguiseButton.setDrawable(redDisguise);
				}
			}
		// medic
		} else if (classId == 7) {
			// The uber button appears at a heal charge of 20 or more and goes away below 20.
			if (player.getHealCharge() >= 20 && !isPrimaryAttached())
				root.addActor(primaryButton);
			else if (player.getHealCharge() < 20 && isPrimaryAttached())
				root.removeActor(primaryButton);
			if (isPrimaryAttached()) {
				if (player.getTeamId() == 1 && primaryButton.getDrawable() != bluUberActivate) {
					primaryButton.setDrawable(bluUberActivate);
				} else if (player.getTeamId() == 2 && primaryButton.getDrawable() != redUberActivate) {
					primaryButton.setDrawable(redUberActivate);
				}
			}
			
		// sniper
		} else if (classId == 8) {
			// Snipers get the sniper joystick base and no primary button.
			if (player.getTeamId() == 2 && joystick.getBaseDrawable() != redJoystickBgSniper) {
				joystick.setBaseDrawable(redJoystickBgSniper);
			} else if (player.getTeamId() == 1 && joystick.getBaseDrawable() != bluJoystickBgSniper) {
				joystick.setBaseDrawable(bluJoystickBgSniper);
			}
			if (isPrimaryAttached())
				root.removeActor(primaryButton);
		} else {
			// Any other class id shows no context buttons.
			if (isPrimaryAttached())
				root.removeActor(primaryButton);
			if (isBackstabAttached())
				root.removeActor(backstabButton);
			if (isDisguiseAttached())
				root.removeActor(disguiseButton);
		}
		
		// Clears the spy-only buttons for every other class, including engineer and medic, whose
		// branches never touch them.
		if (classId != 9) {
			if (isBackstabAttached())
				root.removeActor(backstabButton);
			if (isDisguiseAttached())
				root.removeActor(disguiseButton);
		}

		// Non-snipers get the plain joystick base, which undoes the sniper skin after a class
		// change.
		if (classId != 8) {
			if (player.getTeamId() == 2 && joystick.getBaseDrawable() != redJoystickBg) {
				joystick.setBaseDrawable(redJoystickBg);
			} else if (player.getTeamId() == 1 && joystick.getBaseDrawable() != bluJoystickBg) {
				joystick.setBaseDrawable(bluJoystickBg);
			}
		}
		
		// if team is changed from the last update
		if (team != player.getTeamId())
			applyTeam(player.getTeamId());
	}
	
	/**
	 * Reskins arrows, jump, backstab, disguise and joystick for team 1 (blu) or 2 (red), picking
	 * the sniper base when class id is 8. Any other team id changes no artwork but is still
	 * stored, so later updates with that id do not call this again.
	 */
	public void applyTeam(short team) {
		TextureAtlas sprites = ResourceManager.getInstance().getSpriteAtlas();
		if (team == 1) {
			leftArrow.setDrawable(new TextureRegionDrawable(sprites.findRegion("blu_arrow_left")));
			rightArrow.setDrawable(new TextureRegionDrawable(sprites.findRegion("blu_arrow_right")));
			jumpButton.setDrawable(new TextureRegionDrawable(sprites.findRegion("blu_jump")));
			backstabButton.setDrawable(new TextureRegionDrawable(sprites.findRegion("blu_backstab")));
			disguiseButton.setDrawable(new TextureRegionDrawable(sprites.findRegion("blu_disguise")));
			joystick.setBaseDrawable(classId == 8 ? bluJoystickBgSniper : bluJoystickBg);
		} else if (team == 2) {
			leftArrow.setDrawable(new TextureRegionDrawable(sprites.findRegion("red_arrow_left")));
			rightArrow.setDrawable(new TextureRegionDrawable(sprites.findRegion("red_arrow_right")));
			jumpButton.setDrawable(new TextureRegionDrawable(sprites.findRegion("red_jump")));
			backstabButton.setDrawable(new TextureRegionDrawable(sprites.findRegion("red_backstab")));
			disguiseButton.setDrawable(new TextureRegionDrawable(sprites.findRegion("red_disguise")));
			joystick.setBaseDrawable(classId == 8 ? redJoystickBgSniper : redJoystickBg);
		}
		this.team = team;
	}
	
	
	/**
	 * Written by LeftButtonListener and RightButtonListener on enter and exit.
	 */
	boolean leftHovered, rightHovered;
	
	public boolean isLeftHovered() {
		return leftHovered;
	}
	
	public boolean isRightHovered() {
		return rightHovered;
	}
	
	public boolean isJoystickPressed() {
		return joystick.isPressed();
	}
	
	public boolean isJoystickDisplaced() {
		return joystick.isDisplaced();
	}
	/**
	 * For context buttons, attachment to a parent, not the visible flag, is the shown state.
	 */
	private boolean isPrimaryAttached() {
		return primaryButton.getParent() != null;
	}
	private boolean isBackstabAttached() {
		return backstabButton.getParent() != null;
	}
	private boolean isDisguiseAttached() {
		return disguiseButton.getParent() != null;
	}
	
	public Vector2 getJoystickPosition() {
		return joystick.getDirection();
	}
	
	/**
	 * Toggles the group only when the state changes, and releases the joystick whenever the
	 * controls end up hidden, even if they already were.
	 */
	public void setVisible(boolean visible) {
		if (isVisible() != visible)
			root.setVisible(visible);
		if (!isVisible())
			joystick.release();
	}
	
	public boolean isVisible() {
		return root.isVisible();
	}

}
