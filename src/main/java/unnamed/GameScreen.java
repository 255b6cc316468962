/*
 * Runs one in-game screen. Each frame it turns local input into the player's movement, aim and
 * firing, draws the world, and keeps the HUD stage and the theme music volume in step with game
 * state. About 4000 ms after the local player dies, a kill cam draws the killer's view once into
 * an off-screen buffer, then zooms into that picture for several seconds before the screen moves
 * on to spectating. The kill cam passes through setKillZoom(true), a first capture frame,
 * updateKillZoom on every frame, and setKillZoom(false). Timestamps, stat snapshots and fade
 * values are fields that carry over between frames.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evvevo.game.network.KillEventData;
import com.evvevo.game.network.ServerConfig;

/**
 * Of the Screen callbacks, only render, resize, pause and dispose do any work. The constructor
 * does all of the setup.
 */
public class GameScreen implements Screen {

   /**
    * Stays false until the first stat snapshot is taken, and the fridge sound is held back until
    * then.
    */
   private boolean hasLastStats;
   /**
    * lastHealth, lastAmmo, lastCloakEnergy and lastRage form a snapshot of the local player's
    * stats. Each frame compares against it to tell whether a value rose.
    */
   private float lastHealth;
   private float lastAmmo;
   private float lastCloakEnergy;
   private float lastRage;
   /**
    * Compared for any change, not only a rise, unlike the other snapshot values.
    */
   private boolean lastHitPending;
   /**
    * The round-finished flag as it stood on the previous frame, used with the current flag to hold
    * back the fridge sound.
    */
   private boolean wasFinished;
   /**
    * True while the joystick or the left mouse button is held. On release, a class 8 charged shot
    * fires only if this was set, so a release without a press fires nothing.
    */
   private boolean touchFiring;
   /**
    * Set once the killer's view has been drawn into sceneBuffer. setKillZoom(true) clears it so
    * that each kill zoom captures once.
    */
   private boolean killCamStarted;
   boolean killZoomActive;
   /**
    * Millisecond timestamp of the kill zoom start. It drives the 130 ms zoom-in and the 4000 ms
    * end.
    */
   private long killZoomStart;
   /**
    * Millisecond time when the local player was first seen dead. 0 means no kill zoom is pending,
    * and setKillZoom(false) resets it to 0.
    */
   private long deathTimestamp;
   /**
    * The local player's dead flag from the previous frame, so that deathTimestamp is set only on
    * the alive-to-dead edge.
    */
   private boolean wasDown;
   /**
    * Screen-space position of the killer, projected once at capture time and used as the zoom
    * centre.
    */
   private Vector2 killZoomTarget;
   /**
    * Written by onKill and read on the capture frame to aim the view at the killer's sentry.
    */
   private boolean killedBySentry;
   /**
    * startVolume, targetVolume, fadeStart and fadeDuration describe a linear music fade that
    * render applies each frame.
    */
   private float startVolume;
   private float targetVolume;
   private long fadeStart;
   private long fadeDuration;
   private Stage hudStage;
   private Image teamIcon;
   /**
    * Swapped onto teamIcon by the local player's team id.
    */
   private TextureRegionDrawable blueIcon;
   private TextureRegionDrawable redIcon;
   private RespawnCountdown respawnCountdown;
   private ClassSelectionDialog classDialog;
   private TeamSelectionPanel teamPanel;
   final ErrorReporter game;
   GameComponent gameController;
   GameWorld2 world;
   ServerConfig serverConfig;
   private ShaderProgram vignetteShader;
   private ShaderProgram sniperShader;
   /**
    * Holds the captured killer view. It is sized to the window as it was when the screen was
    * built.
    */
   private FrameBuffer sceneBuffer;
   /**
    * Screen-space camera, separate from the world camera, used only to draw the captured scene
    * zoomed in.
    */
   private OrthographicCamera camera;
   /**
    * Flipped vertically because a frame buffer's colour texture is stored upside down compared
    * with how a TextureRegion is drawn.
    */
   private TextureRegion sceneRegion;


   public GameScreen(ErrorReporter game, ServerConfig serverConfig, GameComponent gameController){
      this.game = game;
      this.gameController = gameController;
      // The world has to exist before gameController.init and initHud, because both read it.
      this.world = new GameWorld2(serverConfig, true, gameController.isFinished());
      this.serverConfig = serverConfig;
      this.world.setOptions(game.isShaderEffectsEnabled(), !ErrorReporter.getInstance().isShaderEffectsEnabled());
      // The controller gets the game, the world and this screen before the HUD exists.
      gameController.init(game,world,this);
      // initHud creates every panel that openTeamPanel and updateHudVisibility dereference, so
      // it has to run before them.
      initHud();
      
      // The team panel is shown straight away. Its updateHudVisibility call then hides the
      // controls and health bar while the panel is up.
      openTeamPanel(new OpenClassDialogListener(this));

      // Music moves from its current volume to 0.4 over 500 ms.
      startFade(0.4F, 500L);

      // With pedantic off, setting a uniform that a shader lacks does not throw, so both shaders
      // can receive u_resolution in resize.
      ShaderProgram.pedantic = false;

      this.vignetteShader = new ShaderProgram(Gdx.files.internal("res/shaders/vignette.vert"), Gdx.files.internal("res/shaders/vignette.frag"));
      // A compile failure is only logged, and construction carries on.
      if (!this.vignetteShader.isCompiled()) {
         DebugOverlay.logMessage("ERROR COMPILING VIGNETTE SHADER:" + this.vignetteShader.getLog());
      }

      this.world.getRenderer().getBatch().setShader(this.vignetteShader);
      this.world.getRenderer().getBatch().setShader(null);
      this.sniperShader = new ShaderProgram(Gdx.files.internal("res/shaders/sniperaim.vert"), Gdx.files.internal("res/shaders/sniperaim.frag"));
      if (!this.sniperShader.isCompiled()) {
         DebugOverlay.logMessage("ERROR COMPILING SNIPER AIM SHADER:" + this.sniperShader.getLog());
      }

      // Uniforms can only be set between begin and end. The mask is bound to texture unit 1 and
      // u_mask points there, so unit 0 stays free for the batch's own texture.
      this.sniperShader.begin();
      Texture mask = ResourceManager.getInstance().getAimMask();
      mask.bind(1);
      this.sniperShader.setUniformi("u_mask", 1);
      // The mask's pixel size is scaled by 0.1 into world units, so a 512 by 256 mask covers 51.2
      // by 25.6. render uses the same 0.1 scale when placing the mask.
      this.sniperShader.setUniformf("worldMaskSize", new Vector2((float)mask.getWidth() * 0.1F, (float)mask.getHeight() * 0.1F));
      this.sniperShader.end();
      // Unit 0 is made active again so that later texture binds by the batch do not land on unit
      // 1.
      Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
      this.sceneBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
      this.camera = new OrthographicCamera((float)Gdx.graphics.getWidth(), (float)Gdx.graphics.getHeight());
      Texture texture = this.sceneBuffer.getColorBufferTexture();
      // Nearest filtering keeps pixel edges sharp when the capture is magnified during the kill
      // zoom.
      texture.setFilter(TextureFilter.Nearest, TextureFilter.Nearest);
      this.sceneRegion = new TextureRegion(texture);
      this.sceneRegion.flip(false, true);
      // In debug builds a GL profiler is created and enabled for the debug overlay.
      if (DebugOverlay.isDebug()) {
         (DebugOverlay.profiler = new GLProfiler(Gdx.graphics)).enable();
      }
   }
   

   @Override
   public void show() {}
   
   @Override
   public void render(float delta) {
      // When the controller vetoes rendering, nothing else runs on that frame, including the clear
      // and gameController.update.
      if (!this.gameController.shouldRender()) {
         DebugOverlay.traceIfDebug("gameController.shouldRender() FALSE");
         return;
      }
      else{
         DebugOverlay.traceIfDebug("render begin " + delta);
         Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
         Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
         DebugOverlay.startTimer();

         DebugOverlay.traceIfDebug("render() SECTION 1 BEGIN");
         int myPid = this.gameController.getLocalPlayerId();
         Player player = this.world.findPlayer(myPid);
         // Input is read only while the local player exists and is alive.
         if (player != null && player.isAlive()) {
            // Outside warmup, the camera is pulled back to the local player. snapTo jumps straight
            // there instead of easing over.
            if (this.world.getCameraController().getTargetId() != myPid && !this.world.getGameMode().getGamemode().isWarmup()) {
               this.world.getCameraController().setTarget(player);
               this.world.getCameraController().snapTo(player.getX(), player.getY());
            }

            if (Gdx.input.isKeyJustPressed(Input.Keys.W)) {
               player.tryJump();
            }

            // D or the right touch area gives 2000, A or the left area gives 1000, and neither
            // gives 3000. D wins when both are held.
            if (!Gdx.input.isKeyPressed(Input.Keys.D) && !this.mobileControls.isRightHovered()) {
               if (!Gdx.input.isKeyPressed(Input.Keys.A) && !this.mobileControls.isLeftHovered()) {
                  player.setMoveDirection(3000);
               }
               else {
                  player.setMoveDirection(1000);
               }
            }
            else {
               player.setMoveDirection(2000);
            }

            boolean firing = false;
            // Platform values 1 and 2 take the on-screen joystick path, and 3 takes mouse and
            // keyboard.
            if (ErrorReporter.getPlatform() == 1 || ErrorReporter.getPlatform() == 2) {
               // While the joystick is held it steers the aim. Class 8 never sets the firing
               // flag and instead fires a charged shot on release.
               if (this.mobileControls.isJoystickPressed()) {
                  this.touchFiring = true;
                  Vector2 pos = this.mobileControls.getJoystickPosition();
                  player.aimToward(pos.x, pos.y);
                  // Firing needs the joystick pushed off centre, a class other than 8 and ammo
                  // above zero.
                  if (this.mobileControls.isJoystickDisplaced() && player.getClassId() != 8 && player.getClassBehavior().ammo > 0.0F) {
                     firing = true;
                  }
               }
               else {
                  if (this.touchFiring && player.getClassId() == 8 && player.getClassBehavior() != null && player.getClassBehavior().isCharged()) {
                     this.gameController.fireChargedShot(player.getAimAngle());
                     this.world.getCameraController().shake(420L);
                  }

                  this.touchFiring = false;
                  player.aimToward(0.0F, 0.0F);
               }
            }
            else if (ErrorReporter.getPlatform() == 3) {
               // Gdx input y counts down from the top of the screen, which is why y is taken as
               // player minus mouse, the reverse of x.
               float realMouseX = Gdx.input.getX();
               float realMouseY = Gdx.input.getY();
               Vector2 sPlyPos = this.world.getCameraController().project(player.getX(), player.getY());
               // Class 8 only aims while the button is held. Other classes follow the mouse all
               // the time.
               if (player.getClassId() != 8) {
                  player.aimToward(realMouseX - sPlyPos.x, sPlyPos.y - realMouseY);
               }

               if (Gdx.input.isButtonPressed(Input.Buttons.LEFT)) {
                  this.touchFiring = true;
                  if (player.getClassId() == 8) {
                     player.aimToward(realMouseX - sPlyPos.x, sPlyPos.y - realMouseY);
                  }
                  else if (player.getClassBehavior().ammo > 0.0F) {
                     firing = true;
                  }
               }
               else {
                  // Releasing the button fires a pending charged shot for class 8, then sets its
                  // aim angle to 0.
                  if (player.getClassId() == 8) {
                     if (this.touchFiring && player.getClassBehavior() != null && player.getClassBehavior().isCharged()) {
                        this.gameController.fireChargedShot(player.getAimAngle());
                        this.world.getCameraController().shake(420L);
                     }

                     player.setAimAngle(0.0F);
                  }

                  this.touchFiring = false;
               }

               // The keys B, X and C each send a fixed command code to the controller.
               if (Gdx.input.isKeyJustPressed(Input.Keys.B)) {
                  this.gameController.onCommand(4);
               }

               if (Gdx.input.isKeyJustPressed(Input.Keys.X)) {
                  this.gameController.onCommand(1);
               }

               if (Gdx.input.isKeyJustPressed(Input.Keys.C)) {
                  this.gameController.onCommand(3);
               }
            }

            // Called every frame for a living player, so letting go of the input clears firing on
            // the next frame.
            this.gameController.setFiring(firing);
         }

         DebugOverlay.traceIfDebug("render() SECTION 2 BEGIN");
         // deathTimestamp is stamped only when the dead flag flips to true. It is not refreshed on
         // every dead frame.
         if (player != null && this.wasDown != player.isDead()) {
            this.wasDown = player.isDead();
            if (player.isDead()) {
               this.deathTimestamp = System.currentTimeMillis();
            }
         }

         // If setKillZoom declines, killZoomActive stays false and the request repeats on each
         // later frame until it succeeds or deathTimestamp is cleared.
         if (this.deathTimestamp != 0L && System.currentTimeMillis() - this.deathTimestamp >= 4000L && !this.killZoomActive) {
            this.setKillZoom(true);
         }

         Vector2 killerPos;
         if (this.killZoomActive) {
            // Only the first active frame captures. Later frames just redraw the stored picture.
            if (!this.killCamStarted) {
               Player killer = this.world.findPlayer(player.lastKillerId);
               killerPos = killer.getPosition();
               if (killer.isDead()) {
                  killerPos = killer.deathRecorder.getPosition();
               }

               // A dead killer is not followed. Its position comes from deathRecorder instead.
               this.world.getCameraController().setTarget(killer.isDead() ? null : killer);
               // After a death by sentry the view goes to the killer's sentry when one exists, and the
               // camera stops following anyone.
               if (this.killedBySentry) {
                  SentryTurret killerSentry = killer.findSentry();
                  if (killerSentry != null) {
                     killerPos = killerSentry.getPosition();
                     this.world.getCameraController().setTarget(null);
                  }
               }

               DebugOverlay.logMessage("pos killer " + killer.getPosition() + ";" + killer.deathRecorder.getPosition());
               // capture the killer's view once into the frame buffer
               this.world.getRenderer().getRenderTargets().push(this.sceneBuffer);
               this.world.getCameraController().snapTo(killerPos.x, killerPos.y);
               this.world.updateCamera();
               this.world.setActive(false);
               ShaderProgram shader = this.world.getRenderer().getBatch().getShader();
               this.world.getRenderer().getBatch().setShader(null);
               this.world.renderDebug();
               this.world.getRenderer().getBatch().setShader(shader);
               this.world.setActive(true);
               this.world.getRenderer().getRenderTargets().pop();
               this.killCamStarted = true;
               // Projected after snapTo and updateCamera, so this is the killer's point on the
               // captured image.
               this.killZoomTarget = this.world.getCameraController().project(killerPos.x, killerPos.y);
            }

            // Runs on every kill zoom frame, including the capture frame, and draws the zoomed
            // capture.
            this.updateKillZoom();
            // The kill zoom ends after 4000 ms, or when warmup or round over begins. Only the
            // timed end calls manageAds.
            if (System.currentTimeMillis() - this.killZoomStart >= 4000L || this.world.getGameMode().getGamemode().isWarmup() || this.world.getGameMode().getGamemode().isFinished()) {
               this.setKillZoom(false);
               if (System.currentTimeMillis() - this.killZoomStart >= 4000L) {
                  // manageAds runs only when the zoom ends by timing out.
                  this.manageAds();
               }
            }
         }

         // While the kill zoom is active the live world is not drawn, so the zoomed capture takes
         // its place.
         if (!this.killZoomActive) {
            this.world.renderDebug();
         }

         DebugOverlay.traceIfDebug("render() SECTION 3 BEGIN");
         Player cameraTarget = this.world.getCameraController().getTarget();
         // Here firing means the camera target's aim angle is non-zero. It is not the input flag
         // used above.
         boolean firing = cameraTarget != null && cameraTarget.getAimAngle() != 0.0F;
         if (cameraTarget != null && cameraTarget.getClassId() == 8 && cameraTarget.getClassBehavior() != null && firing && cameraTarget.isAlive() && !this.killZoomActive) {
            Texture mask = ResourceManager.getInstance().getAimMask();
            this.world.getRenderer().getBatch().setProjectionMatrix(this.world.getCameraController().getCombinedMatrix());
            this.world.getRenderer().getBatch().begin();
            this.sniperShader.begin();
            SniperRifleWeapon sniperWeapon = (SniperRifleWeapon)cameraTarget.getClassBehavior();
            // Math.cos and Math.sin take radians.
            float angleRaw = cameraTarget.getClassBehavior().getAimAngle() * MathUtils.degreesToRadians;
            // killerPos is reused to hold the mask position. For a 200 by 100 mask, a muzzle at
            // (10, 20) and angle 0: subtracting half the scaled size gives (0, 15), and the
            // rotated offset (10, 0) gives (10, 15). The 20 by 10 mask is then centred at (20,
            // 20), half a mask width ahead of the muzzle.
            killerPos = sniperWeapon.getMuzzlePosition();
            killerPos.x -= (float)mask.getWidth() * 0.1F / 2.0F;
            killerPos.y -= (float)mask.getHeight() * 0.1F / 2.0F;
            float rotPointX = (float)(mask.getWidth()) * 0.1F / 2.0F;
            float rotPointY = 0.0F;
            // A standard 2D rotation of (rotPointX, rotPointY) by the aim angle. With rotPointY at
            // 0 it reduces to rotPointX times (cos, sin).
            killerPos.x = (float)(killerPos.x + (rotPointX * Math.cos(angleRaw) - rotPointY * Math.sin(angleRaw)));
            killerPos.y = (float)(killerPos.y + (rotPointX * Math.sin(angleRaw) + rotPointY * Math.cos(angleRaw)));
            this.sniperShader.setUniformf("worldMaskPos", killerPos);
            this.sniperShader.setUniformf("aimAngle", angleRaw);
            this.sniperShader.end();
            // The game mode's drawOverlay runs through the sniper shader, over what was already
            // drawn this frame.
            this.world.getRenderer().getBatch().setShader(this.sniperShader);
            this.world.getGameMode().drawOverlay();
            this.world.getRenderer().getBatch().end();
            this.world.getRenderer().getBatch().setShader(null);
            // The power meter gets the muzzle, the angle in radians and the weapon's charge. It is
            // hidden whenever the overlay is not drawn.
            this.powerMeter.setVisible(true);
            this.powerMeter.update(this.world.getCameraController(), sniperWeapon.getMuzzlePosition(), angleRaw, sniperWeapon.getCharge());
         }
         else {
            this.powerMeter.setVisible(false);
         }

         DebugOverlay.traceIfDebug("render() SECTION 4 BEGIN");
         // The isShowing guard means the results, score submission, achievements and end sound
         // happen only once per finished round.
         if (this.gameController.isWorldReady() && this.world.getGameMode().getGamemode().isFinished()) {
            if (!this.roundOverDialog.isShowing()) {
               // The gamemode's state value is used as the winning team id and compared with the
               // player's team id.
               int winnerTeam = this.world.getGameMode().getGamemode().getState();
               this.roundOverDialog.showResults(this.world, winnerTeam, player);
               // Music fades to silence over 100 ms.
               this.startFade(0.0F, 100L);
               if (player != null) {
                  // The first argument is true when the controller is a BotMatchMode.
                  this.game.getGameServices().submitScore(this.gameController instanceof BotMatchMode, player.getScore());
                  if (player.isTeamLeader()) {
                     this.game.getGameServices().unlockAchievement(6);
                  }

                  if (player.getTeamId() == winnerTeam) {
                     this.game.getGameServices().unlockAchievement(4);
                  }

                  if (this.world.getGameMode().getGamemode() instanceof BombGamemode && ((BombGamemode)this.world.getGameMode().getGamemode()).isRolled(player.getPlayerId())) {
                     this.game.getGameServices().unlockAchievement(2);
                  }

                  if (player.getTeamId() == winnerTeam) {
                     ResourceManager.getInstance().getSound("game_over_victory").play();
                  }
                  else {
                     ResourceManager.getInstance().getSound("game_over_lost").play();
                  }
               }
            }
         }
         else if (this.roundOverDialog.isShowing()) {
            // When the round is no longer finished, or the world is not ready, the results are
            // hidden and music returns to 0.4 over one second.
            this.roundOverDialog.hide();
            this.startFade(0.4F, 1000L);
         }

         DebugOverlay.traceIfDebug("render() SECTION 5 BEGIN");
         boolean finished = this.world.getGameMode().getGamemode().isFinished();
         if (player != null) {
            if (player.isDead()) {
               int delay = 10;
               // With delay 10 and a death 3200 ms ago: (10000 - 3200) / 1000 = 6.8, which ceil
               // makes 7. Once 10000 ms have passed the value goes to 0 or below, is clamped to 0,
               // and the countdown hides.
               int timeToSpawn = (int)Math.ceil((double)((long)(delay * 1000) - (System.currentTimeMillis() - player.deathTime)) / 1000.0F);
               if (timeToSpawn < 0) {
                  timeToSpawn = 0;
               }

               if (timeToSpawn > 0) {
                  this.respawnCountdown.setSeconds(timeToSpawn);
                  if (!this.respawnCountdown.isVisible()) {
                     this.respawnCountdown.show();
                  }
               }
               else if (this.respawnCountdown.isVisible()) {
                  this.respawnCountdown.hide();
               }
            }
            else if (this.respawnCountdown.isVisible()) {
               this.respawnCountdown.hide();
            }

            // statRose is set when any tracked stat rose since the last snapshot, or when the state
            // flag flipped either way.
            boolean statRose = false;
            if (player.getHealth() > this.lastHealth) {
               statRose = true;
            }
            else if (player.getClassBehavior() != null && player.getClassBehavior().ammo > this.lastAmmo) {
               statRose = true;
            }
            else if (player.getCloakEnergy() > this.lastCloakEnergy) {
               statRose = true;
            }
            else if (player.getRageMeter() > this.lastRage) {
               statRose = true;
            }
            else if (player.isHitPending() != this.lastHitPending) {
               statRose = true;
            }

            // Inside the fridge, the snapshot is refreshed only when something rose, so a stat
            // that drops there keeps its older, higher snapshot. Outside the fridge, it follows
            // the player on every frame.
            if (this.world.getGameMode().isInFridge(player) && statRose) {
               // The sound needs an existing snapshot, and is skipped on a frame where the
               // previous frame was finished and this one is not.
               if ((!this.wasFinished || finished) && this.hasLastStats) {
                  this.world.getSoundManager().playAt("health_fridge", player.getPosition());
               }

               this.lastHealth = player.getHealth();
               if (player.getClassBehavior() != null) {
                  this.lastAmmo = player.getClassBehavior().ammo;
               }

               this.lastCloakEnergy = player.getCloakEnergy();
               this.lastRage = player.getRageMeter();
               this.lastHitPending = player.isHitPending();
               this.hasLastStats = true;
            }
            else if (!this.world.getGameMode().isInFridge(player)) {
               this.lastHealth = player.getHealth();
               if (player.getClassBehavior() != null) {
                  this.lastAmmo = player.getClassBehavior().ammo;
               }

               this.lastCloakEnergy = player.getCloakEnergy();
               this.lastRage = player.getRageMeter();
               this.lastHitPending = player.isHitPending();
               this.hasLastStats = true;
            }
         }

         this.wasFinished = finished;
         // Spectating moves on 4000 ms after deathTimestamp, which is also true when it is 0. The
         // camera must have no target, or a target that is dead and has an alive time above 2000
         // ms, and there must be no warmup and no kill zoom.
         if (System.currentTimeMillis() - this.deathTimestamp >= 4000L && (this.world.getCameraController().getTarget() == null || !this.world.getCameraController().getTarget().isAlive() && this.world.getCameraController().getTarget().getAliveTime() > 2000L) && !this.world.getGameMode().getGamemode().isWarmup() && !this.killZoomActive) {
            this.followNextPlayer();
         }

         DebugOverlay.traceIfDebug("render() SECTION 6 BEGIN");
         // The HUD is refreshed and drawn over the world, and the round-over dialog is drawn on
         // top of the stage.
         this.updateHudVisibility();
         this.hudStage.act();
         this.hudStage.draw();
         if (this.roundOverDialog.isShowing()) {
            this.roundOverDialog.render(this.world.getRenderer(), this.hudStage.getCamera(), delta);
         }

         // Start 0.4, target 0, duration 100 and 50 ms elapsed give t = 0.5 and a volume of 0.2. t
         // is capped at 1, so the volume holds at the target once the fade ends.
         float fadeDelta = (float)(System.currentTimeMillis() - this.fadeStart) / (float)this.fadeDuration;
         float fadeTo = fadeDelta > 1.0F ? 1.0F : fadeDelta;
         float fadeVolume = this.startVolume + fadeTo * (this.targetVolume - this.startVolume);
         // The volume is written only when it differs from the current value.
         if (ResourceManager.getInstance().getThemeMusic().getVolume() != fadeVolume) {
            ResourceManager.getInstance().getThemeMusic().setVolume(fadeVolume);
         }

         if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            this.cancelAction();
         }

         // The controller steps after drawing, using this frame's firing and movement input.
         this.gameController.update(delta);
         if (DebugOverlay.isDebug()) {
            DebugOverlay.renderOverlay(this.world);
         }

         DebugOverlay.stopTimer();
         DebugOverlay.traceIfDebug("render end " + delta);
      }
   }

   @Override
   public void resize(int width, int height) {
      // Each shader needs begin before its uniforms can be set. Only the resolution uniform
      // changes on resize.
      this.vignetteShader.begin();
      this.vignetteShader.setUniformf("u_resolution", (float)width, (float)height);
      this.vignetteShader.end();
      this.sniperShader.begin();
      this.sniperShader.setUniformf("u_resolution", (float)width, (float)height);
      this.sniperShader.end();
   }

   @Override
   public void pause() {
      // On platform values 1 and 2, the app pausing opens the pause menu.
      if (ErrorReporter.getPlatform() == 2 || ErrorReporter.getPlatform() == 1) {
         this.pauseMenu.show();
      }
   }

   @Override
   public void resume() {}

   @Override
   public void hide() {}

   @Override
   public void dispose() {
      DebugOverlay.log("GameScreen", "dispose()");
      // The controller is reset before the shaders, the frame buffer and the world are freed.
      gameController.reset();
      this.sniperShader.dispose();
      this.vignetteShader.dispose();
      this.sceneBuffer.dispose();
      this.world.dispose();
   }

   /**
    * Moves the camera to the next eligible player after the current target, in list order. A
    * player is eligible when alive, and a class 9 player also only when on the local player's
    * team. With players [A, B, C], target B and C dead, the wrap reaches A. When nobody qualifies,
    * the target becomes null.
    */
   final void followNextPlayer() {
      DebugOverlay.traceIfDebug("setCameraToFollowNextPlayer()");
      Player mainPlayer = this.world.findPlayer(this.world.getLocalPlayerId());
      int targetPid = this.world.getCameraController().getTargetId();
      boolean pastTarget = false;
      boolean wrapped = false;

      for(int i = 0; i < this.world.getPlayerCount(); ++i) {
         Player player = this.world.getPlayers().get(i);
         if (targetPid == player.getPlayerId()) {
            pastTarget = true;
         }
         else if (pastTarget && player.isAlive() && (player.getClassId() == 9 && player.getTeamId() == mainPlayer.getTeamId() || player.getClassId() != 9)) {
            this.world.getCameraController().setTarget(player);
            return;
         }

         // At the last index the loop restarts from 0, once. targetPid -1 then matches nobody, so the
         // second pass takes the first eligible player, the old target included.
         if (i == this.world.getPlayerCount() - 1 && !wrapped) {
            i = -1;
            wrapped = true;
            pastTarget = true;
            targetPid = -1;
         }
      }

      this.world.getCameraController().setTarget(null);
   }

   /**
    * Reuses the game's shared stage and clears it first, so actors from any earlier screen are
    * removed. The camera is centred on half the window, so stage units match pixels with the
    * origin at the bottom left.
    */
   private void initHud()
   {
      DebugOverlay.logIfDebug("GameScreen", "initHud()");
      this.hudStage = this.getGame().getStage();
      this.hudStage.clear();
      float width = (float)Gdx.graphics.getWidth();
      float height = (float)Gdx.graphics.getHeight();
      this.hudStage.getViewport().setCamera(new OrthographicCamera(width, height));
      this.hudStage.getViewport().getCamera().position.set(width / 2.0F, height / 2.0F, 0.0F);
      TextureAtlas atlas = ResourceManager.getInstance().getSpriteAtlas();
      Group pauseMenuGroup = new Group();
      pauseMenuGroup.setSize((float)Gdx.graphics.getWidth(), (float)Gdx.graphics.getHeight());
      pauseMenuGroup.setPosition(0.0F, 0.0F);
      // The full-screen group is added first. scene2d hit-tests later children first, so HUD
      // actors added afterwards receive touches before this group does.
      pauseMenuGroup.addListener(new UnitTapListener(this));
      this.hudStage.addActor(pauseMenuGroup);
      this.healthBar = new WeaponInfoHud(this.hudStage);
      this.powerMeter = new SniperPowerMeter(this.hudStage);
      this.teamIcon = new Image();
      // Sizes scale from a 281-unit-wide reference. A 1124-pixel-wide window gives padding 4 and
      // an icon 64 pixels square.
      float padding = (float)Gdx.graphics.getWidth() * 1.0F / 281.0F;
      float teamIconSize = (float)Gdx.graphics.getWidth() * 16.0F / 281.0F;
      this.teamIcon.setWidth(teamIconSize);
      this.teamIcon.setHeight(teamIconSize);
      this.teamIcon.setPosition(padding, (float)Gdx.graphics.getHeight() - teamIconSize - padding);
      this.teamIcon.addListener(new ClickSoundListener(this));
      this.hudStage.addActor(this.teamIcon);
      this.blueIcon = new TextureRegionDrawable(atlas.findRegion("blu_menu"));
      this.redIcon = new TextureRegionDrawable(atlas.findRegion("red_menu"));
      // The mode HUD type depends on the gamemode class.
      if(world.getGameMode().getGamemode() instanceof ControlPoint)
         this.modeHud = new TimerHud(this.hudStage);
      else if(world.getGameMode().getGamemode() instanceof BombGamemode)
         this.modeHud = new TeamHud(this.hudStage);
      this.mobileControls = new MobileControls(this.hudStage, this.world, new ActionButtonListener(this));
      this.killFeed = new KillFeed(this.hudStage, atlas);
      this.textBanner = new InGameTextBanner(this.hudStage);
      this.killZoomHud = new KilledByBanner(this.hudStage);
      this.respawnCountdown = new RespawnCountdown(this.hudStage);
      this.teamPanel = new TeamSelectionPanel(this.hudStage);
      this.classDialog = new ClassSelectionDialog(this.hudStage);
      this.roundOverDialog = new RoundOverDialog(this.hudStage, this.serverConfig);
      // The pause menu is told whether the controller is online.
      this.pauseMenu = new PauseMenu(hudStage, new MenuActionListener(this), this.gameController.isOnline());
      DebugOverlay.logIfDebug("GameScreen", "ended initHud()");
   }

   /**
    * The listener is wrapped in a TeamChoiceRelay tied to this screen. The HUD is refreshed right
    * away, so the controls hide in the same call.
    */
   void openTeamPanel(TeamChoiceListener listener)
   {
      Player mainPlayer = world.findPlayer(world.getLocalPlayerId());
      this.teamPanel.show(world.getPlayers(), mainPlayer, this.serverConfig, new TeamChoiceRelay(this, listener));
      this.updateHudVisibility();
   }

   /**
    * Falls back to class 0 and team 0 when the local player is not found.
    */
   final void openClassDialogForLocalPlayer() {
      Player mainPlayer = world.findPlayer(world.getLocalPlayerId());
      this.openClassDialog(mainPlayer != null ? mainPlayer.getClassId() : 0, mainPlayer != null ? mainPlayer.getTeamId() : 0);
   }

   void openClassDialog(int classId, short teamId)
   {
      this.classDialog.show(classId, teamId, this.world, this.serverConfig, new ClassSelectRelay(this));
      this.updateHudVisibility();
   }

   /**
    * Works out five HUD parts each frame and calls setVisible only when a part's state changes.
    * Controls need no open dialog, no dead local player, a running round, no kill zoom, no warmup
    * and a platform other than 3. The health bar has the same rules without the platform check.
    * The mode HUD and team icon are hidden only by the four dialogs, and the kill feed only by the
    * kill zoom. A missing local player does not hide anything.
    */
   private void updateHudVisibility() {
      boolean showControls;
      if (this.pauseMenu.isShowing()) {
         showControls = false;
      }
      else if (this.teamPanel.isShown()) {
         showControls = false;
      }
      else if (this.classDialog.isShowing()) {
         showControls = false;
      }
      else if (this.world.findPlayer(this.gameController.getLocalPlayerId()) != null && !this.world.findPlayer(this.gameController.getLocalPlayerId()).isAlive()) {
         showControls = false;
      }
      else if (this.world.getGameMode().getGamemode().isFinished()) {
         showControls = false;
      }
      else if (this.roundOverDialog.isShowing()) {
         showControls = false;
      }
      else if (this.killZoomActive) {
         showControls = false;
      }
      else if (this.world.getGameMode().getGamemode().isWarmup()) {
         showControls = false;
      }
      else if(ErrorReporter.getPlatform() == 3){
         showControls = false;
      }
      else {
         showControls = true;
      }

      if (showControls && !this.mobileControls.isVisible()) {
         this.mobileControls.setVisible(true);
      }

      if (!showControls && this.mobileControls.isVisible()) {
         this.mobileControls.setVisible(false);
      }


      boolean showHealthBar;
      if (this.pauseMenu.isShowing()) {
         showHealthBar = false;
      }
      else if (this.teamPanel.isShown()) {
         showHealthBar = false;
      }
      else if (this.classDialog.isShowing()) {
         showHealthBar = false;
      }
      else if (this.world.findPlayer(this.gameController.getLocalPlayerId()) != null && !this.world.findPlayer(this.gameController.getLocalPlayerId()).isAlive()) {
         showHealthBar = false;
      }
      else if (this.world.getGameMode().getGamemode().isFinished()) {
         showHealthBar = false;
      }
      else if (this.roundOverDialog.isShowing()) {
         showHealthBar = false;
      }
      else if (this.killZoomActive) {
         showHealthBar = false;
      }
      else if (this.world.getGameMode().getGamemode().isWarmup()) {
         showHealthBar = false;
      }
      else {
         showHealthBar = true;
      }

      if (showHealthBar && !this.healthBar.isVisible()) {
         this.healthBar.setVisible(true);
      }

      if (!showHealthBar && this.healthBar.isVisible()) {
         this.healthBar.setVisible(false);
      }

      boolean showModeHud;
      if (this.pauseMenu.isShowing()) {
         showModeHud = false;
      }
      else if (this.teamPanel.isShown()) {
         showModeHud = false;
      }
      else if (this.classDialog.isShowing()) {
         showModeHud = false;
      }
      else if (this.roundOverDialog.isShowing()) {
         showModeHud = false;
      }
      else {
         showModeHud = true;
      }

      if (showModeHud && !this.modeHud.isShown()) {
         this.modeHud.setShown(true);
      }

      if (!showModeHud && this.modeHud.isShown()) {
         this.modeHud.setShown(false);
      }

      boolean showTeamIcon;
      if (this.pauseMenu.isShowing()) {
         showTeamIcon = false;
      }
      else if (this.teamPanel.isShown()) {
         showTeamIcon = false;
      }
      else if (this.classDialog.isShowing()) {
         showTeamIcon = false;
      }
      else if (this.roundOverDialog.isShowing()) {
         showTeamIcon = false;
      }
      else {
         showTeamIcon = true;
      }

      if (showTeamIcon && !this.teamIcon.isVisible()) {
         this.teamIcon.setVisible(true);
      }

      if (!showTeamIcon && this.teamIcon.isVisible()) {
         this.teamIcon.setVisible(false);
      }

      boolean showKillFeed;
      if (this.killZoomActive) {
         showKillFeed = false;
      }
      else {
         showKillFeed = true;
      }

      if (showKillFeed && !this.killFeed.isVisible()) {
         this.killFeed.setVisible(true);
      }
      else if (!showKillFeed && this.killFeed.isVisible()) {
         this.killFeed.setVisible(false);
      }

      // Per-frame data is pushed to the visible parts. Team 1 shows the blue icon, team 2 the red
      // one, and any other team leaves the icon as it is.
      Player mainPlayer = this.world.findPlayer(this.gameController.getLocalPlayerId());
      if (mainPlayer != null) {
         this.healthBar.update(mainPlayer);
         if (this.mobileControls.isVisible()) {
            this.mobileControls.onPlayerUpdate(mainPlayer);
         }

         if (mainPlayer.getTeamId() == 1 && this.teamIcon.getDrawable() != this.blueIcon) {
            this.teamIcon.setDrawable(this.blueIcon);
         }
         else if (mainPlayer.getTeamId() == 2 && this.teamIcon.getDrawable() != this.redIcon) {
            this.teamIcon.setDrawable(this.redIcon);
         }
      }

      // Counts and limits are refreshed only while their panel is open.
      if (this.teamPanel.isShown()) {
         this.teamPanel.updateCounts(this.world.getPlayers(), mainPlayer, this.serverConfig);
      }

      if (this.classDialog.isShowing()) {
         this.classDialog.updateLimit(mainPlayer);
      }

      this.modeHud.update(this.world);
      // A pending banner waits until the current banner is gone and is cleared once it is shown.
      if (this.game.hasPendingBanner() && !this.textBanner.isVisible()) {
         this.textBanner.show(this.game.getPendingBanner());
         this.game.clearPendingBanner();
      }

   }
   
   /**
    * Does nothing without a local player. Turning on is skipped for a self-kill. Otherwise it
    * needs a killer who exists, who is not a cloaked class 9, a round that is neither finished nor
    * in warmup, and a killer who is alive or has a visible death record. If any check fails, no
    * state changes and render tries again on the next frame.
    */
   private void setKillZoom(boolean on) {
      Player localPlayer = this.world.findPlayer(this.gameController.getLocalPlayerId());
      if (localPlayer != null) {
         if (on) {
            if (localPlayer.lastKillerId == this.gameController.getLocalPlayerId()) {
               return;
            }

            Player killer = this.world.findPlayer(localPlayer.lastKillerId);
            if (killer != null && (killer.getClassId() != 9 || !killer.isCloaked()) && !this.world.getGameMode().getGamemode().isFinished() && !this.world.getGameMode().getGamemode().isWarmup() && (!killer.isDead() || killer.deathRecorder != null && killer.deathRecorder.isVisible())) {
               this.killZoomActive = true;
               this.killCamStarted = false;
               this.killZoomStart = System.currentTimeMillis();
               ResourceManager.getInstance().getSound("killzoom").play();
               this.killZoomHud.showKiller(killer.getUsername());
               this.startFade(0.0F, 100L);
               // World sounds and music both fade to silence over 100 ms.
               this.world.getSoundManager().fadeTo(0.0F, 100L);
            }
         }
         else {
            this.killZoomActive = false;
            // Clearing deathTimestamp stops render from requesting another kill zoom for this
            // death.
            this.deathTimestamp = 0L;
            this.killZoomHud.hide();
            // World sounds return to full over 500 ms and music to 0.4.
            this.world.getSoundManager().fadeTo(1.0F, 500L);
            this.startFade(0.4F, 500L);
         }

      }
   }

   /**
    * Zoom goes from 1 down to 0.4 over 130 ms: at 65 ms, t is 0.5 and zoom is 0.7. The viewport
    * size times zoom gives the full visible size, which is halved for clamping. In a 1280 by 720
    * window at zoom 0.4, the visible area is 512 by 288 and x is clamped to 256 to 1024, so the
    * view never leaves the captured image.
    */
   private void updateKillZoom() {
      if (this.killZoomActive && this.killCamStarted) {
         this.world.getRenderer().getBatch().begin();
         float killZoomDelta = (float)(System.currentTimeMillis() - this.killZoomStart) / 130.0F;
         float killZoomT = killZoomDelta > 1.0F ? 1.0F : killZoomDelta;
         this.camera.zoom = 1.0F + killZoomT * -0.6F;
         float actualHalfViewportWidth = this.camera.viewportWidth * this.camera.zoom;
         float actualHalfViewportHeight = this.camera.viewportHeight * this.camera.zoom;
         this.camera.position.x = MathUtils.clamp(this.killZoomTarget.x, actualHalfViewportWidth / 2.0F, (float)Gdx.graphics.getWidth() - actualHalfViewportWidth / 2.0F);
         this.camera.position.y = MathUtils.clamp(this.killZoomTarget.y, actualHalfViewportHeight / 2.0F, (float)Gdx.graphics.getHeight() - actualHalfViewportHeight / 2.0F);
         this.camera.update();
         this.world.getRenderer().getBatch().setProjectionMatrix(this.camera.combined);
         // The capture is drawn at the origin at full size, scale 1 and no rotation. The
         // projection comes from the screen camera.
         this.world.getRenderer().getBatch().draw(this.sceneRegion, 0.0F, 0.0F, (float)this.sceneRegion.getRegionWidth() / 2.0F, (float)this.sceneRegion.getRegionHeight() / 2.0F, (float)this.sceneRegion.getRegionWidth(), (float)this.sceneRegion.getRegionHeight(), 1.0F, 1.0F, 0.0F);
         this.world.getRenderer().getBatch().end();
         Player localPlayer = this.world.findPlayer(this.gameController.getLocalPlayerId());
         this.world.findPlayer(localPlayer.lastKillerId);
         this.world.updateCamera();
      }

   }

   /**
    * Fetches an interstitial ad when none is loaded; a loaded one is shown once 240000 ms (4
    * minutes) have passed since the last was shown.
    */
   private void manageAds() {
      if (this.game.hasAds()) {
         boolean adDue = System.currentTimeMillis() - this.game.getAds().getLastShownTime() >= 240000.0F;
         if (!this.game.getAds().isAdAvailable()) {
            this.game.getAds().fetchAd();
         }
         else if (adDue) {
            this.game.getAds().showAd();
         }
      }

   }

   /**
    * Records killedBySentry when the local player is the victim. A kill or assist by the local
    * player unlocks achievement 3 for a bonusTarget victim and 1 otherwise. Every event reaches
    * the kill feed.
    */
   public void onKill(KillEventData data) {
      int localPid = this.gameController.getLocalPlayerId();
      if (data.targetId == localPid) {
         // Overwritten on every death of the local player, so an earlier sentry kill does not
         // carry over.
         this.killedBySentry = data.weaponId == 10;
      }
      else if (data.killerId == localPid || data.assisterId == localPid) {
         Player victim = this.world.findPlayer(data.targetId);
         if (victim != null && victim.carryingIntel) {
            this.game.getGameServices().unlockAchievement(3);
         }
         else {
            this.game.getGameServices().unlockAchievement(1);
         }
      }

      this.killFeed.addEvent(localPid, data, this.world.getPlayers());
   }

   /**
    * Starts from the music's actual volume, so a fade begun partway through another fade continues
    * with no jump. render applies the interpolation.
    */
   private void startFade(float target, long duration) {
      this.startVolume = ResourceManager.getInstance().getThemeMusic().getVolume();
      this.targetVolume = target;
      this.fadeStart = System.currentTimeMillis();
      this.fadeDuration = duration;
   }

   /**
    * BACK does nothing unless the local player exists with a non-zero team and class. It closes
    * any open team or class panel, then closes the pause menu if it is open. Otherwise it opens
    * the pause menu unless the round-over dialog is showing, so BACK on an open panel both closes
    * it and opens the pause menu.
    */
   private void cancelAction() {
      boolean dead = false;
      Player localPlayer = this.world.findPlayer(this.gameController.getLocalPlayerId());
      if (localPlayer != null && (localPlayer == null || localPlayer.getTeamId() != 0 && localPlayer.getClassId() != 0)) {
         dead = false;
      }
      else {
         dead = true;
      }

      if (!dead) {
         if (this.teamPanel.isShown()) {
            this.teamPanel.hide();
         }

         if (this.classDialog.isShowing()) {
            this.classDialog.hide();
         }

         if (this.pauseMenu.isShowing()) {
            this.pauseMenu.hide();
            // Reusing the flag stops the check below from reopening the menu that was just closed.
            dead = true;
         }
         else {
            dead = false;
         }

         if (!this.roundOverDialog.isShowing() && !this.pauseMenu.isShowing() && !dead) {
            this.pauseMenu.show();
         }
      }
   }

   /**
    * initHud reads the game through this getter to reach the shared stage.
    */
   public ErrorReporter getGame() {
      return this.game;
   }
  

   /**
    * The HUD parts below are created in initHud. updateHudVisibility and render use them on every
    * frame.
    */
   private SniperPowerMeter powerMeter;
   private WeaponInfoHud healthBar;
   private KilledByBanner killZoomHud;
   private HudElement modeHud;
   private MobileControls mobileControls;
   private KillFeed killFeed;
   private InGameTextBanner textBanner;
   private RoundOverDialog roundOverDialog;
   /**
    * Package-private, unlike the other HUD parts.
    */
   PauseMenu pauseMenu;
}
