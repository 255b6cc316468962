/*
 * Holds the state of one pooled effect: its shared animation, start time, place, scale, colour and
 * fade. EffectManager fills it in spawn, reads it each frame in draw through the getters here, and
 * resets and reuses it once it turns inactive. While attached to a live entity, it follows that
 * entity's position and rotation.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

public class EffectInstance {
	public boolean active;
	public EffectType type;
	public Animation<TextureRegion> animation;
	/**
	 * Wall-clock milliseconds. If this is set in the future, elapsed time is negative and draw
	 * skips the effect until then.
	 */
	public long beginTime;
	/**
	 * 0 means no fade has started; getFadeFactor and isAnimationDone both test for that.
	 */
	public long fadeBeginTime; // when did the fade procedure begin
	public int fadeDuration; // how many ms should the fade destruction take
	public Color color;

	float x, y;
	/**
	 * 0 keeps the shared animation's own frame duration; draw swaps in any other value only while
	 * reading this effect's frame.
	 */
	float customKeyframeDuration;
	float rotation;

	Entity attachedEntity;
	float attachedOffsetX, attachedOffsetY;

	final EffectManager owner;
	public float scale;

	public EffectInstance(EffectManager owner){
		this.owner = owner;
		scale = 1.0f;
		color = new Color(Color.WHITE);
	}

	public void setCustomKeyframeDuration(float duration) {
		customKeyframeDuration = duration;
	}

	public float getCustomKeyframeDuration() {
		return customKeyframeDuration;
	}

	public boolean isAnimationDone() {
		// Animations with looping play modes are deallocated manually
		if (animation.getPlayMode() == Animation.PlayMode.LOOP) {
			// For example, with fadeDuration 500 this turns true 500 ms after beginFade.
			return (fadeBeginTime != 0 && System.currentTimeMillis() >= fadeBeginTime + fadeDuration);
		} else {
			// Example: six frames at 1/15 s report done once about 0.4 s have elapsed.
			return animation.isAnimationFinished(getElapsedSeconds());
		}
	}

	public float getElapsedSeconds() {
		return (System.currentTimeMillis() - beginTime) / 1000.0f;
	}

	public float getFadeFactor() {
		// Fade out the sprite if the effect is being destroyed, or if it's just
		// loop like rocketSmoke.
		if (fadeBeginTime != 0) {
			float percentageComplete = (System.currentTimeMillis() - fadeBeginTime) / (float)fadeDuration;
			// Alpha falls linearly from 1, so 250 ms into a 500 ms fade gives 0.5.
			return 1.0f + (percentageComplete * -1.0f);
		} else {
			// If there's no fade, keep full opacity.
			return 1.0f;
		}
	}

	/**
	 * Picks the draw layer for the sprite queue: poofs, wall hits, smoke, the huge explosion and
	 * blood go behind platforms, sentry destruction goes on the sentry layer, and everything else
	 * is topmost.
	 */
	public EntityType getParticleLayer() {
		switch (type) {
		case poof_straight:
		case poof_angle:
		case poof_reversed_angle:
		case bullet_hit_wall:
		case rocketSmoke:
	case hugeExplosion:

		return EntityType.particlesBehindPlatforms; 
	case redSentryDestroy:
	case bluSentryDestroy:
		return EntityType.sentry; 
		case blood1:
		case blood2:
		case blood3:
			return EntityType.particlesBehindPlatforms;
		default:
			return EntityType.particlesTopMost;
		}
	}

	public void attachTo(Entity entity, float attachedOffsetX, float attachedOffsetY) {
		this.attachedEntity = entity;
		this.attachedOffsetX = attachedOffsetX;
		this.attachedOffsetY = attachedOffsetY;
	}

	public float getX() {
		if (attachedEntity != null && !attachedEntity.dead) {
			// The offset is rotated by the entity's angle in radians; offset (1, 0) at a quarter
			// turn adds 0 here and 1 in getY.
			float gameObjectAngle = attachedEntity.getRotationRad();
			return attachedEntity.getX()
				+ (attachedOffsetX * MathUtils.cos(gameObjectAngle))
				- (attachedOffsetY * MathUtils.sin(gameObjectAngle));
		} else {
			return x;
		}
	}

	public float getY() {
		if (attachedEntity != null && !attachedEntity.dead) {
			float gameObjectAngle = attachedEntity.getRotationRad();
			return attachedEntity.getY()
				+ (attachedOffsetX * MathUtils.sin(gameObjectAngle))
				+ (attachedOffsetY * MathUtils.cos(gameObjectAngle));
		} else {
			return y;
		}
	}

	public float getRotation() {
		if (attachedEntity != null && !attachedEntity.dead) {
			return attachedEntity.getRotation();
		} else {
			return rotation;
		}
	}

	/**
	 * Leaves the instance active and reuses the same Color object; the caller must replace
	 * beginTime 0.
	 */
	public void reset() {
		type = null;
		x = 0.0f;
		y = 0.0f;
		scale = 1.0f;
		animation = null;
		customKeyframeDuration = 0.0f;
		rotation = 0.0f;
		beginTime = 0;
		attachedEntity = null;
		attachedOffsetX = 0.0f;
		attachedOffsetY = 0.0f;
		fadeBeginTime = 0;
		fadeDuration = 0;
		active = true;
		color.set(Color.WHITE);
	}


}
