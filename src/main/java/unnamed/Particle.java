package unnamed;

import com.badlogic.gdx.math.Vector2;

/**
 * One shot fired by a WinnerSprite. Its position is recomputed each draw from origin, velocity
 * and the time since spawnTime.
 */
class Particle {
   final WinnerSprite sprite;
   public long spawnTime;
   public Vector2 origin;
   public Vector2 velocity;
   public float lastX;
   public float lastY;
   public float angle;

   Particle(WinnerSprite sprite) {
      this.sprite = sprite;
   }
}
