/*
 * Loads and draws the layered sprites of one player character, choosing atlas regions by class id
 * and team id. The constructor turns per-class and per-team region names into leg, body, death and
 * burning animations, plus smoke and knife animations for class 9, and sets per-class offsets and
 * arm sizes. Each call to draw queues, in order, the legs, the body or taunt frame, the head, the
 * class 9 body top and smoke, the burning overlay, the weapon and finally the rotated arm. Their
 * heights are stacked from leg height, step bob and idle bob. pickLegsRegion records the frame
 * index that getStepOffset reads, and getArmRegion stores the time that getArmOffsetY reads, so
 * each pair is called in that order within draw.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

/**
 * One instance per player holds mutable animation state: frame durations and play modes rewritten
 * by pickLegsRegion, the recorded frame index and the smoke cycle start.
 */
public class PlayerRenderData {
	
	/**
	 * Base seconds per frame for the run, sprint, death and burning animations; it is also the
	 * lower bound of computeFrameDuration, whose result is never below 0.1.
	 */
	private static final float ANIM_PLAY_SPEED = 0.1f;
	/**
	 * Vertical bob in world units that getStepOffset applies on certain run frames.
	 */
	private static final float FOOT_Y_OFFSET = 0.1f;

	/**
	 * Arm animation time, stored by getArmRegion only when the idle bob animates and read by
	 * getArmOffsetY; in the frame-0 branches it keeps its last value.
	 */
	float frameTime; 
	
	/***spy smoke cycle***/
	private long lastCycleTime;
	/**
	 * Milliseconds between starts of the class 9 smoke cycle; the constructor sets it to 2500.
	 */
	private long cycleInterval;
	/**
	 * Key frame index of the last run or sprint frame picked, or -1 after the idle-legs branch;
	 * stored as a float and compared with whole numbers in getStepOffset. The squat and air
	 * branches leave it unchanged.
	 */
	private float frameIndex;
	
	public TextureRegion head;
	/**
	 * Offset of the head above the top of the legs; draw mirrors x when the sprite is not flipped.
	 */
	public Vector2 headOffset;
	public long lastSwingTime; // arm animation and running legs are paused for 250 ms after this time
	/**
	 * Current leg frame height minus the idle leg height, in world units, recomputed in every draw
	 * and added to the class 9 body top and the arm height.
	 */
	public float bodyOffset;
	/**
	 * Class whose head is drawn; setHeadForClass lets it differ from classId only when classId is
	 * 9.
	 */
	protected int headClassId;
	
	/**
	 * Single colour reused by drawDeadBody, which resets it to white and rewrites its alpha on
	 * every call.
	 */
	private Color tintColor;
	
	// Класс спрайтов, которые мы храним.
	protected int classId;
	protected int teamId;
	
	/***LEGS OFFSET***/
	private Vector2 legOffset;
	
	/**
	 * Position of the burning overlay above the body base, set per class; x is mirrored when not
	 * flipped.
	 */
	private Vector2 effectOffset;
	/**
	 * Offset of the corpse in drawDeadBody; x is mirrored when not flipped.
	 */
	public Vector2 drawOffset;
	
	//9 class
	private TextureRegion bodyTop;
	/**
	 * Frames looked up from the backstab names; tauntAnim plays these same frames.
	 */
	public TextureRegion[] animFrames;
	public Animation<TextureRegion> tauntAnim;
	/**
	 * Smoke animation in the default NORMAL mode, played once per cycle over the class 9 sprite in
	 * draw.
	 */
	private Animation<TextureRegion> cloakAnim;
	private Vector2 cloakOffset;
	private Animation<TextureRegion> effectAnim;
	/**
	 * Built from the prepare-disguise names; draw shows it in place of the body frame while
	 * tauntFrameTime is not -1.
	 */
	private Animation<TextureRegion> knifeAnim;
	private Vector2 knifeOffset;
	private Vector2 bodyTopOffset;
	
	public TextureRegion legsIdle;
	public Animation<TextureRegion> runAnim;
	/**
	 * Alternate run cycle; classes 3, 4, 5 and 8 give it the same names as runAnim.
	 */
	public Animation<TextureRegion> altRunAnim;
	public TextureRegion legsSquat;
	public TextureRegion legsFall;
	public TextureRegion legsJump;
	public TextureRegion legsAir;
	/**
	 * Built only when the class supplies sprint frames, which classes 5 and 8 do; otherwise null,
	 * and pickLegsRegion checks for that.
	 */
	public Animation<TextureRegion> sprintAnim;
	
	/**
	 * Separate arm sprite queued last in draw, rotated by the weapon angle.
	 */
	public TextureRegion armRegion;
	/**
	 * Built from the body idle frames, not the arm asset; it loops at 0.8 s per frame and its
	 * first frame sets armWidth and armHeight.
	 */
	public Animation<TextureRegion>    armAnim;
	public float        armWidth, armHeight;
	/**
	 * Left in NORMAL mode, so index lookups past the end stay on the last frame.
	 */
	public Animation<TextureRegion> 	deadBodyAnim;
	/**
	 * Looping burning overlay, drawn over any class when draw is asked to.
	 */
	private Animation<TextureRegion>    overlayAnim;
	
	/**
	 * Drawn size of the rotating arm, set per class after the texture block.
	 */
	public float        armDrawWidth, armDrawHeight;
	/**
	 * armOffset places the arm relative to the body base; armPivot is the rotation origin inside
	 * the arm sprite.
	 */
	public Vector2		armOffset, armPivot;
	
	/**
	 * With initTextures false, only class, team, smoke interval, tint, leg offset and arm geometry
	 * are set, and every texture stays null. With textures, an unknown class id logs, reports a
	 * stack trace and returns early, so even arm geometry keeps its defaults.
	 */
	public PlayerRenderData(int classId, int teamId, boolean initTextures) {
		this.classId = classId;
		this.teamId = teamId;
		
		cycleInterval		= 2500;
		tintColor 			= new Color(Color.WHITE);
		
		// Zero unless a class branch sets x (0.1 for classes 3 and 6, -0.1 for class 8).
		legOffset = new Vector2();
		
		if (initTextures) {
			TextureAtlas spriteAtlas = ResourceManager.getInstance().getSpriteAtlas();
			
			String[] runFrames = null; //string with all names
			String[] altRunFrames = null;
			String[] sprintFrames = null;
			String armName = null; //name of arm asset
			String legsIdleName = null;
	        String[] bodyIdle = null;
	        String[] bodyJump = null;
	        String[] deadBody = null; //frames
			String legsSquatName = null;
			String legsInAirJump = null;
			String legsInAirFall = null;
			String legsInAirMiddle = null;
			
			// Each branch only chooses names and offsets; the shared code after the chain turns
			// those names into regions and animations. Where assets differ by team, team 2 selects
			// the red_ names and team 1 the blu_ names.
			if (classId == 1) {			// scout
									
				effectOffset = new Vector2(0.0f, 0.7f);
				
				runFrames = AssetNames.SCOUT_LEGS_RUN;
				altRunFrames = AssetNames.SCOUT_LEGS_RUN_NO_RIGHT_ARM;
				armName = "scout_arm_left";
				legsIdleName = "scout_legs_idle";
				legsSquatName = "scout_legs_squated";
				legsInAirJump = "scout_legs_inair_up";
				legsInAirFall = "scout_legs_inair_down";
				legsInAirMiddle = "scout_legs_inair_middle";
				drawOffset = new Vector2(-0.1f, -0.15f);
									
				if(teamId == 2) {
					bodyIdle = AssetNames.RED_SCOUT_BODY_IDLE;
					deadBody = AssetNames.RED_SCOUT_DEATH_FORWARD;
				} else if (teamId == 1) {
					bodyIdle = AssetNames.BLU_SCOUT_BODY_IDLE;
					deadBody = AssetNames.BLU_SCOUT_DEATH_FORWARD;
				}
				
			} else if (classId == 2) {	// soldier
									
				effectOffset = new Vector2(0.0f, 0.8f);
				drawOffset = new Vector2(-0.15f, -0.15f);
				legsInAirMiddle = "soldier_legs_inair_middle";
				
				if(teamId == 2) {	
					runFrames = AssetNames.RED_SOLDIER_LEGS_RUN;
					altRunFrames = AssetNames.RED_SOLDIER_LEGS_RUN_NO_RIGHT_ARM;
					legsIdleName = "red_soldier_legs_idle";
					armName = "red_soldier_arm_left";
					bodyIdle = AssetNames.RED_SOLDIER_BODY_IDLE;
					deadBody = AssetNames.RED_SOLDIER_DEATH_FORWARD;
					legsSquatName = "red_soldier_legs_squated";
					legsInAirFall = "red_soldier_legs_inair_down";
					legsInAirJump = "red_soldier_legs_inair_up";
				} else if (teamId == 1) {
					runFrames = AssetNames.BLU_SOLDIER_LEGS_RUN;
					altRunFrames = AssetNames.BLU_SOLDIER_LEGS_RUN_NO_RIGHT_ARM;
					legsIdleName = "blu_soldier_legs_idle";
					armName = "blu_soldier_arm_left";
					bodyIdle = AssetNames.BLU_SOLDIER_BODY_IDLE;
					deadBody = AssetNames.BLU_SOLDIER_DEATH_FORWARD;
					legsSquatName = "blu_soldier_legs_squated";
					legsInAirFall = "blu_soldier_legs_inair_down";
					legsInAirJump = "blu_soldier_legs_inair_up";
				} 
				
			} else if (classId == 3) {	// pyro
											
				effectOffset = new Vector2(0.1f, 0.6f);
				legOffset.x = 0.1f;
				drawOffset = new Vector2(0.0f, -0.25f);
				
				if(teamId == 2) {			
					runFrames = AssetNames.RED_PYRO_LEGS_RUN;
					altRunFrames = AssetNames.RED_PYRO_LEGS_RUN;
					legsIdleName = "red_pyro_legs_idle";
					armName = "red_pyro_arm_left";
					bodyIdle = AssetNames.RED_PYRO_BODY_IDLE;
					deadBody = AssetNames.RED_PYRO_DEATH_FORWARD;
					legsSquatName = "red_pyro_legs_squated";
					legsInAirJump = "red_pyro_legs_inair_up";
					legsInAirFall = "red_pyro_legs_inair_down";
					legsInAirMiddle = "red_pyro_legs_inair_middle";
				} else if (teamId == 1) {
					runFrames = AssetNames.BLU_PYRO_LEGS_RUN;
					altRunFrames = AssetNames.BLU_PYRO_LEGS_RUN;
					legsIdleName = "blu_pyro_legs_idle";
					armName = "blu_pyro_arm_left";
					bodyIdle = AssetNames.BLU_PYRO_BODY_IDLE;
					deadBody = AssetNames.BLU_PYRO_DEATH_FORWARD;
					legsSquatName = "blu_pyro_legs_squated";
					legsInAirJump = "blu_pyro_legs_inair_up";
					legsInAirFall = "blu_pyro_legs_inair_down";
					legsInAirMiddle = "blu_pyro_legs_inair_middle";
				}
				
			} else if (classId == 4) {	// demoman
				
				effectOffset = new Vector2(-0.1f, 0.6f);
				drawOffset = new Vector2(0.1f, -0.25f);
				
				if(teamId == 2) {			
					runFrames = AssetNames.RED_DEMOMAN_LEGS_RUN;
					altRunFrames = AssetNames.RED_DEMOMAN_LEGS_RUN;
					legsIdleName = "red_demoman_legs_idle";
					armName = "red_demoman_arm_left";
					bodyIdle = AssetNames.RED_DEMOMAN_BODY_IDLE;
					deadBody = AssetNames.RED_DEMOMAN_DEATH_FORWARD;
					legsSquatName = "red_demoman_legs_squated";
					legsInAirJump = "red_demoman_legs_inair_up";
					legsInAirFall = "red_demoman_legs_inair_down";
					legsInAirMiddle = "red_demoman_legs_inair_middle";
				} else if (teamId == 1) {
					runFrames = AssetNames.BLU_DEMOMAN_LEGS_RUN;
					altRunFrames = AssetNames.BLU_DEMOMAN_LEGS_RUN;
					legsIdleName = "blu_demoman_legs_idle";
					armName = "blu_demoman_arm_left";
					bodyIdle = AssetNames.BLU_DEMOMAN_BODY_IDLE;
					deadBody = AssetNames.BLU_DEMOMAN_DEATH_FORWARD;	
					legsSquatName = "blu_demoman_legs_squated";
					legsInAirJump = "blu_demoman_legs_inair_up";
					legsInAirFall = "blu_demoman_legs_inair_down";
					legsInAirMiddle = "blu_demoman_legs_inair_middle";
				}
				
			} else if (classId == 5) {	// heavy
				
				effectOffset = new Vector2(-0.1f, 0.8f);
				// Classes 5 and 8 are the only ones that set sprintFrames.
				runFrames = AssetNames.HEAVY_LEGS_RUN;
				altRunFrames = AssetNames.HEAVY_LEGS_RUN;
				sprintFrames = AssetNames.HEAVY_LEGS_WALK;
				legsIdleName = "heavy_legs_idle";
				legsSquatName = "heavy_legs_squated";
				legsInAirJump = "heavy_legs_inair_up";
				legsInAirFall = "heavy_legs_inair_down";
				legsInAirMiddle = "heavy_legs_inair_middle";
				drawOffset = new Vector2(0.05f, -0.3f);
				
				if(teamId == 2) {
					armName = "red_heavy_arm_left";
					bodyIdle = AssetNames.RED_HEAVY_BODY_IDLE;
					deadBody = AssetNames.RED_HEAVY_DEATH_FORWARD;
				} else if (teamId == 1) {
					armName = "blu_heavy_arm_left";
					bodyIdle = AssetNames.BLU_HEAVY_BODY_IDLE;
					deadBody = AssetNames.BLU_HEAVY_DEATH_FORWARD;
				}
			} else if (classId == 6) {	// engi
				
				effectOffset = new Vector2(0.0f, 0.5f);
				
				runFrames = AssetNames.ENGINEER_LEGS_RUN;
				altRunFrames = AssetNames.ENGINEER_LEGS_RUN_NO_RIGHT_ARM;
				legsIdleName = "engineer_legs_idle";
				legsSquatName = "engineer_legs_squated";
				legsInAirJump = "engineer_legs_inair_up";
				legsInAirFall = "engineer_legs_inair_down";
				legsInAirMiddle = "engineer_legs_inair_middle";
				
				legOffset.x = 0.1f;
				drawOffset = new Vector2(0.05f, -0.35f);
			
				if(teamId == 2) {
					armName = "red_engineer_arm_left";
					bodyIdle = AssetNames.RED_ENGINEER_BODY_IDLE;
					deadBody = AssetNames.RED_ENGINEER_DEATH_FORWARD;
				} else if (teamId == 1) {
					armName = "blu_engineer_arm_left";
					bodyIdle = AssetNames.BLU_ENGINEER_BODY_IDLE;
					deadBody = AssetNames.BLU_ENGINEER_DEATH_FORWARD;
				}
				
			} else if (classId == 7) {	// medic
				
				effectOffset = new Vector2(0.0f, 0.7f);
				drawOffset = new Vector2(-0.05f, -0.2f);
				
				// The alternate run frames are shared by both teams, while the main run frames
				// depend on the team.
				altRunFrames = AssetNames.MEDIC_LEGS_RUN_NO_RIGHT_ARM;
			
				if(teamId == 2) {			
					armName = "red_medic_arm_left";
					bodyIdle = AssetNames.RED_MEDIC_BODY_IDLE;
					runFrames = AssetNames.RED_MEDIC_LEGS_RUN;
					legsIdleName = "red_medic_legs_idle";
					deadBody = AssetNames.RED_MEDIC_DEATH_FORWARD;
					legsSquatName = "red_medic_legs_squated";
					legsInAirFall = "red_medic_legs_inair_down";
					legsInAirJump = "red_medic_legs_inair_up";
					legsInAirMiddle = "red_medic_legs_inair_middle";
				} else if (teamId == 1) {
					armName = "blu_medic_arm_left";
					bodyIdle = AssetNames.BLU_MEDIC_BODY_IDLE;
					runFrames = AssetNames.BLU_MEDIC_LEGS_RUN;
					legsIdleName = "blu_medic_legs_idle";
					deadBody = AssetNames.BLU_MEDIC_DEATH_FORWARD;	
					legsSquatName = "blu_medic_legs_squated";
					legsInAirFall = "blu_medic_legs_inair_down";
					legsInAirJump = "blu_medic_legs_inair_up";
					legsInAirMiddle = "blu_medic_legs_inair_middle";
				}
			} else if (classId == 8) {	// sniper
				
				effectOffset = new Vector2(-0.1f, 0.7f);
				runFrames = AssetNames.SNIPER_LEGS_RUN;
				altRunFrames = AssetNames.SNIPER_LEGS_RUN;
				sprintFrames = AssetNames.SNIPER_LEGS_WALK;
				legsIdleName = "sniper_legs_idle";
				legsSquatName = "sniper_legs_squated";
				legsInAirFall = "sniper_legs_inair_down";
				legsInAirJump = "sniper_legs_inair_up";
				legsInAirMiddle = "sniper_legs_inair_middle";
				
				legOffset.x = -0.1f;
				drawOffset = new Vector2(0.25f, -0.15f);
			
				if(teamId == 2) {
					armName = "red_sniper_arm_left";
					bodyIdle = AssetNames.RED_SNIPER_BODY_IDLE;
					deadBody = AssetNames.RED_SNIPER_DEATH_FORWARD;
				} else if (teamId == 1) {
					armName = "blu_sniper_arm_left";
					bodyIdle = AssetNames.BLU_SNIPER_BODY_IDLE;
					deadBody = AssetNames.BLU_SNIPER_DEATH_FORWARD;
				}
			} else if (classId == 9) {	//9 spy
				
		        effectOffset = new Vector2(0.0f, 0.7f);
		        String[] knifeAnimNames = null;
		        String[] cloakAnimNames = null;
		        
		        drawOffset = new Vector2(0.1f, -0.2f);
    			
				if(teamId == 2) {			
					runFrames = AssetNames.RED_SPY_LEGS_RUN;
					altRunFrames = AssetNames.RED_SPY_LEGS_RUN_NO_RIGHT_ARM;
					legsIdleName = "red_spy_legs_idle";
					armName = "red_spy_arm_left";
					bodyIdle = AssetNames.RED_SPY_BODY_IDLE;
					knifeAnimNames = AssetNames.RED_SPY_BACKSTAB;
					cloakAnimNames = AssetNames.RED_SPY_PREPARE_DISGUISE;
					// The body top is looked up only for class 9 and is drawn after the head in
					// draw.
					bodyTop = spriteAtlas.findRegion("red_spy_bodytop");
					deadBody = AssetNames.RED_SPY_DEATH_FORWARD;
					legsSquatName = "red_spy_legs_squated";
					legsInAirFall = "red_spy_legs_inair_down";
					legsInAirJump = "red_spy_legs_inair_up";
					legsInAirMiddle = "red_spy_legs_inair_middle";
				} else if (teamId == 1) {
					runFrames = AssetNames.BLU_SPY_LEGS_RUN;
					altRunFrames = AssetNames.BLU_SPY_LEGS_RUN_NO_RIGHT_ARM;
					legsIdleName = "blu_spy_legs_idle";
					armName = "blu_spy_arm_left";
					bodyIdle = AssetNames.BLU_SPY_BODY_IDLE;
					knifeAnimNames = AssetNames.BLU_SPY_BACKSTAB;
					cloakAnimNames = AssetNames.BLU_SPY_PREPARE_DISGUISE;
					bodyTop = spriteAtlas.findRegion("blu_spy_bodytop");
					deadBody = AssetNames.BLU_SPY_DEATH_FORWARD;	
					legsSquatName = "blu_spy_legs_squated";
					legsInAirFall = "blu_spy_legs_inair_down";
					legsInAirJump = "blu_spy_legs_inair_up";
					legsInAirMiddle = "blu_spy_legs_inair_middle";
				}
				
				// Backstab frames, one region per name, kept public in animFrames.
				animFrames = new TextureRegion[knifeAnimNames.length];
				for (int i=0; i<knifeAnimNames.length; i++) {
					animFrames[i] = spriteAtlas.findRegion(knifeAnimNames[i]);
				}
				
				// Spreads 1100 ms over all frames: with 11 frames each lasts 0.1 s.
				tauntAnim = new Animation(1100.0f/animFrames.length/1000.0f, animFrames);
				
				TextureRegion[] cloakFrames = new TextureRegion[AssetNames.SPY_CIGARETTE_SMOKE.length];
		    	for (int i=0; i<AssetNames.SPY_CIGARETTE_SMOKE.length; i++) {
		    		cloakFrames[i] = spriteAtlas.findRegion(AssetNames.SPY_CIGARETTE_SMOKE[i]);
				}
				
				// 0.1 s per frame in the default NORMAL mode, so isAnimationFinished in draw turns
				// true after one pass.
				cloakAnim = new Animation(0.1f, cloakFrames);
				cloakOffset = new Vector2(0.6f, 1.5f);
				
		    	TextureRegion[] poofAnimFrames = new TextureRegion[AssetNames.SPY_DISGUISE_SMOKE.length];
		    	for (int i=0; i<AssetNames.SPY_DISGUISE_SMOKE.length; i++) {
		    		poofAnimFrames[i] = spriteAtlas.findRegion(AssetNames.SPY_DISGUISE_SMOKE[i]);
				}
		    	
		    	// Spreads 900 ms over the disguise smoke frames: with 9 frames each lasts 0.1 s.
		    	effectAnim = new Animation(900f/AssetNames.SPY_DISGUISE_SMOKE.length/1000.0f, poofAnimFrames);
				
				// The prepare-disguise names fill the frames that knifeAnim plays.
				TextureRegion[] knifeAnimFrames = new TextureRegion[cloakAnimNames.length];
				for (int i=0; i<cloakAnimNames.length; i++) {
					knifeAnimFrames[i] = spriteAtlas.findRegion(cloakAnimNames[i]);
				}
				
				// Divides 500 ms by the length of the red prepare-disguise list, whichever team
				// this is: with 5 frames each lasts 0.1 s.
				knifeAnim = new Animation(500f/AssetNames.RED_SPY_PREPARE_DISGUISE.length/1000.0f, knifeAnimFrames);
				knifeOffset = new Vector2(0.1f, -0.6f);
				
				bodyTopOffset = new Vector2(0.1f, 1.2f);
				
			} else {
				// For an unknown class, the same message goes to the overlay log and to the error
				// reporter, followed by the stack trace.
				DebugOverlay.logInfo("PlayerRenderDataInit CRITICAL!!! setClassId() unknown classId "
						+ classId+", current classId"+this.classId+", teamId " +teamId);
				ErrorReporter.getInstance().report("PlayerRenderDataInit CRITICAL!!! setClassId() unknown classId "
						+ classId+", current classId"+this.classId+", teamId " +teamId);
				ErrorReporter.getInstance().report(DebugOverlay.stackTraceText());
				
				DebugOverlay.logStackTrace();
				// Returning here skips region lookup, head setup and the arm geometry block, so
				// all of those fields stay null or zero.
				return;
			}
	
			// making animation for legs
			TextureRegion[] runKeyFrames = new TextureRegion[runFrames.length];
			// Every class branch above sets runFrames; one findRegion result is stored per name.
			for (int i=0; i<runFrames.length; i++) {
				runKeyFrames[i] = spriteAtlas.findRegion(runFrames[i]);
			}
			legsIdle = spriteAtlas.findRegion(legsIdleName);
			runAnim = new Animation(ANIM_PLAY_SPEED, runKeyFrames); 
			// Run cycles start looping forwards; pickLegsRegion later switches their mode and
			// frame duration on every grounded run.
			runAnim.setPlayMode(PlayMode.LOOP);
			
			TextureRegion[] altRunKeyFrames = new TextureRegion[altRunFrames.length];
			for (int i=0; i<altRunFrames.length; i++) {
				altRunKeyFrames[i] = spriteAtlas.findRegion(altRunFrames[i]);
			}
			
			altRunAnim = new Animation(ANIM_PLAY_SPEED, altRunKeyFrames); 
			altRunAnim.setPlayMode(PlayMode.LOOP);
			
			legsSquat = spriteAtlas.findRegion(legsSquatName);
			legsFall = spriteAtlas.findRegion(legsInAirFall);
			legsJump = spriteAtlas.findRegion(legsInAirJump);
			legsAir = spriteAtlas.findRegion(legsInAirMiddle);
			
			// Only classes that supplied sprint frames get a sprintAnim.
			if(sprintFrames != null) {
				TextureRegion[] sprintKeyFrames = new TextureRegion[sprintFrames.length];
				for (int i=0; i<sprintFrames.length; i++) {
					sprintKeyFrames[i] = spriteAtlas.findRegion(sprintFrames[i]);
				}
				
				sprintAnim = new Animation(ANIM_PLAY_SPEED, sprintKeyFrames);
				sprintAnim.setPlayMode(PlayMode.LOOP);
			}
			
			armRegion = spriteAtlas.findRegion(armName);
			
			TextureRegion[] armAnimFrames = new TextureRegion[bodyIdle.length];
			for (int i=0; i<bodyIdle.length; i++) {
				armAnimFrames[i] = spriteAtlas.findRegion(bodyIdle[i]);
			}
			armAnim = new Animation(0.8f, armAnimFrames); 
			armAnim.setPlayMode(PlayMode.LOOP);
			
			// Region pixels times 0.1 give world units, so a frame 20 by 30 pixels gives 2.0 by
			// 3.0.
			armWidth = armAnimFrames[0].getRegionWidth() * 0.1f;
			armHeight = armAnimFrames[0].getRegionHeight() * 0.1f;
			
			TextureRegion[] deadBodyFrames = new TextureRegion[deadBody.length];
			for (int i=0;i<deadBody.length; i++) {
				deadBodyFrames[i] = spriteAtlas.findRegion(deadBody[i]);
			}
			
			// No play mode is set, so the death sequence plays once and then holds its last frame.
			deadBodyAnim = new Animation(ANIM_PLAY_SPEED, deadBodyFrames); 
			
			TextureRegion[] overlayKeyFrames = new TextureRegion[AssetNames.PLAYER_BURNING.length];
			for (int i=0; i<AssetNames.PLAYER_BURNING.length; i++) {
				overlayKeyFrames[i] = spriteAtlas.findRegion(AssetNames.PLAYER_BURNING[i]);
			}
			
			overlayAnim = new Animation(ANIM_PLAY_SPEED, overlayKeyFrames);
			overlayAnim.setPlayMode(PlayMode.LOOP);
						
			// Loads this class's own head; a later call can swap it when the class is 9.
			setHeadForClass(classId, teamId);
        }
        
        // Arm geometry is set whether or not textures were loaded.
        if(classId == 1) {
        	armDrawWidth = 0.2f;
        	armDrawHeight = 0.6f;
        	armOffset = new Vector2(0.05f,0.7f);
        	armPivot = new Vector2(0.15f,0.55f);
        } else if(classId == 2) {
        	armDrawWidth = 0.2f;
        	armDrawHeight = 0.7f;
        	armOffset = new Vector2(0,0.4f);
        	armPivot = new Vector2(0.1f,0.6f);
        } else if(classId == 3) {
        	armDrawWidth = 0.2f;
        	armDrawHeight = 0.6f;
        	armOffset = new Vector2(0.1f,0.6f);
        	armPivot = new Vector2(0.1f,0.5f);
        } else if(classId == 4) {
        	armDrawWidth = 0.2f;
        	armDrawHeight = 0.7f;
        	armOffset = new Vector2(0.1f,0.5f);
        	armPivot = new Vector2(0.1f,0.6f);
        } else if(classId == 5) {
        	armDrawWidth = 0.3f;
        	armDrawHeight = 0.8f;
        	armOffset = new Vector2(-0.2f,0.7f);
        	armPivot = new Vector2(0.2f,0.7f);
        } else if(classId == 6){
        	armDrawWidth = 0.2f;
        	armDrawHeight = 0.7f;
        	armOffset = new Vector2(0.1f,0.5f);
        	armPivot = new Vector2(0.1f,0.6f);
        }else if(classId == 7) {
        	armDrawWidth = 0.2f;
        	armDrawHeight = 0.7f;
        	armOffset = new Vector2(0.1f,0.6f);
        	armPivot = new Vector2(0.1f,0.6f);
        } else if(classId == 8) {
        	armDrawWidth = 0.2f;
        	armDrawHeight = 0.7f;
        	armOffset = new Vector2(0.1f,0.6f);
        	armPivot = new Vector2(0.1f,0.6f);
        } else if(classId == 9) {
        	armDrawWidth = 0.2f;
        	armDrawHeight = 0.7f;
        	armOffset = new Vector2(0.1f,0.6f);
        	armPivot = new Vector2(0.1f,0.6f);
        }
        
        
	}
	
	/**
	 * Records the index from runAnim even when the alternate animation supplies the frame, so
	 * getStepOffset follows the main run cycle.
	 */
	private TextureRegion pickRunFrame(boolean useAltAnim, float frameTime) {
		frameIndex = runAnim.getKeyFrameIndex(frameTime);
		return (useAltAnim ? altRunAnim.getKeyFrame(frameTime) : runAnim.getKeyFrame(frameTime));
	}
	
	/**
	 * Records the sprint index for getStepOffset before returning the frame.
	 */
	private TextureRegion getSprintFrame(float frameTime) {
		frameIndex = sprintAnim.getKeyFrameIndex(frameTime);
		return (sprintAnim.getKeyFrame(frameTime));
	}
	
	/**
	 * Turns the recorded frame index into a vertical bob. Classes 9 and 3 drop by 0.1 on frames 0,
	 * 2, 3 and 5, and every other class rises by 0.1 on frames 0 and 3. Index -1 (idle) and any
	 * other index give 0. Because draw calls pickLegsRegion first, the bob matches the leg frame
	 * picked in the same draw.
	 */
	public float getStepOffset() {
		float result = 0;
		if(classId == 9 || classId == 3) {
			if(frameIndex == 0 || frameIndex == 2 || frameIndex == 3 || frameIndex == 5) {
				result += -FOOT_Y_OFFSET;
			}
		} else {
			if(frameIndex == 0 || frameIndex == 3) {
				result += FOOT_Y_OFFSET;
			}
		}
		
		return result;
	}

	/**
	 * Picks the leg sprite in priority order: squat during a recent swing, run or sprint when
	 * grounded and moving, air poses when airborne, and idle otherwise. The run branches also set
	 * the frame duration and play mode of the animations they use.
	 */
	public TextureRegion pickLegsRegion(boolean useAltAnim, boolean groundedPlayer, float originalFrameTime, Vector2 velocity, float frameTime, Weapon equip, boolean shouldRunBackwards) {
		TextureRegion runLegsFrame = null;
		// Within 250 ms of a swing, with horizontal speed below 0.3 and vertical speed below 1,
		// the squat pose wins, even in the air.
		if (Math.abs(velocity.x) < 0.3f && System.currentTimeMillis() - lastSwingTime < 250 && velocity.y < 1){
			runLegsFrame = legsSquat;
		} else if (groundedPlayer && Math.abs(velocity.x) >= 0.3f) {
			// Slow ground motion, from 0.3 up to 2, uses the sprint cycle when one exists; a speed
			// of 1.2 picks sprintAnim, and a speed of 2.5 picks runAnim.
			if (Math.abs(velocity.x) < 2 && sprintAnim != null) {
				// Without a weapon the boost is 0 and scaling is off, so the original frame time
				// passes through unscaled.
				float runSpeed = equip != null ? equip.getSpeedBoost() : 0;
				boolean useScale = equip != null ? equip.hasSpeedBoost() : false;
				
				float newFrameTime = computeFrameDuration(originalFrameTime, runSpeed, useScale);
				sprintAnim.setFrameDuration(newFrameTime);
				
				// Moving right while not running backwards, or left while running backwards, plays
				// the cycle reversed; every other case plays it forwards.
				if (velocity.x > 0 && !shouldRunBackwards) {
					sprintAnim.setPlayMode(Animation.PlayMode.LOOP_REVERSED);
				} else if (velocity.x < 0 && shouldRunBackwards) {
					sprintAnim.setPlayMode(Animation.PlayMode.LOOP_REVERSED);
                } else {
                	sprintAnim.setPlayMode(Animation.PlayMode.LOOP);
                }
                
				runLegsFrame = getSprintFrame(frameTime);
			} else {				
				float runSpeed = equip != null ? equip.getSpeedBoost() : 0;
				boolean useScale = equip != null ? equip.hasSpeedBoost() : false;
				
				float newFrameTime = computeFrameDuration(originalFrameTime, runSpeed, useScale);
				
				// Both run cycles get the same duration and mode, so either can be picked with the
				// same timing.
				runAnim.setFrameDuration(newFrameTime);
				altRunAnim.setFrameDuration(newFrameTime);
				
				if (velocity.x > 0 && !shouldRunBackwards) {
					runAnim.setPlayMode(Animation.PlayMode.LOOP_REVERSED);
                    altRunAnim.setPlayMode(Animation.PlayMode.LOOP_REVERSED);
				} else if (velocity.x < 0 && shouldRunBackwards) {
                    runAnim.setPlayMode(Animation.PlayMode.LOOP_REVERSED);
                    altRunAnim.setPlayMode(Animation.PlayMode.LOOP_REVERSED);
                } else {
                	runAnim.setPlayMode(Animation.PlayMode.LOOP);
                    altRunAnim.setPlayMode(Animation.PlayMode.LOOP);
                }
                
				runLegsFrame = pickRunFrame(useAltAnim, frameTime);
			}
		} else if (!groundedPlayer) {
			// Upward speed above 2 shows the jump pose, speed below -2 the fall pose, and anything
			// in between the mid-air pose; frameIndex keeps its last value.
			runLegsFrame = (velocity.y > 2 ? legsJump : (velocity
					.y < -2 ? legsFall : legsAir));
		} else {
			// -1 matches no bob frame, so getStepOffset returns 0 while standing.
			frameIndex = -1;
			runLegsFrame = legsIdle;
		}
		return runLegsFrame;
	}
	
	/**
	 * Maps a frame time to a duration that never drops below ANIM_PLAY_SPEED, first multiplying by
	 * runSpeed when scaling is on. Input 1 unscaled gives |0.01 - 0.1| + 0.1 = 0.19. Input 2
	 * scaled by runSpeed 2 becomes 4 and gives |0.04 - 0.1| + 0.1 = 0.16. Input 10 reaches the
	 * minimum of 0.1, and larger inputs grow again.
	 */
	private float computeFrameDuration(float originalFrameTime,
			float runSpeed, boolean scale) {
		float newFrameTime = (scale ? originalFrameTime * runSpeed : originalFrameTime);
		newFrameTime = Math.abs(newFrameTime * ANIM_PLAY_SPEED / 10f - ANIM_PLAY_SPEED) + ANIM_PLAY_SPEED;
		return newFrameTime;
	}
	
	/**
	 * Returns the body idle frame: it animates only when the player is grounded, moving slower
	 * than 0.5 horizontally and has not swung in the last 250 ms; otherwise it shows frame 0.
	 */
	public TextureRegion getArmRegion(boolean groundedPlayer, Vector2 velocity, float frameTime) {
		TextureRegion runArmFrame = null;
		if (groundedPlayer && Math.abs(velocity.x) < 0.5f) {
			// During the 250 ms after a swing the bob freezes on frame 0 and the stored frameTime
			// is not updated.
			if (System.currentTimeMillis() - lastSwingTime < 250) {
				runArmFrame = armAnim.getKeyFrames()[0];
			} else {
				this.frameTime = frameTime;
				runArmFrame = armAnim.getKeyFrame(frameTime);
			}
		} else {
			// Moving or airborne also shows frame 0.
			runArmFrame = armAnim.getKeyFrames()[0];
		}
		return runArmFrame;
	}
	
	public float getArmOffsetY() {
		// Frame index 1 lowers the head and arm by 0.1; with two frames of 0.8 s, that is the span
		// from 0.8 s to 1.6 s of each 1.6 s loop.
		return armAnim.getKeyFrameIndex(frameTime) == 1 ? -0.1f : 0;
	}
	
	/**
	 * tauntAnim is built only for class 9.
	 */
	public TextureRegion getTauntFrame(float frameTime) {
		return tauntAnim.getKeyFrame(frameTime);
	}
	
	public int getDeadBodyFrameCount() {
		return deadBodyAnim.getKeyFrames().length;
	}
	
	public float getDeadBodyFrameDuration() {
		return deadBodyAnim.getFrameDuration();
	}
	
	/**
	 * Queues one death frame centred on x and y and returns the index shown. The frame follows
	 * time since death; on reaching index 4 it holds there while lastDamage is 0, and otherwise
	 * continues from index 5 by the time since lastDamage. From 8500 ms after death the sprite
	 * fades out over 500 ms.
	 */
	public int drawDeadBody(SpriteQueue spriteQueue, long deathTime, long lastDamage, boolean flip,float x, float y,
			float rotation) {
		float timeSinceDeath = (System.currentTimeMillis() - deathTime) / 1000.0f;
		
		int keyFrame = 0;
		
		// A death time in the future logs a message and returns 0 with nothing queued.
		if (timeSinceDeath < 0) {
			DebugOverlay.logMessage("CRITICAL!!! drawDeadBody timeSinceDeath < 0");
			return keyFrame;
		}
		
		keyFrame = deadBodyAnim.getKeyFrameIndex(timeSinceDeath);

		if (keyFrame >= 4) {
			if (lastDamage == 0) {
				keyFrame = 4;
			} else {
				int totalRotFrames = 5;
				float fd = deadBodyAnim.getFrameDuration();
				// Starting at five frame durations makes the first index after a hit 5; with 0.1 s
				// frames, 0.25 s after the hit gives 0.75 s, which is index 7, and the NORMAL mode
				// clamps it to the last frame.
				keyFrame = deadBodyAnim.getKeyFrameIndex(fd * totalRotFrames + ((System.currentTimeMillis() - lastDamage) / 1000.0f));
			}
		}
		
		TextureRegion tRegion = deadBodyAnim.getKeyFrames()[keyFrame];
		
		float width = tRegion.getRegionWidth() * 0.1f;
		float height = tRegion.getRegionHeight() * 0.1f;
		
		long endTime = deathTime+8500;
		
		tintColor.set(Color.WHITE);

		if (System.currentTimeMillis() > endTime) {
			float fadeTimeout = 500;
			// Alpha falls linearly: 250 ms past the end gives time 0.5 and alpha 0.5, and from 500
			// ms on alpha stays 0.
			float time = ((float) (System.currentTimeMillis() - endTime)) / fadeTimeout;
			time = (time > 1) ? 1 : time;
			
			tintColor.a = (time * -1) + 1;
		} else {
			tintColor.a = 1;
		}
		
		float xoffset = drawOffset.x;

		if(!flip) {
			xoffset = -xoffset;
		}
		
		// The x scale is 1 when flipped and -1 otherwise, mirroring the corpse about its centre,
		// which is also the origin.
		spriteQueue.add(tRegion, tintColor, x-width/2+xoffset, drawOffset.y+(y-height/2), EntityType.playerDeadBody, width/2,
				height/2, width, height, flip ? 1 : -1, 1, rotation, true);
		
		return keyFrame;
	}
	
	/**
	 * Queues every layer of a living player for one frame. Pass -1 as tauntFrameTime for normal
	 * play; any other value shows the knife animation, which needs class 9 textures. The head must
	 * already be set by setHeadForClass.
	 */
	public void draw(SpriteQueue spriteQueue, Color color, boolean flip, boolean groundedPlayer, float originalFrameTime, Vector2 velocity, float frameTime,
			Vector2 position, float width, float height, Vector2 scale, Weapon equip, boolean shouldRunBackwards, float tauntFrameTime, boolean shouldDrawBurning) {
		float xoffset = legOffset.x;

		if(!flip) {
			xoffset = -xoffset;
		}
		
		// draw passes false for useAltAnim and passes flip as shouldRunBackwards, so the
		// reverse-play choice compares the velocity direction with flip.
		TextureRegion legRegion = pickLegsRegion(false, groundedPlayer, originalFrameTime, velocity,
				frameTime, equip, flip);
		// The queued x, position.x - width/2 - (lRegionWidth - width)/2, reduces to position.x -
		// lRegionWidth/2, so a leg frame 1.6 wide on a body 1 wide starts 0.8 left of centre.
		float lRegionWidth = legRegion.getRegionWidth() * 0.1f;
		float lRegionHeight = legRegion.getRegionHeight() * 0.1f;
		
		//recacl position here
		spriteQueue.queue(legRegion, color, position.x - width / 2
				- (lRegionWidth - width) / 2 + xoffset,
				position.y - height / 2 + getStepOffset(), EntityType.playerBody, lRegionWidth / 2,
				lRegionHeight / 2, lRegionWidth, lRegionHeight, scale.x,
				scale.y, 0);
		// A squat frame 2 pixels shorter than idle gives -0.2, which lowers the body top and the
		// arm.
		bodyOffset = (legRegion.getRegionHeight() - legsIdle.getRegionHeight())
				* 0.1f;
		
		//putting hands on the weapon
		if (tauntFrameTime == -1) {
			// This local hides the armRegion field only inside this block, and the arm queued at
			// the end uses the field. The body frame sits on top of the legs, plus the step bob
			// and the idle bob.
			TextureRegion armRegion = getArmRegion(groundedPlayer, velocity, frameTime);
			
			//recacl position here
			float drawY = position.y - height / 2 + lRegionHeight + getStepOffset()
					+ getArmOffsetY();
	
			spriteQueue.queue(armRegion, color, position.x - width / 2
					- (armWidth - width) / 2, drawY, EntityType.playerBody, armWidth / 2,
					armHeight / 2, armWidth, armHeight, scale.x, scale.y, 0);
		} else {
			// Replaces the body frame with knifeAnim, which only class 9 builds, sized from its
			// own region.
			TextureRegion tauntRegion = knifeAnim.getKeyFrame(tauntFrameTime);
			float tRegionWidth = tauntRegion.getRegionWidth() * 0.1f;
			float tRegionHeight = tauntRegion.getRegionHeight() * 0.1f;
			
			float xOff = knifeOffset.x;
			if(!flip) {
				xOff = -knifeOffset.x;
			}
			
			float yOff = knifeOffset.y;
			
			float posX =  position.x - width / 2
					- (tRegionWidth - width) / 2 + xOff;
			
			float posY = position.y - height / 2 + lRegionHeight + getStepOffset()
					+ yOff;
			
			//recacl position here
			spriteQueue.queue(tauntRegion, color, posX, posY, EntityType.playerBody, tRegionWidth / 2,
					tRegionHeight / 2, tRegionWidth, tRegionHeight, scale.x, scale.y, 0);
		}
		//---------------------------------------------
		float armOffset = getArmOffsetY();
		
		// The taunt frame has no idle bob, so the body top and the overlay leave it out too.
		if(tauntFrameTime != -1) {
			armOffset = 0;
		}
		
		//drawing head
		float headWidth = head.getRegionWidth() * 0.1f;
		float headHeight = head.getRegionHeight() * 0.1f;
		
		float xoff = headOffset.x;
		
		if(!flip) {
			xoff = -headOffset.x;
		}
		
		float posX = position.x - width / 2
				- (headWidth - width) / 2 + xoff;
		
		// The head height calls getArmOffsetY directly, rather than using the taunt-adjusted
		// armOffset.
		float posY = position.y - height / 2 + lRegionHeight + getStepOffset()
				+ getArmOffsetY();
		
		spriteQueue.queue(head, color, posX, posY + headOffset.y, EntityType.playerBody, headWidth / 2,
				headHeight / 2, headWidth, headHeight, scale.x, scale.y, 0);
		
		//drawing bodytop for spy
		if(classId == 9) {
			float xOffs = bodyTopOffset.x;
			
			if(!flip) {
				xOffs = -bodyTopOffset.x;
			}
			
			float bodyTopWidth = bodyTop.getRegionWidth() * 0.1f;
			float bodyTopHeight = bodyTop.getRegionHeight() * 0.1f;
			
			float bodyTopX = position.x - width / 2 - (bodyTopWidth - width) / 2 + xOffs;
			// Adding bodyOffset makes the body top follow changes in leg frame height, such as
			// squatting.
			float bodyTopY = position.y - height / 2 + bodyTopOffset.y + getStepOffset() + armOffset + (bodyOffset);
			
			spriteQueue.queue(bodyTop, color, bodyTopX, bodyTopY, EntityType.playerBody, bodyTopWidth / 2,
					bodyTopHeight / 2, bodyTopWidth, bodyTopHeight, scale.x, scale.y, 0);
		}
		
		//drawing cloak smoke
		if(classId == 9 && !shouldRunBackwards) {
	        // Seconds since the current smoke cycle started; lastCycleTime starts at 0, so the
	        // first draw finds the animation finished and starts a cycle.
	        float stateTime = (System.currentTimeMillis() - lastCycleTime) / 1000f;
	        
	        // While the smoke animation runs it is drawn on every frame. Once it has finished,
	        // nothing is drawn until cycleInterval has passed since the cycle start, and then the
	        // cycle restarts. With 2500 ms and 10 frames of 0.1 s, smoke shows for 1 s and pauses
	        // for 1.5 s.
	        if (!cloakAnim.isAnimationFinished(stateTime)) {
	        	float xOffsr = cloakOffset.x;
				
				if(!flip) {
					xOffsr = -cloakOffset.x;
				}
				
	        	TextureRegion cycleAnimFrame = cloakAnim.getKeyFrame((System.currentTimeMillis() - lastCycleTime) / 1000f);
	        	
	        	float spyFrameWidth = cycleAnimFrame.getRegionWidth() * 0.1f;
        		float spyFrameHeight = cycleAnimFrame.getRegionHeight() * 0.1f;
        		
        		float x_off = position.x - width / 2 - (spyFrameWidth - width) / 2 + xOffsr;
        		// The last term is the same leg height difference that bodyOffset holds.
        		float y_off = position.y - height / 2 + cloakOffset.y + (getStepOffset()) + (getArmOffsetY()) + (legRegion.getRegionHeight() - legsIdle.getRegionHeight())
	    				* 0.1f;
        		
	        	// Queued without a colour argument, unlike the body layers.
	        	spriteQueue.queue(cycleAnimFrame, x_off, y_off, EntityType.playerBody, spyFrameWidth / 2,
	    				spyFrameHeight / 2, spyFrameWidth, spyFrameHeight, scale.x, scale.y, 0);	        	
	        } else if(System.currentTimeMillis()-lastCycleTime >= cycleInterval){
	        	lastCycleTime = System.currentTimeMillis();
	        }
		}
		//-------------------------------------------
		
		//drawing overlay on player
		if (shouldDrawBurning) {
			float xOffs = effectOffset.x;
			
			if(!flip) {
				xOffs = -effectOffset.x;
			}
			
			// Burning frames use the same frameTime as the run cycle and loop.
			TextureRegion region = overlayAnim.getKeyFrame(frameTime);
			float burningWidth = region.getRegionWidth() * 0.1f;
			float burningHeight = region.getRegionHeight() * 0.1f;
			float x_ = position.x - width / 2
					- (burningWidth - width) / 2 + xOffs;
			float y_ = position.y - height / 2 + effectOffset.y + getStepOffset()
					+ armOffset;
			
			spriteQueue.queue(region, x_, y_, EntityType.playerBody, burningWidth / 2, burningHeight / 2,
					burningWidth, burningHeight, scale.x, scale.y, 0);
		}
		
		//AND AT LAST, WE DRAW ARM
		
		if (equip != null) {
			// The weapon is queued before the arm and receives this object.
			equip.draw(spriteQueue, color, this);
		}	
		
		// armX places the arm relative to the body; when not flipped it is mirrored within
		// armWidth. With armWidth 2, offset 0.05 and draw width 0.2, it gives 0.25 when flipped
		// and 1.75 otherwise.
		float armX =  this.armOffset.x + armDrawWidth;
		if(!flip) {
			armX = armWidth - armX;
		}
		
        // Without a weapon the arm is drawn unrotated.
        float degrees = equip != null ? equip.getAngleOffset(equip.getOwner().isFacingRight()) : 0;
        // When not flipped, weapons with a non-zero flip rotation have 180 subtracted from the arm
        // angle.
        if (!flip && equip != null && equip.getFlipRotation() != 0) {
            degrees = degrees - 180;
        } 
        float armY = position.y - height / 2 + this.armOffset.y
                + getStepOffset() + armOffset + bodyOffset;
        // Uses the armRegion field, rotated about armPivot by the weapon angle and drawn at the
        // per-class size rather than the region's own size.
        spriteQueue.add(armRegion, color,  position.x - width / 2
        		- (armWidth - width) / 2 - armPivot.x + armX, armY,
        		EntityType.playerBody, armPivot.x,
                armPivot.y, armDrawWidth, armDrawHeight, scale.x, scale.y, degrees, true);
	}
	
	/**
	 * Sets the drawn head and its offset. A matching class loads its own head, and only class 9
	 * may take the heads of classes 1 to 8. Other combinations log and keep the previous head and
	 * offset, although headClassId is already updated.
	 */
	public void setHeadForClass(int headClassId, int teamId) {
		this.headClassId = headClassId;
		TextureAtlas spriteAtlas = ResourceManager.getInstance().getSpriteAtlas();
		// Own class: load the matching head; classes 4 and 9 use team-specific heads, and other
		// team ids leave the previous head.
		if (classId == headClassId) {
			if (headClassId == 1) {
				headOffset = new Vector2(0.05f,0.5f);
				head = spriteAtlas.findRegion("scout_head");
			} else if (headClassId == 2) {
				head = spriteAtlas.findRegion("soldier_head");
				headOffset = new Vector2(0.05f,0.7f);
			} else if (headClassId == 3) {
				head = spriteAtlas.findRegion("pyro_head");
				headOffset = new Vector2(0.2f,0.7f);
			} else if (headClassId == 4) {
				if (teamId == 2) {
					head = spriteAtlas.findRegion("red_demoman_head");
				} else if (teamId == 1) {
					head = spriteAtlas.findRegion("blu_demoman_head");
				}
				headOffset = new Vector2(0.05f,0.3f);
			} else if (headClassId == 5) {
				head = spriteAtlas.findRegion("heavy_head");
				headOffset = new Vector2(0,0.8f);
			} else if (headClassId == 6) {
				head = spriteAtlas.findRegion("engineer_head");
				headOffset = new Vector2(0.05f,0.7f);
			} else if (headClassId == 7) {
				head = spriteAtlas.findRegion("medic_head");
				headOffset = new Vector2(0.05f,0.5f);
			} else if (headClassId == 8) {
				head = spriteAtlas.findRegion("sniper_head");
				headOffset = new Vector2(0,0.7f);
			} else if (headClassId == 9) {
				if (teamId == 2) {
					head = spriteAtlas.findRegion("red_spy_head");
				} else if (teamId == 1) {
					head = spriteAtlas.findRegion("blu_spy_head");
				}
				headOffset = new Vector2(0.15f,0.6f);
			} else {
				DebugOverlay.logInfo("CRITICAL!! Unknown classId "+headClassId);
			}
		} else if (classId == 9) {
			// Class 9 wearing another class's head uses offsets of its own; its own head is
			// handled in the branch above.
			if (headClassId == 1) {
				headOffset = new Vector2(0.1f,0.6f);
				head = spriteAtlas.findRegion("scout_head");
			} else if (headClassId == 2) {
				head = spriteAtlas.findRegion("soldier_head");
				headOffset = new Vector2(0.1f,0.6f);
			} else if (headClassId == 3) {
				head = spriteAtlas.findRegion("pyro_head");
				headOffset = new Vector2(0.15f,0.7f);
			} else if (headClassId == 4) {
				if (teamId == 2) {
					head = spriteAtlas.findRegion("red_demoman_head");
				} else if (teamId == 1) {
					head = spriteAtlas.findRegion("blu_demoman_head");
				}
				headOffset = new Vector2(0.1f,0.4f);
			} else if (headClassId == 5) {
				head = spriteAtlas.findRegion("heavy_head");
				headOffset = new Vector2(0.1f,0.6f);
			} else if (headClassId == 6) {
				head = spriteAtlas.findRegion("engineer_head");
				headOffset = new Vector2(0.05f,0.7f);
			} else if (headClassId == 7) {
				head = spriteAtlas.findRegion("medic_head");
				headOffset = new Vector2(0.1f,0.6f);
			} else if (headClassId == 8) {
				head = spriteAtlas.findRegion("sniper_head");
				headOffset = new Vector2(0.1f,0.6f);
			} else {
				DebugOverlay.logInfo("CRITICAL!! Unknown classId "+headClassId);
			}
		} else {
			DebugOverlay.logInfo("CRITICAL!! putting heads on on other classes ain't available;)");
		}
	}
	
	/**
	 * Queues the current frame of the disguise smoke; effectAnim is built only for class 9 and
	 * holds its last frame after 0.9 s.
	 */
	public void drawEffect(SpriteQueue spriteQueue, float x, float y, float width, float height, float frameTime) {
		TextureRegion region = effectAnim.getKeyFrame(frameTime);
		
		float xRegionWidth = region.getRegionWidth() * 0.1f;
		float xRegionHeight = region.getRegionHeight() * 0.1f;
		
		// The sprite is centred horizontally on x. Its vertical position is y less half of the
		// height argument.
		spriteQueue.queue(region, x - xRegionWidth/2,
				y - height / 2, EntityType.playerBody, 
				xRegionWidth / 2, xRegionHeight / 2, xRegionWidth, xRegionHeight, 1, 1, 0);
	}
}
