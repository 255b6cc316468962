/*
 * Draws one walking figure with both arms raised over its head. It stacks an arms region, looked
 * up by name in the shared sprite atlas, on top of a legs region chosen by the inherited
 * pickLegsRegion. The constructor places the figure off-screen on the side it walks in from.
 * update then moves x each frame by the class move speed, and draw reads the position and velocity
 * that update last wrote. Every size is a fraction of screen height, with 150 height units to the
 * screen, so the figure keeps its proportions at any resolution.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

class ArmsOverheadSprite extends PlayerRenderData {
   final RoundOverDialog dialog;
   protected boolean facingRight;
   protected long startTime;
   protected float bodyWidth;
   protected float baseSize;
   public Vector2 velocity;
   public Weapon classWeapon;
   private Vector2 flip;
   public Vector2 position;

   public ArmsOverheadSprite(RoundOverDialog dialog, int classId, int teamId, boolean facingRight) {
      super(classId, teamId, true);
      this.dialog = dialog;
      this.facingRight = facingRight;
      // The x scale is 1 when facingRight and -1 otherwise, so every draw mirrors the art for the
      // other side.
      this.flip = new Vector2(facingRight?1.0F:-1.0F, 1.0F);
      this.startTime = System.currentTimeMillis();
      // baseSize is 19 height units: at 600 px that is 76 px. bodyWidth is 76 * 0.9 / 1.9 = 36 px,
      // and it is the width the legs and arms are centred on.
      this.baseSize = (float)(19 * Gdx.graphics.getHeight()) / 150.0F;
      this.bodyWidth = this.baseSize * 0.90000004F / 1.9F;
      // y is half of baseSize, so pos.y - baseSize / 2, the bottom used by draw, starts at 0.
      this.position = new Vector2(0.0F, this.baseSize / 2.0F);
      // Start off-screen on the side the sprite walks in from
      if(facingRight) {
         // The distance is 2.5 to 10 body widths beyond the left edge. At 600 px that is 90 to 360
         // px, so figures spawned together arrive at different times.
         this.position.x = -MathUtils.random(this.bodyWidth / 2.0F * 5.0F, this.bodyWidth / 2.0F * 20.0F);
      } else {
         this.position.x = (float)Gdx.graphics.getWidth() + MathUtils.random(this.bodyWidth / 2.0F * 5.0F, this.bodyWidth / 2.0F * 20.0F);
      }

      // velocity is not used to move the figure. It only tells pickLegsRegion how fast the legs
      // should animate.
      this.velocity = new Vector2(0.0F, 0.0F);
   }

   /**
    * Moves the sprite by moveSpeed * delta in units of 4/150 screen height. At 600 px that is 16
    * px per unit. x grows when facingRight and shrinks otherwise.
    */
   public void update(float delta) {
      float direction = 1.0F;
      float unitScale = (float)(4 * Gdx.graphics.getHeight()) / 150.0F;
      Vector2 pos = this.position;
      pos.x += unitScale * (Player.getMoveSpeed(this.classId) * delta) * (this.facingRight?direction:-direction);
      // Constant 2 whatever the class speed, so the leg animation rate does not follow moveSpeed.
      this.velocity.x = 2.0F;
   }

   public void draw(SpriteBatch batch) {
      // Seconds since construction, used by pickLegsRegion to pick the leg frame.
      float elapsed = (float)(System.currentTimeMillis() - this.startTime) / 1000.0F;
      float moveSpeed = Player.getMoveSpeed(this.classId);
      Vector2 pos = this.position;
      // Offsets are stored so that 0.1 equals one height unit: dividing by 0.1 and then by 150
      // gives pixels. An offset of 0.1 is 4 px at 600 px.
      float stepOffset = (float)Gdx.graphics.getHeight() * this.getStepOffset() / 0.1F / 150.0F;
      TextureRegion legs = this.pickLegsRegion(true, true, moveSpeed, this.velocity, elapsed, this.classWeapon, true);
      // One texel becomes one height unit, so a 20-texel region is 80 px tall at 600 px. Width
      // keeps the region's aspect ratio.
      float legsHeight = (float)Gdx.graphics.getHeight() * (float)legs.getRegionHeight() / 150.0F;
      float legsWidth = legsHeight * (float)legs.getRegionWidth() / (float)legs.getRegionHeight();
      // x centres the legs on the body by subtracting half the width they exceed bodyWidth by. The
      // origin is the region centre, so flip.x mirrors it in place.
      batch.draw(legs, pos.x - this.bodyWidth / 2.0F - (legsWidth - this.bodyWidth) / 2.0F, pos.y - this.baseSize / 2.0F + stepOffset, legsWidth / 2.0F, legsHeight / 2.0F, legsWidth, legsHeight, this.flip.x, this.flip.y, 0.0F);
      TextureRegion arms = ResourceManager.getInstance().getSpriteAtlas().findRegion(this.getArmsOverheadRegionName());
      float armsHeight = (float)Gdx.graphics.getHeight() * (float)arms.getRegionHeight() / 150.0F;
      float armsWidth = armsHeight * (float)arms.getRegionWidth() / (float)arms.getRegionHeight();
      // getArmsOffset is signed by facing and converted like the other offsets, so a 0.1 nudge
      // shifts the arms 4 px forward at 600 px in either direction.
      float armOffsetY = (float)Gdx.graphics.getHeight() * this.getArmOffsetY() / 0.1F / 150.0F;
      // Arms sit on top of the legs
      batch.draw(arms, (float)Gdx.graphics.getHeight() * this.getArmsOffset(this.facingRight) / 0.1F / 150.0F + (pos.x - this.bodyWidth / 2.0F - (armsWidth - this.bodyWidth) / 2.0F), pos.y - this.baseSize / 2.0F + legsHeight + stepOffset + armOffsetY, armsWidth / 2.0F, armsHeight / 2.0F, armsWidth, armsHeight, this.flip.x, this.flip.y, 0.0F);
   }

   /**
    * teamId 2 takes the "red_" name and every other team the "blu_" one. classIds 1 to 9 each map
    * to one region, and any other classId returns null.
    */
   public String getArmsOverheadRegionName() {
      String regionName = null;
      switch(this.classId) {
      case 1:
         if(this.teamId == 2) {
            regionName = "red_scout_armsoverhead";
         } else {
            regionName = "blu_scout_armsoverhead";
         }
         break;
      case 2:
         if(this.teamId == 2) {
            regionName = "red_soldier_armsoverhead";
         } else {
            regionName = "blu_soldier_armsoverhead";
         }
         break;
      case 3:
         if(this.teamId == 2) {
            regionName = "red_pyro_armsoverhead";
         } else {
            regionName = "blu_pyro_armsoverhead";
         }
         break;
      case 4:
         if(this.teamId == 2) {
            regionName = "red_demoman_armsoverhead";
         } else {
            regionName = "blu_demoman_armsoverhead";
         }
         break;
      case 5:
         if(this.teamId == 2) {
            regionName = "red_heavy_armsoverhead";
         } else {
            regionName = "blu_heavy_armsoverhead";
         }
         break;
      case 6:
         if(this.teamId == 2) {
            regionName = "red_engineer_armsoverhead";
         } else {
            regionName = "blu_engineer_armsoverhead";
         }
         break;
      case 7:
         if(this.teamId == 2) {
            regionName = "red_medic_armsoverhead";
         } else {
            regionName = "blu_medic_armsoverhead";
         }
         break;
      case 8:
         if(this.teamId == 2) {
            regionName = "red_sniper_armsoverhead";
         } else {
            regionName = "blu_sniper_armsoverhead";
         }
         break;
      case 9:
         if(this.teamId == 2) {
            regionName = "red_spy_armsoverhead";
         } else {
            regionName = "blu_spy_armsoverhead";
         }
      }

      return regionName;
   }

   /**
    * Horizontal arm nudge per class, where 0.1 is one height unit: 0.1 for classes 1 and 9, 0.05
    * for 2 to 4, and 0 for the rest.
    */
   public float getArmsOffset(boolean facing) {
      float offset = 0.0F;
      switch(this.classId) {
      case 0:
      default:
         offset = 0.0F;
         break;
      case 1:
      case 9:
         offset = 0.1F;
         break;
      case 2:
         offset = 0.05F;
         break;
      case 3:
         offset = 0.05F;
         break;
      case 4:
         offset = 0.05F;
         break;
      case 5:
         offset = 0.0F;
         break;
      case 6:
         offset = 0.0F;
         break;
      case 7:
         offset = 0.0F;
         break;
      case 8:
         offset = 0.0F;
      }

      // Negated when not facing right, so the nudge always points the way the figure faces.
      return facing?offset:-offset;
   }
}
