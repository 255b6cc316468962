/*
 * Draws one walking, firing figure and the shots it fires. The figure is built from legs, body,
 * head, a weapon at the hand, a brief muzzle flash, and an arm rendered rotated through the
 * dialog's frame buffer. update moves it by the class move speed, sways angle between minAngle and
 * maxAngle, and spawns a Particle every fireDelayMs while on screen; draw and drawParticles then
 * read that state. draw ends and restarts the caller's batch around the frame-buffer pass, so the
 * batch must be begun on entry and dialog.frameBuffer must exist. classId 8 holds angle at 0 and
 * fires nothing.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

class WinnerSprite extends PlayerRenderData {
   final RoundOverDialog dialog;
   /**
    * Shots not yet removed. Only drawParticles removes any, and only for classId 3 once a shot is
    * older than range milliseconds.
    */
   private Array<Particle> particles = new Array();
   public Weapon classWeapon;
   /**
    * Sway angle in degrees, without the 180 added when facing left.
    */
   protected float angle;
   protected float size;
   protected float halfSize;
   /**
    * Starts at 0, so the wait measured from it has long passed when the figure first comes on
    * screen.
    */
   protected long lastSpawnTime;
   protected boolean facingRight;
   protected long startTime;
   private Vector2 flip;
   float minAngle;
   float maxAngle;
   public Vector2 position;
   /**
    * Starts false while angle starts at 0, which is below minAngle on both sides. The first update
    * therefore clamps angle to minAngle and turns the sway forward.
    */
   boolean swingingForward;
   public Vector2 velocity;

   public WinnerSprite(RoundOverDialog dialog, int classId, short teamId, boolean facingRight) {
      super(classId, teamId, true);
      this.dialog = dialog;
      this.facingRight = facingRight;
      this.classWeapon = Player.createClassBehavior((short)classId, teamId, null, dialog.match);
      this.flip = new Vector2(facingRight?1.0F:-1.0F, 1.0F);
      this.startTime = System.currentTimeMillis();
      if(facingRight) {
         // Sway limits in degrees. Facing right, it swings between 7 to 9 and 11 to 15. Otherwise,
         // it swings between 345 to 349 and 351 to 353.
         this.maxAngle = MathUtils.random(11.0F, 15.0F);
         this.minAngle = MathUtils.random(7.0F, 9.0F);
      } else {
         // Mirrored limits stay near 360 rather than going negative, so minAngle is still below
         // maxAngle for the clamps in update. Random draws of 8 and 13 give a maximum of 352 and a
         // minimum of 347.
         this.maxAngle = 360.0F - MathUtils.random(7.0F, 9.0F);
         this.minAngle = 360.0F - MathUtils.random(11.0F, 15.0F);
      }

      // At 600 px, size is 76 px and halfSize is 36 px, the same proportions as the arms-overhead
      // figure.
      this.size = (float)(19 * Gdx.graphics.getHeight()) / 150.0F;
      this.halfSize = this.size * 0.90000004F / 1.9F;
      this.position = new Vector2(0.0F, this.size / 2.0F);
      if(facingRight) {
         // Off-screen distance is 15 halfSize plus a random 5 to 15 halfSize, so 720 to 1080 px at
         // 600 px height, farther out than the arms-overhead figures.
         this.position.x = -(MathUtils.random(this.halfSize / 2.0F * 10.0F, this.halfSize / 2.0F * 30.0F) + this.halfSize / 2.0F * 30.0F);
      } else {
         this.position.x = (float)Gdx.graphics.getWidth() + MathUtils.random(this.halfSize / 2.0F * 10.0F, this.halfSize / 2.0F * 30.0F) + this.halfSize / 2.0F * 30.0F;
      }

      this.velocity = new Vector2(0.0F, 0.0F);
   }

   public void update(float delta) {
      float direction = 1.0F;
      float unitScale = (float)(4 * Gdx.graphics.getHeight()) / 150.0F;
      float speedScale = 1.0F;
      // While the newest particle is younger than fireDelayMs, the walk uses the weapon's
      // speed scale.
      if(this.particles.size > 0 && System.currentTimeMillis() - this.particles.get(this.particles.size - 1).spawnTime < this.classWeapon.fireDelayMs) {
         // The boost scales both the step below and velocity.x, so legs animate faster while the
         // figure moves faster.
         speedScale = this.classWeapon.getSpeedBoost();
      }

      Vector2 pos = this.position;
      pos.x += unitScale * (Player.getMoveSpeed(this.classId) * delta) * speedScale * (this.facingRight?direction:-direction);
      // velocity.x only feeds pickLegsRegion. classId 8 always uses 4.
      this.velocity.x = 1.8F * speedScale;
      if(this.classId == 8) {
         this.velocity.x = 4.0F;
      }

      if(this.classId == 8) {
         this.angle = 0.0F;
      } else {
         // Sway the weapon between minAngle and maxAngle
         if(this.swingingForward) {
            // The sway runs at 13 degrees per second. Limits 2 to 8 degrees apart take about 0.15
            // to 0.6 s per sweep.
            this.angle += 13.0F * delta;
            if(this.angle > this.maxAngle) {
               this.angle = this.maxAngle;
               this.swingingForward = false;
            }
         } else {
            this.angle -= 13.0F * delta;
            if(this.angle < this.minAngle) {
               this.angle = this.minAngle;
               this.swingingForward = true;
            }
         }

         // Strictly inside the screen width, so figures spawned off-screen fire nothing until they
         // walk in.
         boolean onScreen = this.position.x > 0.0F && this.position.x < (float)Gdx.graphics.getWidth();
         if(onScreen && System.currentTimeMillis() - this.lastSpawnTime >= this.classWeapon.fireDelayMs) {
            this.lastSpawnTime = System.currentTimeMillis();
            Particle particle = new Particle(this);
            // Adding 180 when not facing right makes the shot point the other way. Angles are in degrees.
            float shotAngle = this.angle + (this.facingRight?0.0F:180.0F);
            particle.spawnTime = System.currentTimeMillis();
            // The origin is fixed at spawn, so the shot's path ignores the figure's later
            // movement.
            particle.origin = new Vector2(this.computeOffset(shotAngle, this.facingRight));
            particle.angle = shotAngle;
            // Velocity is in weapon speed units per second and is turned into pixels by
            // drawParticles. Facing left with angle 350, shotAngle is 530, whose cosine is
            // negative, so the shot heads left.
            particle.velocity = new Vector2((float)Math.cos(MathUtils.degreesToRadians * shotAngle) * this.classWeapon.speed, (float)Math.sin(MathUtils.degreesToRadians * shotAngle) * this.classWeapon.speed);
            this.particles.add(particle);
         }
      }

   }

   public void draw(SpriteBatch batch) {
      // Seconds since construction, used to pick the leg and body animation frames.
      float elapsed = (float)(System.currentTimeMillis() - this.startTime) / 1000.0F;
      boolean facing = this.facingRight;
      float moveSpeed = Player.getMoveSpeed(this.classId);
      Vector2 pos = this.position;
      float stepOffset = (float)Gdx.graphics.getHeight() * this.getStepOffset() / 0.1F / 150.0F;
      TextureRegion legs = this.pickLegsRegion(false, true, moveSpeed, this.velocity, elapsed, this.classWeapon, true);
      float legsHeight = (float)Gdx.graphics.getHeight() * (float)legs.getRegionHeight() / 150.0F;
      float legsWidth = legsHeight * (float)legs.getRegionWidth() / (float)legs.getRegionHeight();
      batch.draw(legs, pos.x - this.halfSize / 2.0F - (legsWidth - this.halfSize) / 2.0F, pos.y - this.size / 2.0F + stepOffset, legsWidth / 2.0F, legsHeight / 2.0F, legsWidth, legsHeight, this.flip.x, this.flip.y, 0.0F);
      float armLift = (float)Gdx.graphics.getHeight() * this.getArmOffsetY() / 0.1F / 150.0F;
      TextureRegion body = this.getArmRegion(true, this.velocity, elapsed);
      // Stored in inherited fields because the hand, weapon and frame-buffer placement below all
      // measure from armWidth.
      this.armHeight = (float)Gdx.graphics.getHeight() * (float)body.getRegionHeight() / 150.0F;
      this.armWidth = this.armHeight * (float)body.getRegionWidth() / (float)body.getRegionHeight();
      // Bottom of the body: the top of the legs plus the step bob and the arm lift. The head is
      // placed from this.
      float bodyY = pos.y - this.size / 2.0F + legsHeight + stepOffset + armLift;
      batch.draw(body, pos.x - this.halfSize / 2.0F - (this.armWidth - this.halfSize) / 2.0F, bodyY, this.armWidth / 2.0F, this.armHeight / 2.0F, this.armWidth, this.armHeight, this.flip.x, this.flip.y, 0.0F);
      float headHeight = (float)Gdx.graphics.getHeight() * (float)this.head.getRegionHeight() / 150.0F;
      float headWidth = headHeight * (float)this.head.getRegionWidth() / (float)this.head.getRegionHeight();
      float headX = (float)Gdx.graphics.getHeight() * this.headOffset.x / 0.1F / 150.0F;
      // Mirrored so the head stays on the same side of the body when facing left.
      headX = facing?headX:-headX;
      float headY = (float)Gdx.graphics.getHeight() * this.headOffset.y / 0.1F / 150.0F;
      batch.draw(this.head, pos.x - this.halfSize / 2.0F - (headWidth - this.halfSize) / 2.0F + headX, bodyY + headY, headWidth / 2.0F, headHeight / 2.0F, headWidth, headHeight, this.flip.x, this.flip.y, 0.0F);
      // Both sizes use screen height, so texels stay square whatever the screen width.
      float armRegionHeight = (float)Gdx.graphics.getHeight() * (float)this.armRegion.getRegionHeight() / 150.0F;
      float armRegionWidth = (float)Gdx.graphics.getHeight() * (float)this.armRegion.getRegionWidth() / 150.0F;
      float armOffsetX = (float)Gdx.graphics.getHeight() * this.armOffset.x / 0.1F / 150.0F;
      float armOffsetY = (float)Gdx.graphics.getHeight() * this.armOffset.y / 0.1F / 150.0F;
      TextureRegion weapon = this.classWeapon.getTexture();
      float weaponWidth = (float)Gdx.graphics.getHeight() * (float)weapon.getRegionWidth() / 150.0F;
      float weaponHeight = (float)Gdx.graphics.getHeight() * (float)weapon.getRegionHeight() / 150.0F;
      Vector2 point = new Vector2();
      // Hand x measured from the body's left edge: arm offset plus arm width.
      float handX = armOffsetX + armRegionWidth;
      // Mirrors the hand across the arm region when not facing right.
      if(!facing) {
         handX = this.armWidth - handX;
      }

      float handY = armOffsetY + armLift + stepOffset;
      Vector2 pivot = this.armPivot;
      float pivotX = (float)Gdx.graphics.getHeight() * this.armPivot.x / 0.1F / 150.0F;
      float pivotY = (float)Gdx.graphics.getHeight() * this.armPivot.y / 0.1F / 150.0F;
      point.x = pos.x - this.halfSize / 2.0F - (this.armWidth - this.halfSize) / 2.0F + handX - weaponWidth / 2.0F;
      // point is the weapon's lower-left corner, with the weapon centred on the hand, before the
      // tip offset is rotated in.
      point.y = pos.y - this.size / 2.0F + pivotY + handY - weaponHeight / 2.0F;
      float tipY = (float)Gdx.graphics.getHeight() * this.classWeapon.crouchOffset.y / 0.1F / 150.0F;
      float tipX = (float)Gdx.graphics.getHeight() * this.classWeapon.crouchOffset.x / 0.1F / 150.0F;
      if(!facing) {
         tipY *= -1.0F;
      }

      float aimAngle = this.angle + (this.facingRight?0.0F:180.0F);
      float radians = aimAngle * MathUtils.degreesToRadians;
      if(!facing && aimAngle == 0.0F) {
         radians = 3.1415927F;
      }

      // Rotate the weapon offset around the hand
      point.x = (float)((double)point.x + ((double)tipX * Math.cos((double)radians) - (double)tipY * Math.sin((double)radians)));
      point.y = (float)((double)point.y + ((double)tipX * Math.sin((double)radians) + (double)tipY * Math.cos((double)radians)));
      // Facing left, 180 more is added on top of the flip. With angle 350, aimAngle is 530 and the
      // weapon is drawn at 710, i.e. -10 degrees, mirrored by flip.x.
      batch.draw(weapon, point.x, point.y, weaponWidth / 2.0F, weaponHeight / 2.0F, weaponWidth, weaponHeight, this.flip.x, 1.0F, aimAngle + (facing || aimAngle == 0.0F?0:180));
      TextureRegion flash = this.classWeapon.muzzleFlash;
      // Muzzle flash shows briefly right after a shot
      if(flash != null && System.currentTimeMillis() - this.lastSpawnTime < 20L) {
         point.x = pos.x - this.halfSize / 2.0F - (this.armWidth - this.halfSize) / 2.0F + handX;
         point.y = pos.y - this.size / 2.0F + pivotY + handY;
         radians = aimAngle * MathUtils.degreesToRadians;
         // The flash tip uses sprintOffset, while the weapon above uses crouchOffset, so each can
         // be tuned separately.
         tipY = (float)Gdx.graphics.getHeight() * this.classWeapon.sprintOffset.y / 0.1F / 150.0F;
         if(!facing) {
            tipY *= -1.0F;
         }

         tipX = (float)Gdx.graphics.getHeight() * this.classWeapon.sprintOffset.x / 0.1F / 150.0F;
         point.x = (float)((double)point.x + ((double)tipX * Math.cos((double)radians) - (double)tipY * Math.sin((double)radians)));
         point.y = (float)((double)point.y + ((double)tipX * Math.sin((double)radians) + (double)tipY * Math.cos((double)radians)));
         float flashWidth = (float)Gdx.graphics.getHeight() * (float)flash.getRegionWidth() / 150.0F;
         float flashHeight = (float)Gdx.graphics.getHeight() * (float)flash.getRegionHeight() / 150.0F;
         // The flash is flipped on both axes when not facing right, because its rotation already
         // includes the extra 180 degrees.
         batch.draw(flash, point.x - flashWidth / 2.0F, point.y - flashHeight / 2.0F, flashWidth / 2.0F, flashHeight / 2.0F, flashWidth, flashHeight, facing?this.flip.x:-this.flip.x, facing?this.flip.y:-this.flip.y, aimAngle);
      }

      float armX = armOffsetX + armRegionWidth;
      if(!facing) {
         armX = this.armWidth - armX;
      }

      // classId 8 reports 0 even when facing left, where aimAngle would be 180.
      if(this.classId == 8) {
         this.classWeapon.setAimAngle(0.0F);
      } else {
         this.classWeapon.setAimAngle(aimAngle);
      }

      // The arm rotation comes from the weapon. Facing left, it turns another -180 only when
      // getFlipRotation is nonzero.
      float armRotation = this.classWeapon.getAngleOffset(facing);
      if(!facing && this.classWeapon.getFlipRotation() != 0.0F) {
         armRotation -= 180.0F;
      }

      // Render the rotated arm into the off-screen buffer, then draw that buffer at the shoulder
      Matrix4 projection = batch.getProjectionMatrix().cpy();
      // Ending the batch flushes pending draws to the screen before the frame buffer is bound;
      // otherwise they would land in the buffer. The projection copy above restores the caller's
      // view afterwards.
      batch.end();
      ShaderProgram shader = batch.getShader();
      this.dialog.frameBuffer.begin();
      // A zero alpha leaves the buffer transparent except where the arm is drawn, so drawing it
      // back does not cover the body.
      Gdx.gl.glClearColor(1.0F, 1.0F, 1.0F, 0.0F);
      Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
      batch.setProjectionMatrix(this.dialog.camera.combined);
      // Uses the default shader with the dialog camera for the buffer pass. The caller's shader is
      // restored after the buffer ends.
      batch.setShader(null);
      batch.setColor(Color.WHITE);
      batch.begin();
      // Drawn in texel units at the buffer origin, pivoting on armPivot converted to texels, so
      // the rotation is baked into the buffer image.
      batch.draw(this.armRegion, 0.0F, 0.0F, pivot.x / 0.1F, pivot.y / 0.1F, (float)this.armRegion.getRegionWidth(), (float)this.armRegion.getRegionHeight(), this.flip.x, 1.0F, armRotation);
      batch.end();
      this.dialog.frameBuffer.end();
      batch.setShader(shader);
      batch.setColor(Color.WHITE);
      batch.begin();
      batch.setProjectionMatrix(projection);
      // Scales the buffer region by screen height / 150 and centres it on the shoulder. Rotation
      // is 0 here because the arm is already rotated inside the buffer.
      batch.draw(this.dialog.frameRegion, pos.x - this.halfSize / 2.0F - (this.armWidth - this.halfSize) / 2.0F - pivotX + armX - (float)Gdx.graphics.getHeight() * (float)this.dialog.frameRegion.getRegionWidth() / 2.0F / 150.0F, pos.y - this.size / 2.0F + armOffsetY + stepOffset + armLift - (float)Gdx.graphics.getHeight() * (float)this.dialog.frameRegion.getRegionHeight() / 2.0F / 150.0F, pivotX, pivotY, (float)Gdx.graphics.getHeight() * (float)this.dialog.frameRegion.getRegionWidth() / 150.0F, (float)Gdx.graphics.getHeight() * (float)this.dialog.frameRegion.getRegionHeight() / 150.0F, 1.0F, 1.0F, 0.0F);
   }

   /**
    * Returns the screen point where a shot starts: the shoulder pivot plus handOffset rotated by
    * angle in degrees. The y part is mirrored when not facing right.
    */
   protected Vector2 computeOffset(float angle, boolean facing) {
      float armRegionWidth = (float)Gdx.graphics.getHeight() * (float)this.armRegion.getRegionWidth() / 150.0F;
      float armOffsetY = (float)Gdx.graphics.getHeight() * this.armOffset.y / 0.1F / 150.0F;
      float pivotX = (float)Gdx.graphics.getHeight() * this.armPivot.x / 0.1F / 150.0F;
      float pivotY = (float)Gdx.graphics.getHeight() * this.armPivot.y / 0.1F / 150.0F;
      Vector2 offset = new Vector2();
      float armOffsetX = (float)Gdx.graphics.getHeight() * this.armOffset.x / 0.1F / 150.0F;
      float sideOffset;
      if(!facing) {
         // Facing left, the arm's distance from the body's left edge is mirrored within halfSize.
         sideOffset = this.halfSize - armOffsetX - armRegionWidth;
      } else {
         sideOffset = armOffsetX;
      }

      // Shoulder pivot in screen pixels, measured from the current position.
      offset.x = this.position.x - this.halfSize / 2.0F + sideOffset + pivotX;
      offset.y = this.position.y - this.size / 2.0F + armOffsetY + pivotY;
      float radians = angle * MathUtils.degreesToRadians;
      float handY = (float)Gdx.graphics.getHeight() * this.classWeapon.standOffset.y / 0.1F / 150.0F;
      if(!facing) {
         handY *= -1.0F;
      }

      float handX = (float)Gdx.graphics.getHeight() * this.classWeapon.standOffset.x / 0.1F / 150.0F;
      // Same rotation as in draw, but it uses standOffset, so a shot's start point moves
      // independently of the drawn weapon and flash.
      offset.x = (float)((double)offset.x + ((double)handX * Math.cos((double)radians) - (double)handY * Math.sin((double)radians)));
      offset.y = (float)((double)offset.y + ((double)handX * Math.sin((double)radians) + (double)handY * Math.cos((double)radians)));
      return offset;
   }

   public void drawParticles(float delta, SpriteBatch batch) {
      // Converts weapon speed units to pixels from screen width: 29.3 px per unit at 800 px.
      float scale = (float)Gdx.graphics.getWidth() * 10.3F / 281.0F;
      float gravity = AssetNames.GRAVITY.y * this.classWeapon.spread;
      // An iterator is used so expired shots can be removed while looping.
      Iterator iterator = this.particles.iterator();

      while(iterator.hasNext()) {
         Particle particle = (Particle)iterator.next();
         // Only classId 3 shots expire here; shots of other classes stay in the list.
         if(this.classId == 3 && System.currentTimeMillis() - particle.spawnTime >= (long)this.classWeapon.range) {
            iterator.remove();
         } else {
            // Example: velocity (1, 0), gravity -2 and scale 29.3 put the shot, after 0.5 s, 14.7
            // px right of and 7.3 px below its origin.
            float elapsed = (float)(System.currentTimeMillis() - particle.spawnTime) / 1000.0F;
            // Ballistic position: origin + v*t + g*t^2/2
            float x = particle.origin.x + particle.velocity.x * elapsed * scale;
            // gravity is GRAVITY.y times the weapon's gravityScale. Both terms are multiplied
            // by scale into pixels.
            float y = particle.origin.y + (particle.velocity.y * elapsed + 0.5F * gravity * elapsed * elapsed) * scale;
            float frameTime = (float)(System.currentTimeMillis() - particle.spawnTime) / 1000.0F;
            TextureRegion frame;
            // Animated weapons pick the frame by the shot's age, so each shot animates from its
            // own spawn.
            if(this.classWeapon.isAnimated()) {
               frame = this.classWeapon.getAnimation().getKeyFrame(frameTime);
            } else {
               frame = this.classWeapon.getRegion();
            }

            // Same texel-to-height-unit scale as the figure, so shots match its size at any
            // resolution.
            float width = ((float)Gdx.graphics.getHeight() * (float)frame.getRegionWidth() / 150.0F);
            float height = ((float)Gdx.graphics.getHeight() * (float)frame.getRegionHeight() / 150.0F);
            // Rotation follows the motion since the last draw. lastX and
            // lastY start at 0, so the first angle is measured from the screen origin.
            batch.draw(frame, x, y, width / 2.0F, height / 2.0F, width, height, 1.0F, 1.0F, MathUtils.atan2(y - particle.lastY, x - particle.lastX) * MathUtils.radiansToDegrees);
            particle.lastX = x;
            particle.lastY = y;
         }
      }

   }
}
