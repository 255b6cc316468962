/*
 * A decorative fly that hops between random points inside a fixed rectangle while the camera sees
 * it. Each hop moves linearly from where the fly stood at pick time to a random target over 150 to
 * 350 ms. A flamethrower bullet within 0.3 units hides and freezes it until it leaves the camera's
 * view.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class WanderingFly extends Entity {

	private long lastMoveTime;
	private float moveDuration = 200; //milliseconds

	private Rectangle area;
	private Vector2 target;
	private Vector2 start;
	private boolean paused;

	public WanderingFly(GameWorld2 game, Rectangle area) {
		super(game);
		this.setWidth(0.1f);
		this.setHeight(0.1f);
		this.area = area;
		this.target = new Vector2();
		this.start = new Vector2();

		this.setPosition(new Vector2(area.x + MathUtils.random(0, area.width), area.y + MathUtils.random(0, area.height)));
		this.paused = false;

		this.layer = EntityType.mapLayer5;
		this.setTexture(ResourceManager.getInstance().getSpriteAtlas().findRegion("flie"));
	}

	@Override
	public void advance(float dt) {
		// Nothing moves while off screen, and a paused fly resumes only once it is out of view.
		boolean isInView = getGame().getCameraController().isVisible(getX(), getY(), getWidth(), getHeight());

		if (paused) {
			if (isInView) return;
			paused = false;
		}

		if (isInView && !paused) {
			for (int i = 0; i < getGame().getPlayerCount(); i++) {
				Player player = getGame().getPlayers().get(i);
				if (player.getClassBehavior() instanceof Flamethrower) {
					for (Bullet bullet : player.getClassBehavior().getBullets()) {
						// The fly still moves for the rest of this tick; draw hides it at once,
						// and the next call freezes it.
						if (bullet.getPosition().dst(getPosition()) < 0.3f) {
							paused = true;
						}
					}
				}
			}

			// lastMoveTime starts at 0, so the first visible tick picks a target. The new duration
			// is drawn after the pick, so it times the hop just begun.
			if (System.currentTimeMillis() - lastMoveTime >= this.moveDuration) {
				pickNewTarget();
				moveDuration = MathUtils.random(150, 350);
			}

			float timeRatio = (System.currentTimeMillis() - lastMoveTime) / moveDuration;

			Vector2 position = getPosition();
			position.x = start.x + (target.x - start.x) * timeRatio;
			position.y = start.y + timeRatio * (target.y - start.y);
			this.setPosition(position);

			super.advance(dt);
		}
	}

	@Override
	public void draw(SpriteQueue spriteBatch) {
		if (!paused) super.draw(spriteBatch);
	}

	private void pickNewTarget() {
		target.x = area.x + MathUtils.random(area.width);
		target.y = area.y + MathUtils.random(area.height);
		this.lastMoveTime = System.currentTimeMillis();
		start.x = getX();
		start.y = getY();
	}

}
